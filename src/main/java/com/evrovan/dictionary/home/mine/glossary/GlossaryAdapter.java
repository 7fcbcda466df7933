/*
 * Supplies glossary entries to the shared base adapter and passes row taps to a listener.
 */
package com.evrovan.dictionary.home.mine.glossary;

import android.content.Context;

import com.evrovan.dictionary.base.adapter.BaseAdapter;
import com.evrovan.dictionary.base.adapter.TypeRender;
import com.evrovan.dictionary.bean.SortableTranslate;

public class GlossaryAdapter extends BaseAdapter<SortableTranslate> {
    private OnItemActionListener listener;
    private Context context;

    public GlossaryAdapter(OnItemActionListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public TypeRender createRender(int viewType) {
        return new GlossaryRender(context, listener);
    }

    public interface OnItemActionListener {
        void onClickCollect(SortableTranslate translate, int position);

        void onClickItem(SortableTranslate translate);
    }
}
