/*
 * Sends text as a remote photo translation request with automatic source language, and reports
 * each response to the callback asynchronously. Every request carries one fixed tag, and cancel
 * passes that same tag to HttpRequests.cancel.
 */
package com.evrovan.dictionary.camera.source;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.bean.WordDetail;
import com.evrovan.dictionary.callback.HttpRequests;
import com.evrovan.dictionary.callback.ResponseListener;
import com.evrovan.dictionary.callback.SogouApi;
import com.evrovan.dictionary.translate.LanguageUtils;
import com.taltevel.common.net.http.ResponseCallback;
import com.taltevel.common.net.http.Result;

import org.json.JSONObject;

public class RemoteTranslateDataSource extends AbstractDataSource {

    private ResponseCallback translateListener = new ResponseCallback() {
        @Override
        public void onResult(Result result) {
            translateCount++;
            try {
                JSONObject jsonObject = new JSONObject(result.get().toString());
                String from = jsonObject.optString("from");
                int direction = 2;
                if (!TextUtils.isEmpty(from)) {
                    direction = LanguageUtils.getLanguageType(from);
                }
                String result2 = jsonObject.optString("dit");
                jsonObject.optString("to");
                String origin = jsonObject.optString("text");
                String remote = jsonObject.optString("orig_text");
                callback.onResult(result2, origin, remote, direction);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(R.string.translate_error);
            }
        }
    };

    private ResponseListener<WordDetail> remoteListener = new ResponseListener<WordDetail>() {
        @Override
        public void onSuccess(@NonNull WordDetail wordDetail) {
            // The count rises only when a response arrives, success or error, so it counts
            // finished requests, not calls to translate.
            translateCount++;
            // Direction defaults to 2 and is replaced by the headword's language type when a
            // headword is present.
            int direction = 2;
            if (!TextUtils.isEmpty(wordDetail.getHeadword())) {
                direction = LanguageUtils.getLanguageType(wordDetail.getHeadword());
            }
            // Fields map by position: example becomes the result, pronunciation the origin, and
            // translation the remote text.
            callback.onResult(wordDetail.getExample(), wordDetail.getPronunciation(), wordDetail.getTranslation(), direction);
        }

        @Override
        public void onError(int i, String s) {
            translateCount++;
            callback.onError(R.string.translate_error);
        }
    };

    public RemoteTranslateDataSource(TranslateCallback callback) {
        super(callback);
    }

    @Override
    public void translate(String origin) {
        // This tag is the same string that cancel passes, which links pending requests to
        // cancellation.
        SogouApi.translatePhoto("auto", origin, remoteListener, "TranslateRemoteDataSource");
    }

    @Override
    public void cancel() {
        HttpRequests.cancel("TranslateRemoteDataSource");
    }
}
