/*
 * Serializable card data for one word: its text, paraphrase, UK and US audio paths and phonetics,
 * a position and a visibility flag. It reports a fixed view type through CardType.
 */
package com.evrovan.dictionary.bean;

import com.evrovan.dictionary.home.dict.card.CardType;

import java.io.Serializable;

public class CardWordBean implements CardType, Serializable {
    /**
     * endTime and sig have no setters or getters here, so they keep their empty initial values and
     * appear only in toString.
     */
    private String endTime = "";
    private String paraphrase = "";
    private String sig = "";
    private String ukPath = "";
    private String usaPath = "";
    private String word = "";
    /**
     * Can be set through setPhonetic but has no getter; it is read only by toString.
     */
    private String phonetic = "";
    /**
     * Defaults to 0 until setPos is called.
     */
    private int pos;
    private String phoneticUk = "";
    private String phoneticUsa = "";
    /**
     * Defaults to false and is not included in toString.
     */
    private boolean visible;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getPhoneticUk() {
        return phoneticUk;
    }

    public void setPhoneticUk(String phoneticUk) {
        this.phoneticUk = phoneticUk;
    }

    public String getPhoneticUsa() {
        return phoneticUsa;
    }

    public void setPhoneticUsa(String phoneticUsa) {
        this.phoneticUsa = phoneticUsa;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public int getViewType() {
        // Returns the constant 10 for every instance, different from CardMovieBean's 12.
        return 10;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getParaphrase() {
        return paraphrase;
    }

    public void setParaphrase(String paraphrase) {
        this.paraphrase = paraphrase;
    }

    public String getUkPath() {
        return ukPath;
    }

    public void setUkPath(String ukPath) {
        this.ukPath = ukPath;
    }

    public String getUsaPath() {
        return usaPath;
    }

    public void setUsaPath(String usaPath) {
        this.usaPath = usaPath;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public String toString() {
        // Prints all fields except visible.
        return "CardWordBean{" +
                "endTime='" + endTime + '\'' +
                ", paraphrase='" + paraphrase + '\'' +
                ", sig='" + sig + '\'' +
                ", ukPath='" + ukPath + '\'' +
                ", usaPath='" + usaPath + '\'' +
                ", word='" + word + '\'' +
                ", phonetic='" + phonetic + '\'' +
                ", pos=" + pos +
                ", phoneticUk='" + phoneticUk + '\'' +
                ", phoneticUsa='" + phoneticUsa + '\'' +
                '}';
    }
}
