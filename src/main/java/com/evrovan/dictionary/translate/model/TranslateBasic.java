/*
 * Stores the data for one looked-up headword: pronunciation, translation, primary meanings,
 * several item lists for result sections, example sentence groups, pairs and a display type. It
 * only holds values and does no processing of its own, and every list stays null until its setter
 * is called.
 */
package com.evrovan.dictionary.translate.model;

import java.util.List;

public class TranslateBasic {
    private String headword;

    private String pronunciation;

    private String translation;

    private List<TranslateResult> primaryMeanings;

    /**
     * The element types are fixed by the item classes: webPhrases holds PhrasesItem (type 3),
     * derivatives holds ShortPhraseItem (type 2), synonyms holds OriginItem (type 5) and examples
     * holds PhraseItem (type 4), so go by these types rather than the field names.
     */
    private List<PhrasesItem> webPhrases;

    private List<ShortPhraseItem> derivatives;

    private List<OriginItem> synonyms;

    private List<ExampleGroup> sentences;

    private List<PhraseItem> examples;

    private List<Pair> phrases;

    /**
     * Defaults to 0. isDisplayTypeOne is true only after setDisplayType(1); any other value, such
     * as 0 or 2, gives false.
     */
    private int displayType = 0;

    public List<Pair> getPhrases() {
        return phrases;
    }

    public void setPhrases(List<Pair> phrases) {
        this.phrases = phrases;
    }

    public boolean isDisplayTypeOne() {
        return displayType == 1;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getHeadword() {
        return headword;
    }

    public void setHeadword(String headword) {
        this.headword = headword;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public List<ExampleGroup> getSentences() {
        return sentences;
    }

    public void setSentences(List<ExampleGroup> sentences) {
        this.sentences = sentences;
    }

    public void setPrimaryMeanings(List<TranslateResult> primaryMeanings) {
        this.primaryMeanings = primaryMeanings;
    }

    public List<TranslateResult> getPrimaryMeanings() {
        return primaryMeanings;
    }

    public List<PhrasesItem> getWebPhrases() {
        return webPhrases;
    }

    public void setWebPhrases(List<PhrasesItem> webPhrases) {
        this.webPhrases = webPhrases;
    }

    public List<ShortPhraseItem> getDerivatives() {
        return derivatives;
    }

    public void setDerivatives(List<ShortPhraseItem> derivatives) {
        this.derivatives = derivatives;
    }

    public List<PhraseItem> getExamples() {
        return examples;
    }

    public void setExamples(List<PhraseItem> examples) {
        this.examples = examples;
    }

    public List<OriginItem> getSynonyms() {
        return synonyms;
    }

    public void setSynonyms(List<OriginItem> synonyms) {
        this.synonyms = synonyms;
    }
}
