/*
 * Maps a language code to an int: "en" gives 2, and anything else, including null, gives 1.
 */
package com.evrovan.dictionary.translate;

public class LanguageUtils {
    public static String contractName = "LanguageContract";
    @Deprecated
    public static int getLanguageType(String lan) {

        return "en".equals(lan) ? 2 : 1;

    }
}
