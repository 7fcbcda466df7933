package com.evrovan.dictionary.home.dict.card.word;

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

public class CardWordLoader extends CardDataLoader {

    @Override
    public void load(String word, ResponseListener<List<CardType>> listener) {
        // Cards always come from the network first; the cache and then the bundled asset are
        // fallbacks only.
        loadFromNetwork(word, listener);
    }

    /**
     * Last fallback: parses the bundled CardWord.json off the main thread and reports the result
     * back on the main thread.
     */
    private void loadFromAsset(final ResponseListener<List<CardType>> listener) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String json = readAssetText("CardWord.json");
                CardListParser parser = new CardListParser(false);
                final List<CardType> list = parser.parse(json);
                MainThreadHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty parse is reported as error 1121 rather than delivering an empty
                        // list.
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
        DiskCacheManager.getInstance().getWithCallback("card_word_save", new ResponseListener<Object>() {

            @Override
            public void onSuccess(@NonNull Object datas) {
                // The cache entry is only written by loadFromNetwork with a List<CardType>, so
                // this unchecked cast relies on that key holding nothing else.
                List<CardType> list = (List<CardType>) datas;
                if (list.size() > 0) {
                    listener.onSuccess(new ArrayList<>(list));
                } else {
                    listener.onError(1121, "size==0");
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Any cache failure falls through to the bundled asset.
                loadFromAsset(listener);
            }
        });
    }

    public void loadFromNetwork(String word, final ResponseListener<List<CardType>> listener) {
        // Only the first of network success, network error or timeout delivers to the listener;
        // each load has its own flag, so a response or timeout from an earlier call on this loader
        // cannot be taken as the answer to this one.
        final boolean[] done = {false};

        ResponseListener<List<CardType>> requestCallBack = new ResponseListener<List<CardType>>() {
            @Override
            public void onSuccess(@NonNull List<CardType> cards) {
                if (!done[0]) {
                    done[0] = true;
                    listener.onSuccess(cards);
                    System.currentTimeMillis();
                    // The listener is notified before the cards are written to disk, so the cache
                    // update never delays the UI. A copy is cached: the stack reorders and clears
                    // the list it shows.
                    DiskCacheManager.getInstance().put("card_word_save", new ArrayList<>(cards));
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!done[0]) {
                    done[0] = true;
                    loadFromCache(listener);
                }

            }
        };

        // The request and the 3-second timer race; whichever reaches this request's done check
        // first wins, and a network success after the timeout is neither delivered nor cached.
        SogouApi.getCardTypes(word, requestCallBack, false);

        // Fall back to the cached cards if the request has not answered in time
        MainThreadHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!done[0]) {
                    done[0] = true;
                    loadFromCache(listener);
                }
            }
        }, 3000L);
    }
}
