/*
 * Routes each card request to one of two loaders made once in the constructor: MovieCardLoader
 * when needMovie is true, otherwise CardWordLoader. Both take the same tag and listener, so the
 * caller's listener gets its result from whichever loader ran.
 */
package com.evrovan.dictionary.home.dict;

import com.evrovan.dictionary.callback.ResponseListener;
import com.evrovan.dictionary.home.dict.card.CardDataLoader;
import com.evrovan.dictionary.home.dict.card.CardType;
import com.evrovan.dictionary.home.dict.card.movie.MovieCardLoader;
import com.evrovan.dictionary.home.dict.card.word.CardWordLoader;

import java.util.List;

public class CardLoader {

    private final CardDataLoader wordCardLoader;
    private final CardDataLoader movieCardLoader;

    public CardLoader() {
        wordCardLoader = new CardWordLoader();
        movieCardLoader = new MovieCardLoader();
    }

    public void loadCards(String tag, ResponseListener<List<CardType>> listener, boolean needMovie) {
        if (needMovie) {
            movieCardLoader.load(tag, listener);
        } else {
            wordCardLoader.load(tag, listener);
        }
    }

}
