/*
 * Models the general machine translation in a response. It reads the language pair, the source
 * text and the translated text under the key dit; the translation is stored in phonetic, so that
 * toResult reports it as the translated text.
 */
package com.evrovan.dictionary.translate.data.json;

import android.support.annotation.NonNull;

import org.json.JSONObject;

public class FanyiBean extends BaseTranslateBean {

    public String sourceLang;
    public String targetLang;

    public FanyiBean(JSONObject object) {
        super(object);
    }


    @NonNull
    @Override
    public String getSourceLang() {
        return sourceLang == null ? "" : sourceLang;
    }

    @NonNull
    @Override
    public String getTargetLang() {
        return targetLang == null ? "" : targetLang;
    }

    @Override
    void parse(JSONObject jsonObject){
        sourceLang = jsonObject.optString("from");
        targetLang = jsonObject.optString("to");
        text = jsonObject.optString("text");
        phonetic = jsonObject.optString("dit");
    }

    /**
     * Unlike the base getter, this returns the stored value unchanged, so it is null when no JSON
     * was parsed.
     */
    @Override
    public String getPhonetic() {
        return phonetic;
    }
}
