/*
 * Adapts HistoryType rows to the history list. Each row's own getType picks its renderer, and the
 * shared listener is passed down so the renders can report deletes, taps and clear requests.
 */
package com.evrovan.dictionary.edit;

import android.content.Context;

import com.evrovan.dictionary.base.adapter.BaseAdapter;
import com.evrovan.dictionary.base.adapter.DefaultRender;
import com.evrovan.dictionary.base.adapter.TypeRender;
import com.evrovan.dictionary.bean.TranslateRecord;

public class WordHistoryAdapter extends BaseAdapter<HistoryType> {
    private WordHistoryListener listener;
    private Context context;

    public WordHistoryAdapter(Context context, WordHistoryListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    /**
     * View type 12 gets WordHistoryRender and 13 gets ClearHistoryRender, and any other value
     * falls back to DefaultRender. The numbers must match what the rows' getType returns.
     */
    @Override
    public TypeRender createRender(int viewType) {
        TypeRender render;
        switch (viewType) {
            case 12:
                render = new WordHistoryRender(context, listener);
                break;
            case 13:
                render = new ClearHistoryRender(listener);
                break;
            default:
                render = new DefaultRender();
                break;
        }
        return render;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the row, so position must be inside items.
        return items.get(position).getType();
    }

    public interface WordHistoryListener {
        void onItemDelete(int position);

        void onItemClick(TranslateRecord record);

        void onClearClick();
    }
}
