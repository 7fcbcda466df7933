/*
 * Holds six on/off flags for which result sections to show, with basic and web on and the other
 * four off by default.
 */
package com.evrovan.dictionary.translate.model;

public class DisplayOptions {
    /**
     * Only these first two flags start true.
     */
    private boolean showBasic = true;
    private boolean showWeb = true;
    private boolean showPhonetic;
    private boolean showExplain;
    private boolean showExample;
    private boolean showSentence;

    public boolean isShowBasic() {
        return showBasic;
    }

    public void setShowBasic(boolean showBasic) {
        this.showBasic = showBasic;
    }

    public boolean isShowWeb() {
        return showWeb;
    }

    public void setShowWeb(boolean showWeb) {
        this.showWeb = showWeb;
    }

    public boolean isShowPhonetic() {
        return showPhonetic;
    }

    public void setShowPhonetic(boolean showPhonetic) {
        this.showPhonetic = showPhonetic;
    }

    public boolean isShowExplain() {
        return showExplain;
    }

    public void setShowExplain(boolean showExplain) {
        this.showExplain = showExplain;
    }

    public boolean isShowExample() {
        return showExample;
    }

    public void setShowExample(boolean showExample) {
        this.showExample = showExample;
    }

    public boolean isShowSentence() {
        return showSentence;
    }

    public void setShowSentence(boolean showSentence) {
        this.showSentence = showSentence;
    }

    /**
     * Restores the same defaults as the field initializers, so keep both in step when adding a
     * flag. Assigning every field also undoes any earlier setter calls.
     */
    public void reset() {
        showBasic = true; showWeb = true;
        showPhonetic = false; showExplain = false;
        showExample = false; showSentence = false;
    }
}
