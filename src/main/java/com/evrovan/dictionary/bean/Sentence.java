package com.evrovan.dictionary.bean;

/**
 * A translated sentence of the translate tab and its history (type 12). query and result mirror
 * the original and translated text; favorite is the collected flag kept in the status.
 */
public class Sentence extends TranslateRecord {
    /**
     * The overridden setters and the constructor keep these equal to the original and translated
     * text; assigning the fields directly leaves the record's text unchanged.
     */
    public String query;
    public String result;

    public Sentence() {
    }

    public Sentence(String originalText, String fromLanguage, String toLanguage, String translatedText, int status) {
        super(originalText, fromLanguage, toLanguage, translatedText, status);
        this.query = originalText;
        this.result = translatedText;
    }

    @Override
    public void setOriginalText(String originalText) {
        super.setOriginalText(originalText);
        this.query = originalText;
    }

    @Override
    public void setTranslatedText(String translatedText) {
        super.setTranslatedText(translatedText);
        this.result = translatedText;
    }

    public void setQuery(String query) {
        setOriginalText(query);
    }

    public void setResult(String result) {
        setTranslatedText(result);
    }

    public void setFromLang(String fromLanguage) {
        setFromLanguage(fromLanguage);
    }

    public void setToLang(String toLanguage) {
        setToLanguage(toLanguage);
    }

    /**
     * Favorite is the status flag, so it is the same flag that isSuccess reads.
     */
    public void setFavorite(boolean favorite) {
        setStatusFlag(favorite);
    }

    public boolean isFavorite() {
        return isSuccess();
    }
}
