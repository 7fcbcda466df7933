/*
 * Models a translation result as a query plus one Paragraph, which carries a title, raw lines and
 * a list of TranslationItem. TranslationItem builds on ExpandedMeaningGroup, which adds Phonetics
 * to a MeaningGroup's list of Meaning entries. TranslationItem itself adds nested sentence groups,
 * display content and phrase entries that each carry their own phonetics. HasPhonetics lets
 * PhoneticsItem and ExpandedMeaningGroup, and through it TranslationItem, be handled alike
 * wherever only phonetics matter.
 */
package com.evrovan.dictionary.translate.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

public class TranslateResult {
    private String query;
    private Paragraph basic;

    public Paragraph getBasic() {
        return basic;
    }

    public void setBasic(Paragraph basic) {
        this.basic = basic;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    /**
     * Implemented by PhoneticsItem and ExpandedMeaningGroup; TranslationItem gets it by
     * inheritance.
     */
    public static interface HasPhonetics {
        Phonetics getPhonetics();

        void setPhonetics(Phonetics phonetics);
    }

    public static class Paragraph {
        private String title;

        private List<TranslationItem> items;

        /**
         * No getter exposes the array; only getText reads it.
         */
        private String[] lines;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLines(String[] lines) {
            this.lines = lines;
        }

        /**
         * Joins all non-empty lines into one string.
         */
        @NonNull
        public String getText() {
            // Builds the result by repeated concatenation with no separator, skipping null and
            // empty entries. For example, lines {"a", null, "", "b"} give "ab", and null or empty
            // lines give the empty string, never null.
            String text = "";
            if (lines != null && lines.length > 0) {
                for (String line : lines) {
                    if (!TextUtils.isEmpty(line)) {
                        text += line;
                    }
                }
            }
            return text;
        }

        public List<TranslationItem> getItems() {
            return items;
        }

        public void setItems(List<TranslationItem> items) {
            this.items = items;
        }
    }

    /**
     * Carries nothing but a Phonetics value, which is null until set.
     */
    public static class PhoneticsItem implements HasPhonetics {

        private Phonetics phonetics;

        @Override
        public Phonetics getPhonetics() {
            return phonetics;
        }

        @Override
        public void setPhonetics(Phonetics phonetics) {
            this.phonetics = phonetics;
        }


    }

    /**
     * Holds a list of Meaning entries, which is null until set.
     */
    public static class MeaningGroup {
        private List<Meaning> meanings;

        public List<Meaning> getMeanings() {
            return meanings;
        }

        public void setMeanings(List<Meaning> meanings) {
            this.meanings = meanings;
        }
    }

    /**
     * Adds a Phonetics value to the inherited meanings, so a group can pair meanings with their
     * pronunciation.
     */
    public static class ExpandedMeaningGroup extends MeaningGroup implements HasPhonetics {
        private Phonetics phonetics;

        @Override
        public Phonetics getPhonetics() {
            return phonetics;
        }

        @Override
        public void setPhonetics(Phonetics phonetics) {
            this.phonetics = phonetics;
        }
    }

    public static class TranslationItem extends ExpandedMeaningGroup {

        /**
         * Each sentence group is an ExpandedMeaningGroup, with meanings and phonetics separate
         * from the item's own.
         */
        private List<ExpandedMeaningGroup> sentences;

        private CharSequence content;

        /**
         * Phrase entries hold only phonetics, not text.
         */
        private List<PhoneticsItem> phrases;

        public List<ExpandedMeaningGroup> getSentences() {
            return sentences;
        }

        public void setSentences(List<ExpandedMeaningGroup> sentences) {
            this.sentences = sentences;
        }

        public CharSequence getContent() {
            return content;
        }

        public void setContent(CharSequence content) {
            this.content = content;
        }

        public List<PhoneticsItem> getPhrases() {
            return phrases;
        }

        public void setPhrases(List<PhoneticsItem> phrases) {
            this.phrases = phrases;
        }
    }

    /**
     * Pairs a part of speech with its explanation. Both are plain strings, null until set.
     */
    public static class Meaning {
        private String partOfSpeech;
        private String explanation;

        public String getPartOfSpeech() {
            return partOfSpeech;
        }

        public void setPartOfSpeech(String partOfSpeech) {
            this.partOfSpeech = partOfSpeech;
        }

        public String getExplanation() {
            return explanation;
        }

        public void setExplanation(String explanation) {
            this.explanation = explanation;
        }
    }

    /**
     * Holds three independent symbol strings, any of which may be null. Nothing here falls back
     * from usSymbol or ukSymbol to symbol.
     */
    public static class Phonetics {
        private String symbol;
        private String usSymbol;
        private String ukSymbol;

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getUsSymbol() {
            return usSymbol;
        }

        public void setUsSymbol(String usSymbol) {
            this.usSymbol = usSymbol;
        }

        public String getUkSymbol() {
            return ukSymbol;
        }

        public void setUkSymbol(String ukSymbol) {
            this.ukSymbol = ukSymbol;
        }
    }
}
