/*
 * Deletes every character in the range U+4E00 to U+9FA5, the common Han ideographs.
 */
package com.evrovan.dictionary.translate.data.richtext;

public class HanRemover {
    public static String stripChinese(String s) {
        return s.replaceAll("[\\u4e00-\\u9fa5]", "");
    }
}
