/*
 * Base for card loaders. Subclasses implement load to hand a card list to a listener, and can call
 * readAssetText on a worker thread to read a bundled asset as UTF-8 text.
 */
package com.evrovan.dictionary.home.dict.card;

import android.support.annotation.WorkerThread;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.callback.ResponseListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public abstract class CardDataLoader {
    public abstract void load(String word, ResponseListener<List<CardType>> listener);

    @WorkerThread
    protected String readAssetText(String fileName) {
        // Returned unchanged when opening or reading throws, so callers get empty text instead of
        // an exception.
        String result = "";
        InputStream in = null;
        try {
            in = MainApplication.getInstance().getAssets().open(fileName);
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            result = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 释放资源
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
