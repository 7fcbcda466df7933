package com.evrovan.dictionary.utils;

import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Language tests on user text: the translate tab picks the direction with isChinese, the
 * clipboard watcher skips non-English copies with isNonEnglish.
 */
public class EnglishTextChecker {
    /**
     * Only the range 4E00 to 9FA5 counts; full-width punctuation alone is not Chinese.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final Pattern LATIN = Pattern.compile("[a-zA-Z]");
    private static final Pattern WORD = Pattern.compile("[a-zA-Z]+([-'][a-zA-Z]+)*");

    /**
     * True when the text holds at least one Chinese character.
     */
    public static boolean isChinese(String text) {
        return !TextUtils.isEmpty(text) && CHINESE.matcher(text).find();
    }

    public static boolean isChineseText(String text) {
        return isChinese(text);
    }

    /**
     * A single English word, such as "apple" or "well-known", with no spaces.
     */
    public static boolean isWord(String text) {
        // Trimmed first, so " apple " and "don't" match; "apple pie" and "well--known" do not.
        return text != null && WORD.matcher(text.trim()).matches();
    }

    /**
     * Text with a Chinese character or with no Latin letter at all is not English.
     */
    public static boolean isNonEnglish(String text) {
        // null, "" and "123" are non-English; "abc" with one Chinese character is too.
        return isChinese(text) || text == null || !LATIN.matcher(text).find();
    }

    /**
     * The query as it is matched in example texts: trimmed and lower-case.
     */
    public static String normalizeQuery(String query) {
        // Locale.US keeps lower-casing independent of the device language.
        return query == null ? "" : query.trim().toLowerCase(Locale.US);
    }
}
