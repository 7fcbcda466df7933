/*
 * Feeds the sentence history list. Each item's own type picks how it is drawn: type 12 gets a
 * SentenceRender, type 13 gets the clear-history SentenceClearRender, and anything else gets a
 * DefaultRender. Both real renders share the one listener, which carries delete, tap and clear
 * actions back to the owner.
 */
package com.evrovan.dictionary.home.trans;

import android.content.Context;

import com.evrovan.dictionary.base.adapter.BaseAdapter;
import com.evrovan.dictionary.base.adapter.DefaultRender;
import com.evrovan.dictionary.base.adapter.TypeRender;
import com.evrovan.dictionary.bean.Sentence;
import com.evrovan.dictionary.edit.HistoryType;

/**
 * 句子历史列表的Adapter
 */
public class SentenceAdapter extends BaseAdapter<HistoryType> {

    private final Context context;
    private final SentenceListener listener;

    public SentenceAdapter(Context context, SentenceListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public TypeRender createRender(int viewType) {
        // 12为句子条目，13为清空历史条目
        switch (viewType) {
            case 12:
                return new SentenceRender(context, listener);
            case 13:
                return new SentenceClearRender(listener);
            default:
                return new DefaultRender();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's getType value is returned as the view type, so items must report 12 or 13 to
        // get a sentence or clear row.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Delete passes the row's current adapter index, a tap passes the Sentence itself, and clear
     * passes nothing.
     */
    public interface SentenceListener {
        void onSentenceDeleted(int pos);
        void onSentenceClicked(Sentence sentence);
        void onClearClicked();
    }
}
