/*
 * Builds and binds one swipeable history row for a TranslateRecord. The front shows the original
 * and translated text, a tap on it reports the record, and the delete button revealed by swiping
 * reports the row's position.
 */
package com.evrovan.dictionary.edit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.adapter.BaseTypeRenderAdapter;
import com.evrovan.dictionary.base.adapter.TypeRender;
import com.evrovan.dictionary.bean.TranslateRecord;
import com.evrovan.dictionary.widgets.SwipeMenuView;

public class WordHistoryRender implements TypeRender {

    private WordHistoryAdapter.WordHistoryListener listener;
    private Context context;

    public WordHistoryRender(Context context, WordHistoryAdapter.WordHistoryListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public HistoryHolder createHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_word_history_list_item_swipe, parent, false);
        return new HistoryHolder(itemView);
    }

    /**
     * The item is cast to TranslateRecord, so only record rows may reach this render. Swipe mode
     * and the hidden unread and top buttons are set on every bind because row views are recycled.
     */
    public void bindHolder(WordHistoryAdapter adapter, final HistoryHolder holder, int position) {
        final TranslateRecord record = (TranslateRecord) adapter.getItems().get(position);

        SwipeMenuView view = (SwipeMenuView) holder.itemView;
        view.setIos(false).setLeftSwipe(true);

        holder.titleView.setText(record.getOriginalText());
        holder.valueView.setText(record.getTranslatedText());
        holder.unreadButton.setVisibility(View.GONE);
        holder.topButton.setVisibility(View.GONE);

        // getLayoutPosition is read at click time, not taken from the bind position, so the index
        // stays right after earlier rows are removed without a rebind. For rows A, B, C, once A is
        // deleted B reports 0 though it was bound at 1.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDelete(holder.getLayoutPosition());
                }
            }
        });
        // The record is captured at bind time, so a tap reports the row's bound record.
        holder.swipeContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(record);
                }
            }
        });
    }

    /**
     * Bridges the untyped TypeRender calls to the typed methods above; the casts assume a
     * WordHistoryAdapter and a HistoryHolder.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        return createHolder(viewGroup);
    }

    @Override
    public void bind(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        bindHolder((WordHistoryAdapter) adapter, (HistoryHolder) holder, position);
    }

    /**
     * type = 12
     */
    static class HistoryHolder extends RecyclerView.ViewHolder {
        TextView valueView;
        TextView titleView;
        Button deleteButton;
        Button unreadButton;
        Button topButton;
        View swipeContent;

        /**
         * Finds the row's child views once per inflated row so binding does not search again.
         */
        public HistoryHolder(View itemView) {
            super(itemView);
            swipeContent = itemView.findViewById(R.id.swipe_content);
            titleView = (TextView) itemView.findViewById(R.id.title);
            valueView = (TextView) itemView.findViewById(R.id.value);
            deleteButton = (Button) itemView.findViewById(R.id.btnDelete);
            unreadButton = (Button) itemView.findViewById(R.id.btnUnRead);
            topButton = (Button) itemView.findViewById(R.id.btnTop);
        }
    }
}
