/*
 * Serializable record of one translation: source and target language, original and translated
 * text, a status and a collect type. isSuccess reads the status that the constructor or the
 * setters store.
 */
package com.evrovan.dictionary.bean;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 翻译基础类
 */
public class BaseTranslate implements Serializable {

    /**
     * Defaults to 1; getCollectType returns it and setType replaces it.
     */
    @CollectType
    public int type = 1;
    /**
     * Only the value 1 counts as success in isSuccess; the default is 0.
     */
    public int status;
    public String fromLanguage = "";
    public String toLanguage = "";
    /**
     * Not included in toString output.
     */
    public long timestamp = 0;
    public String originalText = "";
    public String translatedText = "";

    public BaseTranslate() {
    }

    public BaseTranslate(String originalText, String fromLanguage, String toLanguage, String translatedText, int status) {
        this.originalText = originalText;
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
        this.translatedText = translatedText;
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setStatusFlag(boolean result) {
        // Maps true to 1 and false to 0, the same values isSuccess tests.
        this.status = result ? 1 : 0;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        // Any status other than 1, such as 2 or -1, reads as not successful.
        return this.status == 1;
    }

    public String getFromLanguage() {
        return fromLanguage;
    }

    public void setFromLanguage(String fromLanguage) {
        this.fromLanguage = fromLanguage;
    }

    public void setToLanguage(String toLanguage) {
        this.toLanguage = toLanguage;
    }

    @CollectType
    public int getCollectType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getToLanguage() {
        return toLanguage;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public String getOriginalText() {
        return originalText;
    }

    @Override
    public String toString() {
        return "BaseTranslate{" +
                "transFromLanguage='" + fromLanguage + '\'' +
                ", transToLanguage='" + toLanguage + '\'' +
                ", originalText='" + originalText + '\'' +
                ", translatedText='" + translatedText + '\'' +
                ", type=" + type +
                ", status=" + status +
                '}';
    }


    /**
     * Has SOURCE retention, so it is dropped at compile time and does nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CollectType {
    }


}
