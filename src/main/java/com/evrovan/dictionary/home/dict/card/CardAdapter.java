/*
 * Supplies a list of CardType items to the generic render adapter. Each item's own view type picks
 * the render that builds and binds it: 10 for words, 11 for the end card and 12 for movies.
 * Renders reach the shared voice player through getVoicePlayer.
 */
package com.evrovan.dictionary.home.dict.card;

import android.support.annotation.Nullable;

import com.evrovan.dictionary.DictService;
import com.evrovan.dictionary.base.adapter.BaseAdapter;
import com.evrovan.dictionary.base.adapter.TypeRender;
import com.evrovan.dictionary.home.dict.DictReporter;
import com.evrovan.dictionary.home.dict.card.movie.CardMovieRender;
import com.evrovan.dictionary.home.dict.card.word.CardWordRender;

import java.util.List;

public class CardAdapter extends BaseAdapter<CardType> {
    private final DictService.DictBinder voicePlayer;
    private DictReporter dictListener;
    /**
     * Starts true. It is overwritten whenever a word or movie render is created, so it reflects
     * the last such render built rather than the item being bound. CardEndRender reads it to
     * choose its artwork.
     */
    private boolean movieMode = true;

    public CardAdapter(List<CardType> data, DictService.DictBinder voicePlayer, DictReporter dictListener) {
        this.dictListener = dictListener;
        this.items = data;
        this.voicePlayer = voicePlayer;
    }

    public DictService.DictBinder getVoicePlayer() {
        return voicePlayer;
    }

    @Nullable
    @Override
    public TypeRender createRender(int viewType) {
        CardRender render = null;
        // Any other view type yields null, as the @Nullable return allows.
        switch (viewType) {
            case 10:
                movieMode = false;
                render = new CardWordRender(dictListener);
                break;
            case 11:
                render = new CardEndRender(dictListener);
                break;
            case 12:
                movieMode = true;
                render = new CardMovieRender(dictListener);
                break;
        }
        return render;
    }

    public boolean isMovieMode() {
        return movieMode;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item supplies its own type, so an EndCard at any position gets view type 11.
        return items.get(position).getViewType();
    }
}
