package com.evrovan.talking;

/**
 * Tells which voice a text needs: a text with any Chinese character is read by the Chinese voice.
 */
public class LanguageChecker {

    public static boolean isChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Only the two ideograph blocks count. Kana, Hangul and Chinese punctuation do not,
            // and Extension B characters arrive as surrogate halves, so they miss.
            Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(i));
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
                return true;
            }
        }
        return false;
    }
}
