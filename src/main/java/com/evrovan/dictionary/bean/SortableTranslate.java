/*
 * Adds sort keys and a session id to BaseTranslate. Instances order so that a larger sortTime
 * comes first, then a larger sortIndex, then the original text in reverse order. equals compares
 * only originalText, and compareWith checks it first.
 */
package com.evrovan.dictionary.bean;

import android.support.annotation.NonNull;

import com.evrovan.dictionary.base.LoginManager;

public class SortableTranslate extends BaseTranslate implements Comparable {
    public long sortTime;
    public long sortIndex;
    public String sessionId = "";

    @Override
    public int compareTo(@NonNull Object another) {
        // Throws ClassCastException when the argument is not a SortableTranslate.
        return compareWith((SortableTranslate) another);
    }

    public SortableTranslate() {
    }

    /**
     * Copies the language, text and status fields from the record, but not its type or timestamp,
     * and takes sessionId from LoginManager's getTinyAvatar.
     */
    public SortableTranslate(TranslateRecord record) {
        this.fromLanguage = record.getFromLanguage();
        this.toLanguage = record.getToLanguage();
        this.originalText = record.getOriginalText();
        this.translatedText = record.getTranslatedText();
        this.status = record.getStatus();
        this.sessionId = LoginManager.getInstance().getTinyAvatar();
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public void setSortIndex(long sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * 进行比较排序，
     * 优先使用sortTime 大的排在前面，
     * 如果相等使用sortIndex 大的排在前面，
     * 再相等则按原文比较
     */
    public int compareWith(@NonNull SortableTranslate another) {
        // Runs before any time check, so two entries with equal originalText compare as 0 even
        // when their sortTime differs.
        if (equals(another)) return 0;
        //比较时间
        if (another.sortTime != this.sortTime) return another.sortTime > this.sortTime ? 1 : -1;

        if (another.sortIndex != this.sortIndex) return another.sortIndex > this.sortIndex ? 1 : -1;

        // This is reverse text order: if this text is "a" and the other is "b", "b".compareTo("a")
        // is positive, so "b" sorts first. Both texts must be non-null.
        return another.originalText.compareTo(this.originalText);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SortableTranslate that = (SortableTranslate) o;

        // A null originalText is never equal to another instance, only to itself through the
        // identity check.
        return originalText != null && originalText.equals(that.originalText);

    }

}
