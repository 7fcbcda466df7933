package com.evrovan.dictionary.home.trans;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.adapter.BaseTypeRenderAdapter;
import com.evrovan.dictionary.base.adapter.TypeRender;

/**
 * Draws the single clear-history row. It inflates layout_clear_item, keeps its clear_text view in
 * a ClearHolder, and on each bind sets a click on that text that calls onClearClicked when a
 * listener is present. The generic TypeRender methods cast to SentenceAdapter and ClearHolder, so
 * this render must only bind holders it created itself, under a SentenceAdapter.
 */
public class SentenceClearRender implements TypeRender {
    SentenceAdapter.SentenceListener listener;


    public SentenceClearRender(SentenceAdapter.SentenceListener listener) {
        this.listener = listener;
    }

    public ClearHolder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                layout_clear_item,parent,false);
        return new ClearHolder(view);
    }

    public void bind(SentenceAdapter adapter, ClearHolder holder,int position) {
        // Adapter and position are not used here; the click handler is set again on every bind
        // because holders are reused.
        holder.clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClearClicked();
                }
            }
        });
    }

    @Override
    public void bind(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        // A different adapter or holder class here throws ClassCastException.
        bind((SentenceAdapter)adapter,(ClearHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }


    static class ClearHolder extends RecyclerView.ViewHolder{

        TextView clearText;

        public ClearHolder(View itemView) {
            super(itemView);
            clearText = (TextView)itemView.findViewById(R.id.clear_text);
        }
    }
}
