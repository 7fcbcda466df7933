/*
 * Renders the clear-history row of a WordHistoryAdapter list. createViewHolder inflates
 * layout_clear_item into a ClearHolder, and bind wires that holder's clear_text view to the
 * listener given at construction. Tapping the text calls onClearClick; nothing happens when the
 * listener is null.
 */
package com.evrovan.dictionary.edit;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.adapter.BaseTypeRenderAdapter;
import com.evrovan.dictionary.base.adapter.TypeRender;

public class ClearHistoryRender implements TypeRender {

    WordHistoryAdapter.WordHistoryListener listener;

    @Override
    public void bind(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        // Both casts assume this render is registered only with a WordHistoryAdapter and receives
        // holders from createViewHolder; anything else throws ClassCastException.
        WordHistoryAdapter wordHistoryAdapter = (WordHistoryAdapter) adapter;
        ClearHolder vh = (ClearHolder) holder;
        bindClearHolder(wordHistoryAdapter, vh, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    public ClearHistoryRender(WordHistoryAdapter.WordHistoryListener listener) {
        this.listener = listener;
    }

    static class ClearHolder extends RecyclerView.ViewHolder {

        TextView clearText;

        public ClearHolder(View itemView) {
            super(itemView);
            clearText = (TextView) itemView.findViewById(R.id.clear_text);
        }
    }

    public ClearHolder createHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_clear_item, parent, false);
        return new ClearHolder(view);
    }

    public void bindClearHolder(WordHistoryAdapter adapter, ClearHolder clearHolder, int pos) {
        // A new click listener replaces the old one on each bind, so a recycled holder does not
        // keep a stale one; position and adapter are not used.
        clearHolder.clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClearClick();
                }
            }
        });
    }

}
