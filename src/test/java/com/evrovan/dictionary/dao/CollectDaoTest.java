/*
 * Checks CollectDao's per-user collected flag against the collect table. Each test empties the
 * table and calls release first, then writes through setCollected or saveItems, then checks
 * isCollected and counts rows by text with a raw query.
 */
package com.evrovan.dictionary.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.evrovan.dictionary.bean.SortableTranslate;
import com.evrovan.dictionary.database.DatabaseManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectDaoTest {

    @Test
    public void aCollectedTextIsOneRowOfItsUserAndUncollectingKeepsTheRow() {
        // Emptying the table and releasing the dao keep rows and anything the dao still holds from
        // earlier tests out of the counts.
        DatabaseManager.getDefaultSession().delete(CollectTable.KEY_TABLE_NAME, null, null);
        CollectDao dao = CollectDao.getInstance();
        dao.release();

        assertTrue(dao.setCollected(item("apple", 1), "userA"));
        // Collecting the same text twice still succeeds and leaves one row.
        assertTrue(dao.setCollected(item("apple", 1), "userA"));
        assertTrue(dao.isCollected("apple", "userA"));
        assertFalse(dao.isCollected("apple", "userB"));
        assertEquals(1, rows("apple"));

        // Status 0 uncollects; the row stays and only the flag changes.
        dao.setCollected(item("apple", 0), "userA");
        assertFalse(dao.isCollected("apple", "userA"));
        assertEquals(1, rows("apple"));

        // The word book synced from the server replaces rows by their text.
        dao.saveItems(Arrays.asList(item("apple", 1), item("book", 1)), false, "userA");
        assertTrue(dao.isCollected("apple", "userA"));
        assertEquals(1, rows("apple"));
        assertEquals(1, rows("book"));
    }

    @Test
    public void anotherUsersCollectedTextIsFoundAfterTheCacheWasFilledForTheFirst() {
        DatabaseManager.getDefaultSession().delete(CollectTable.KEY_TABLE_NAME, null, null);
        CollectDao dao = CollectDao.getInstance();
        dao.release();
        SortableTranslate book = item("book", 1);
        // item sets userA, so the session is overridden here for the row to belong to userB.
        book.setSessionId("userB");
        dao.setCollected(item("apple", 1), "userA");
        dao.setCollected(book, "userB");
        // Released between the writes and the reads, so each lookup goes back to the table after a
        // first user's data was loaded.
        dao.release();

        assertTrue(dao.isCollected("apple", "userA"));
        assertTrue(dao.isCollected("book", "userB"));
    }

    private static SortableTranslate item(String text, int status) {
        SortableTranslate item = new SortableTranslate();
        item.setOriginalText(text);
        item.setTranslatedText("释义");
        item.setStatus(status);
        // Every item belongs to userA unless the caller overrides it.
        item.setSessionId("userA");
        return item;
    }

    private static int rows(String text) {
        // count(*) always returns one row, 0 when nothing matches, so moveToFirst and getInt(0)
        // always have a value to read. Rows are counted across all users.
        Cursor cursor = DatabaseManager.getDefaultSession().rawQuery(
                "select count(*) from " + CollectTable.KEY_TABLE_NAME + " where text = ?", new String[]{text});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }
}
