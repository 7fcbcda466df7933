/*
 * Holds the fields of one dictionary entry: headword, pronunciation, part of speech, definition,
 * example and its translation. It also has two Object extras and metadata strings for source,
 * author, category, tags, a note and an update time. Each field starts as an empty string, extraA
 * and extraB included, so a getter returns null only after its setter has been given null.
 */
package com.evrovan.dictionary.bean;

public class WordDetail {

    private String headword = "";
    private String pronunciation = "";
    /**
     * partOfSpeech and definition can be set but have no getters.
     */
    private String partOfSpeech = "";
    private String definition = "";
    private String example = "";
    private String translation = "";
    /**
     * Typed as Object, so any value can be stored; neither extra has a getter.
     */
    private Object extraA = "";
    private Object extraB = "";
    /**
     * source, author, category, tags, note and updateTime can be set but are not read anywhere in
     * this class.
     */
    private String source = "";
    private String author = "";
    private String category = "";
    private String tags = "";
    private String note = "";
    private String updateTime = "";

    public String getHeadword() {
        return headword;
    }

    public void setHeadword(String headword) {
        this.headword = headword;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public void setPartOfSpeech(String partOfSpeech) {
        this.partOfSpeech = partOfSpeech;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setExtraA(Object extraA) {
        this.extraA = extraA;
    }

    public void setExtraB(Object extraB) {
        this.extraB = extraB;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
