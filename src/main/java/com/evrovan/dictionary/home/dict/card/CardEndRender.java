/*
 * Renders the closing card of the list. It inflates card_end_item, swallows taps on it, and picks
 * word-card or film-card artwork from the adapter's movieMode flag. bind and createViewHolder cast
 * their generic arguments to CardAdapter and CardEndHolder, so this render works only inside a
 * CardAdapter.
 */
package com.evrovan.dictionary.home.dict.card;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.adapter.BaseTypeRenderAdapter;
import com.evrovan.dictionary.home.dict.DictReporter;

public class CardEndRender extends CardRender {
    @Override
    public void bind(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        bindHolder((CardAdapter) adapter, (CardEndHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    public CardEndRender(DictReporter dictListener) {
        super(dictListener);
    }

    public CardEndHolder createHolder(ViewGroup parent) {
        // Passing attachToRoot as false leaves attaching the view to the RecyclerView.
        View endView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_end_item, parent, false);
        return new CardEndHolder(endView);
    }

    public void bindHolder(CardAdapter adapter, CardEndHolder holder, final int position) {
        // Consumes clicks on the end card without doing anything
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The flag reflects whichever of CardWordRender or CardMovieRender the adapter built most
        // recently, not this item's data.
        if (!adapter.isMovieMode()) {
            holder.cardImage.setImageResource(R.drawable.wordcard_end_bg);
            holder.itemView.setBackgroundResource(R.drawable.home_wordcard_bg);
        } else {
            holder.cardImage.setImageResource(R.drawable.film_over);
            holder.itemView.setBackgroundResource(R.drawable.home_filmcard_end);
        }
    }

    static class CardEndHolder extends RecyclerView.ViewHolder {
        ImageView cardImage;

        public CardEndHolder(View view) {
            super(view);
            // Looks up end_card_img once per holder, so every bind reuses the reference.
            cardImage = (ImageView) view.findViewById(R.id.end_card_img);
        }
    }
}
