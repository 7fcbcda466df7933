/*
 * Common base for the dictionary translation beans. It holds the query text and a phonetic string
 * and turns them into a TranslateRecord whose language pair comes from the subclass.
 */
package com.evrovan.dictionary.translate.data.json;

import android.support.annotation.NonNull;

import com.evrovan.dictionary.bean.TranslateRecord;

import org.json.JSONObject;

public abstract class BaseTranslateBean extends BaseJsonBean {

    protected String phonetic;
    protected String text;

    public BaseTranslateBean(JSONObject object) {
        super(object);
    }

    /**
     * The translated text is taken from getPhonetic, so subclasses supply their translation
     * through the phonetic field. The timestamp is the current wall-clock time in milliseconds.
     */
    public TranslateRecord toResult() {
        final String originText = getText();
        final String translatedText = getPhonetic();
        final String from = getSourceLang();
        final String to = getTargetLang();
        TranslateRecord result = new TranslateRecord();
        result.setOriginalText(originText);
        result.setFromLanguage(from);
        result.setToLanguage(to);
        result.setTranslatedText(translatedText);
        result.setTimestamp(System.currentTimeMillis());
        result.isSuccess();
        return result;
    }

    @NonNull
    public abstract String getSourceLang();

    @NonNull
    public abstract String getTargetLang();

    /**
     * Never returns null: an unset text becomes an empty string. Subclasses override this to
     * derive the text from their parsed entries.
     */
    @NonNull
    public String getText() {
        return text == null ? "" : text;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getPhonetic() {
        return phonetic == null ? "" : phonetic;
    }
}
