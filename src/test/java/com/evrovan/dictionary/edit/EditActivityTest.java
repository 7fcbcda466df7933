/*
 * Tests the search screen opened from the Dict tab: typed text brings suggestions from the shared
 * server, a chosen word opens its translation, which records it in the word history, and the
 * history can lose one row or be cleared. setUp builds DictService from the start request the app
 * queued and hands its binder to bind requests, so the Dict tab's tip and the screen's copied-word
 * chip follow the clipboard. choose walks a whole round trip through the lifecycle of both
 * screens, and titles reads the visible rows, which every check compares.
 */
package com.evrovan.dictionary.edit;

import static com.evrovan.dictionary.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.dictionary.DictService;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.PreferenceHelper;
import com.evrovan.dictionary.dao.WordHistoryDao;
import com.evrovan.dictionary.home.MainActivity;
import com.evrovan.dictionary.home.dict.DictFragment;
import com.evrovan.dictionary.translate.TextTranslatorActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The search input opened from the Dict tab: suggestions from the stand-in server, the word
 * history the translation screen records, clearing it, and the copied-word chip.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.startShared();
    }

    /**
     * An empty history and no copy yet (the database and preferences outlive a single test), no
     * update check due; DictService answers the Dict tab's bind.
     */
    @Before
    public void setUp() {
        // The database and preferences outlive a single test, so the history and the last copied
        // word are emptied here.
        WordHistoryDao.clearAll();
        PreferenceHelper.getInstance().putString("LAST_COPY_WORD", "");
        // A last check time of now means no update check is due while MainActivity starts.
        PreferenceHelper.getInstance().putLong("LAST_CHECK_UPDATE_TIME", System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        // The same intent the application queued builds the service and identifies it for binding.
        DictService service = Robolectric.buildService(DictService.class, started).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(started.getComponent(), service.onBind(started));
    }

    @Test
    public void typedTextSuggestsWordsAndTheChosenOneOpensItsTranslationAndLeadsTheHistoryUntilDeleted() throws Exception {
        ActivityController<EditActivity> edit = openSearch(Robolectric.buildActivity(MainActivity.class).setup().get());
        choose(edit, "bo", "book");
        choose(edit, "app", "apple");
        RecyclerView history = edit.get().findViewById(R.id.edit_list_history);
        // The word chosen last leads the history: apple, then book.
        assertEquals(Arrays.asList("apple", "book"), titles(history));
        // A text with no suggestions leaves no rows of the previous text.
        EditText box = edit.get().findViewById(R.id.edit_edit);
        RecyclerView suggestions = edit.get().findViewById(R.id.edit_list_suggestion);
        box.setText("bo");
        waitFor(() -> titles(suggestions).equals(Arrays.asList("book")));
        box.setText("zzq");
        // "zzq" returns no suggestions, and the list must empty rather than keep "book" from the
        // previous text.
        waitFor(() -> titles(suggestions).isEmpty());
        box.setText("");

        history.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        // A second of looper time lets the row's deletion finish before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("book"), titles(history));
        assertFalse(WordHistoryDao.exists(edit.get(), "apple"));

        edit.get().findViewById(R.id.edit_list_clear).performClick();
        // Clearing asks for confirmation; only the dialog's ok button clears.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, history.getChildCount());
        // The stored rows go away after the list does; the wait ends once getRecent(30) gives null
        // for the empty store.
        waitFor(() -> WordHistoryDao.getRecent(30) == null);
    }

    @Test
    public void copiedWordShowsAsAChipThatOpensItsTranslation() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "international"));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first 9 characters are shown: "international" (13) becomes "internati...".
        assertEquals(DictFragment.CLICK_TO_QUERY + "internati...",
                ((TextView) main.findViewById(R.id.dict_tips_text)).getText().toString());
        main.findViewById(R.id.dict_tips).performClick();
        assertEquals("international",
                shadowOf(main).getNextStartedActivity().getStringExtra(TextTranslatorActivity.KEY_ORIGINAL_TEXT));

        EditActivity edit = openSearch(main).get();
        TextView chip = edit.findViewById(R.id.edit_copy_word);
        assertEquals("international", chip.getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "good"));
        shadowOf(Looper.getMainLooper()).idle();
        // The chip follows a new copy while the search screen is open.
        assertEquals("good", chip.getText().toString());

        edit.findViewById(R.id.edit_copy_word_wrapper).performClick();
        Intent translate = shadowOf(edit).getNextStartedActivity();
        assertEquals("good", translate.getStringExtra(TextTranslatorActivity.KEY_ORIGINAL_TEXT));
    }

    /**
     * Taps the Dict tab's search box and starts the screen it asks for.
     */
    private static ActivityController<EditActivity> openSearch(MainActivity main) {
        // The tap only requests the screen; the returned controller has it fully set up.
        main.findViewById(R.id.dict_input).performClick();
        return Robolectric.buildActivity(EditActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /**
     * Types the text, taps the suggested word, lets the translation screen show it, comes back and
     * clears the box.
     */
    private static void choose(ActivityController<EditActivity> edit, String typed, String word) throws Exception {
        ((EditText) edit.get().findViewById(R.id.edit_edit)).setText(typed);
        RecyclerView suggestions = edit.get().findViewById(R.id.edit_list_suggestion);
        // Waits until the suggestions hold exactly the expected word, so the tap below hits its
        // row.
        waitFor(() -> titles(suggestions).equals(Arrays.asList(word)));

        suggestions.getChildAt(0).findViewById(R.id.swipe_content).performClick();
        Intent intent = shadowOf(edit.get()).getNextStartedActivity();
        assertEquals(word, intent.getStringExtra(TextTranslatorActivity.KEY_ORIGINAL_TEXT));
        // The search screen is paused and stopped, then restarted, started and resumed, in the
        // order Android uses when a screen covers it and is then closed.
        edit.pause().stop();
        ActivityController<TextTranslatorActivity> translation =
                Robolectric.buildActivity(TextTranslatorActivity.class, intent).setup();
        // The translation screen stores the word off the main thread, so this waits before
        // destroying it.
        waitFor(() -> WordHistoryDao.exists(RuntimeEnvironment.getApplication(), word));
        translation.pause().stop().destroy();
        edit.restart().start().resume();
        // Clears the typed text so the next choose starts from an empty box.
        edit.get().findViewById(R.id.edit_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // getChildCount counts only the rows laid out as views, so titles gives what is on screen,
        // not the adapter's full size.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }
}
