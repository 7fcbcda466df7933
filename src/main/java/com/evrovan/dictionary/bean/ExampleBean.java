package com.evrovan.dictionary.bean;

/**
 * Every field starts as null.
 */
public class ExampleBean {
    String sentence;
    String translation;
    String context;
    String speaker;
    String audioUrl;
    String notes;
    String sourceUrl;
    /**
     * date and notes have no getter.
     */
    String date;

    public ExampleBean() {
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

}
