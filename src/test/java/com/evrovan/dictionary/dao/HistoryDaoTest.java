/*
 * Checks the order and row rules of the word and sentence history stores against the database
 * Robolectric gives the test application. Each test clears the store first because the rows
 * outlive a single test, then saves records with explicit timestamps so the newest-first order is
 * fixed. The helpers build word records with fixed languages and join originals into one
 * space-separated string for a single comparison.
 */
package com.evrovan.dictionary.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evrovan.dictionary.bean.Sentence;
import com.evrovan.dictionary.bean.TranslateRecord;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void wordHistoryIsReadNewestFirstAndALookedUpWordMovesUp() {
        // The store keeps rows across tests, so each test starts from empty.
        WordHistoryDao.clearAll();
        TranslateRecord apple = record("apple", "苹果", 1000);
        assertTrue(WordHistoryDao.save(context, apple));
        assertTrue(WordHistoryDao.save(context, record("book", "书", 2000)));
        assertEquals("book apple", sources(WordHistoryDao.getRecent(10)));

        apple.setTimestamp(3000);
        // Saving the same word again with a later timestamp updates its row and moves it to the
        // front rather than adding a second "apple".
        WordHistoryDao.save(context, apple);
        assertEquals("apple book", sources(WordHistoryDao.getRecent(10)));

        WordHistoryDao.delete(apple);
        assertEquals("book", sources(WordHistoryDao.getRecent(10)));
        assertFalse(WordHistoryDao.exists(context, "apple"));
    }

    @Test
    public void wordHistoryPastTheLimitShowsTheNewestWords() {
        WordHistoryDao.clearAll();
        WordHistoryDao.save(context, record("apple", "苹果", 1000));
        WordHistoryDao.save(context, record("book", "书", 2000));
        WordHistoryDao.save(context, record("cat", "猫", 3000));
        // With three rows and a limit of 2 the oldest, "apple" at 1000, is dropped: "cat book".
        assertEquals("cat book", sources(WordHistoryDao.getRecent(2)));
    }

    @Test
    public void sentenceHistoryKeepsOneRowPerSentenceWithItsCollectedFlag() {
        SentenceDao.clearAll();
        Sentence first = new Sentence("How are you", "en", "zh-CHS", "你好吗", 0);
        first.setFavorite(true);
        first.setTimestamp(1);
        SentenceDao.save(context, first);
        Sentence later = new Sentence("Good night", "en", "zh-CHS", "晚安", 0);
        later.setTimestamp(2);
        SentenceDao.save(context, later);
        first.setTimestamp(3);
        // Re-saving the first sentence keeps two rows in all, puts it first by timestamp 3, and
        // keeps its favorite flag.
        SentenceDao.save(context, first);

        List<Sentence> recent = SentenceDao.getRecent(10);
        assertEquals(2, recent.size());
        assertEquals("How are you", recent.get(0).query);
        assertEquals("你好吗", recent.get(0).result);
        assertTrue(recent.get(0).isFavorite());
        assertFalse(recent.get(1).isFavorite());

        SentenceDao.delete(first);
        assertEquals(1, SentenceDao.getRecent(10).size());
        SentenceDao.clearAll();
        assertTrue(SentenceDao.getRecent(10).isEmpty());
    }

    private static TranslateRecord record(String word, String meaning, long time) {
        TranslateRecord record = new TranslateRecord(word, "en", "zh-CHS", meaning, 1);
        record.setTimestamp(time);
        return record;
    }

    private static String sources(List<? extends TranslateRecord> records) {
        StringBuilder sb = new StringBuilder();
        for (TranslateRecord record : records) {
            // A space goes only between entries, so two records give "book apple" with no leading
            // space.
            sb.append(sb.length() == 0 ? "" : " ").append(record.getOriginalText());
        }
        return sb.toString();
    }
}
