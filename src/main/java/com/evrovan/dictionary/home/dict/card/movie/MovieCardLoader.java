package com.evrovan.dictionary.home.dict.card.movie;

import android.support.annotation.NonNull;

import com.evrovan.dictionary.callback.ResponseListener;
import com.evrovan.dictionary.callback.SogouApi;
import com.evrovan.dictionary.parser.CardListParser;
import com.evrovan.dictionary.home.dict.card.CardDataLoader;
import com.evrovan.dictionary.home.dict.card.CardType;
import com.evrovan.dictionary.utils.BackgroundExecutor;
import com.evrovan.dictionary.utils.MainThreadHandler;
import com.evrovan.dictionary.utils.cache.DiskCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads movie cards in this order: network first, then the disk cache, then the bundled asset.
 */
public class MovieCardLoader extends CardDataLoader {

    @Override
    public void load(String word, ResponseListener<List<CardType>> listener) {
        // loadFromNetwork is the only entry point. Cache and asset loading happen only as
        // fallbacks.
        loadFromNetwork(word, listener);
    }

    private void loadFromAssets(final ResponseListener<List<CardType>> listener) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String json = readAssetText("MovieWord.json");
                final List<CardType> list = new CardListParser(true).parse(json);
                MainThreadHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the main thread so the listener is always called there. An
                        // empty parse result is reported as error 1121.
                        if (list.size() > 0) {
                            listener.onSuccess(list);
                        } else {
                            listener.onError(1121, "size==0");
                        }
                    }
                });
            }
        });
    }

    private void loadFromCache(final ResponseListener<List<CardType>> listener) {
        DiskCacheManager.getInstance().getWithCallback("card_movie_save", new ResponseListener<Object>() {
            @Override
            public void onSuccess(@NonNull Object data) {
                // Assumes the cache entry under this key holds the List<CardType> written by
                // loadFromNetwork.
                List<CardType> list = (List<CardType>) data;
                if (list.size() > 0) {
                    listener.onSuccess(new ArrayList<>(list));
                } else {
                    listener.onError(1121, "size==0");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                loadFromAssets(listener);
            }
        });
    }

    private void loadFromNetwork(final String word, final ResponseListener<List<CardType>> listener) {
        // Ensures only the first of the network success, the network error or the 3 s timeout
        // acts. Each load keeps its own flag, so an earlier load's timer or response cannot act
        // for a later load.
        final boolean[] delivered = {false};
        SogouApi.getCardTypes(word, new ResponseListener<List<CardType>>() {
            @Override
            public void onSuccess(@NonNull List<CardType> data) {
                if (!delivered[0]) {
                    // A network response that arrives after the timeout has fired is dropped, and
                    // it is not cached either.
                    delivered[0] = true;
                    listener.onSuccess(data);
                    System.currentTimeMillis();
                    // Only data that was actually delivered is cached, as a copy: the stack
                    // reorders and clears the list it shows. The next cache fallback returns it.
                    DiskCacheManager.getInstance().put("card_movie_save", new ArrayList<>(data));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (!delivered[0]) {
                    delivered[0] = true;
                    loadFromCache(listener);
                }
            }
        }, true);

        // Falls back to the cache if the network has not answered within 3 seconds
        MainThreadHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!delivered[0]) {
                    delivered[0] = true;
                    loadFromCache(listener);
                }
            }
        }, 3000);
    }
}
