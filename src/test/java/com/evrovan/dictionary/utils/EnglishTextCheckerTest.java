/*
 * Checks the text tests that pick the translation direction and decide whether copied text is
 * looked up. They cover Chinese detection, telling a single word from a phrase, the non-English
 * filter and query normalizing.
 */
package com.evrovan.dictionary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnglishTextCheckerTest {

    @Test
    public void translateTabSendsChineseToEnglishAndTellsAWordFromASentence() {
        assertTrue(EnglishTextChecker.isChinese("苹果"));
        // Mixed text counts as Chinese text once it contains Chinese characters.
        assertTrue(EnglishTextChecker.isChineseText("I like 苹果"));
        assertFalse(EnglishTextChecker.isChinese("apple"));
        // Empty input is not Chinese.
        assertFalse(EnglishTextChecker.isChinese(""));

        // Surrounding spaces are ignored, and inner hyphens and apostrophes stay part of a word. A
        // space or a digit inside the text breaks it.
        assertTrue(EnglishTextChecker.isWord(" well-known "));
        assertTrue(EnglishTextChecker.isWord("don't"));
        assertFalse(EnglishTextChecker.isWord("an apple"));
        assertFalse(EnglishTextChecker.isWord("apple2"));
    }

    @Test
    public void englishOnlyCrossingSkipsCopiesWithChineseOrWithoutLetters() {
        assertFalse(EnglishTextChecker.isNonEnglish("Hello, world!"));
        assertTrue(EnglishTextChecker.isNonEnglish("hello 你好"));
        // A date has no letters, so it counts as non-English.
        assertTrue(EnglishTextChecker.isNonEnglish("2024-01-01"));
        // Normalizing trims the ends and lowercases.
        assertEquals("apple", EnglishTextChecker.normalizeQuery("  Apple "));
    }
}
