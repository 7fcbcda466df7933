/*
 * Exercises each SogouApi call end to end against the server that StandInServer.startShared brings
 * up once for the class. A call is made with a Heard listener. await then runs the main looper
 * until the listener has recorded a success or an error. The test reads the recorded data, code,
 * call count and thread. Collection requests are built with JsonHelper, so a collected word is
 * checked by reading it back through listCollections. The error test points the host property
 * named by ApiConfig.HOST_PROPERTY at an unreachable address and restores it in a finally block,
 * so later calls reach the server again.
 */
package com.evrovan.dictionary.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrovan.dictionary.bean.CardMovieBean;
import com.evrovan.dictionary.bean.CardWordBean;
import com.evrovan.dictionary.bean.CountedItem;
import com.evrovan.dictionary.bean.NormalStatus;
import com.evrovan.dictionary.bean.PlaceholderBean;
import com.evrovan.dictionary.bean.Sentence;
import com.evrovan.dictionary.bean.SortableTranslate;
import com.evrovan.dictionary.bean.StringHolder;
import com.evrovan.dictionary.bean.WordDetail;
import com.evrovan.dictionary.home.dict.card.CardType;
import com.evrovan.dictionary.home.dict.card.EndCard;
import com.evrovan.dictionary.net.ApiConfig;
import com.evrovan.dictionary.parser.FileDownloader;
import com.evrovan.dictionary.utils.JsonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SogouApiTest {

    /**
     * TemporaryFolder gives each test a fresh root that JUnit deletes afterwards, so a downloaded
     * apk never lingers between runs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() {
        // Every test here sends requests to this server, so it must be up before the first call.
        StandInServer.startShared();
    }

    @Test
    public void translateTextGivesTheSentenceTheTranslateTabShows() throws Exception {
        Heard<Sentence> heard = new Heard<>();
        // The last argument is the tag that HttpRequests.cancelRequests matches, as the cancel
        // test shows. With "auto" as the source, the result reports the detected source language,
        // zh-CHS.
        SogouApi.translateText("auto", "我喜欢苹果", heard, "t");
        // await gives up after 10 s and returns anyway. If nothing arrived, data is still null and
        // the next assertion fails with a NullPointerException rather than a timeout message.
        Sentence sentence = heard.await().data;
        assertEquals("I like apple", sentence.getTranslatedText());
        assertEquals("我喜欢苹果", sentence.getOriginalText());
        assertEquals("zh-CHS", sentence.getFromLanguage());
        assertEquals("en", sentence.getToLanguage());
    }

    @Test
    public void translateGeneralGivesTheTranslationTheCrossingPopupShows() throws Exception {
        Heard<WordDetail> heard = new Heard<>();
        SogouApi.translateGeneral("auto", "I like apples", heard, "t");
        WordDetail detail = heard.await().data;
        assertEquals("我喜欢苹果", detail.getExample());
        // Here the headword field carries the language code, not a word.
        assertEquals("en", detail.getHeadword());
        // Heard sets onMainThread when the callback ran on the main looper.
        assertTrue(heard.onMainThread);
    }

    @Test
    public void suggestionsAreTheWordsStartingWithTheInput() throws Exception {
        Heard<List<StringHolder>> heard = new Heard<>();
        SogouApi.getSuggestions("bo", heard, "t");
        List<StringHolder> list = heard.await().data;
        // Exactly one match for "bo": book.
        assertEquals(1, list.size());
        assertEquals("book", list.get(0).getValue());
    }

    @Test
    public void wordAndMovieCardsEndWithTheEndCard() throws Exception {
        Heard<List<CardType>> words = new Heard<>();
        SogouApi.getCardTypes("t", words, false);
        List<CardType> cards = words.await().data;
        // The word card sits at index 1, and the list must end with an EndCard.
        CardWordBean book = (CardWordBean) cards.get(1);
        assertEquals("book", book.getWord());
        // The paraphrase puts each part of speech on its own line.
        assertEquals("n. 书；书籍\nv. 预订", book.getParaphrase());
        assertEquals("英[bʊk]", book.getPhoneticUk());
        assertTrue(cards.get(cards.size() - 1) instanceof EndCard);

        Heard<List<CardType>> movies = new Heard<>();
        // true asks for movie cards instead of word cards. The first one carries vid 4101, the
        // same vid MediaControllerTest plays.
        SogouApi.getCardTypes("t", movies, true);
        CardMovieBean apple = (CardMovieBean) movies.await().data.get(0);
        assertEquals("apple", apple.getWord());
        assertEquals("The Orchard", apple.getVideoName());
        assertEquals(4101, apple.getVid());
    }

    @Test
    public void updateCheckFindsTheNewVersionAndDownloadsIt() throws Exception {
        Heard<CountedItem> heard = new Heard<>();
        SogouApi.checkAppVersion("t", heard);
        CountedItem item = heard.await().data;
        // getCount is 200 for the update entry, and its getSubtitle is then used as the download
        // address.
        assertEquals(200, item.getCount());

        // The apk subfolder is not created here, so the file only appears if the download makes
        // its parent folder.
        final File apk = new File(folder.getRoot(), "apk/dict.apk");
        // One-element arrays let the anonymous listener hand results back to the test. progress
        // keeps the last total and max reported.
        final long[] progress = new long[2];
        final boolean[] done = new boolean[1];
        SogouApi.downloadFile(item.getSubtitle(), null, apk.getPath(), new FileDownloader.DownloadListener() {
            public void onStart() {
            }

            public void onProgress(long total, long max) {
                progress[0] = total;
                progress[1] = max;
            }

            public void onSuccess() {
                done[0] = true;
            }

            public void onFailure() {
            }
        });
        // Same 10 s limit as Heard.await, running the main looper so that callbacks posted to it
        // are delivered.
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done[0]);
        // The file length, the last total and the last max must all be 4096, so the final
        // onProgress call reports the complete download.
        assertEquals(4096, apk.length());
        assertEquals(4096, progress[0]);
        assertEquals(4096, progress[1]);
    }

    @Test
    public void reportsAreAccepted() throws Exception {
        Heard<PlaceholderBean> statistics = new Heard<>();
        // Statistics reports take no tag, and any non-null PlaceholderBean counts as accepted.
        SogouApi.reportStatistics("{\"event\":\"start\"}", statistics);
        assertTrue(statistics.await().data != null);

        Heard<NormalStatus> feedback = new Heard<>();
        SogouApi.reportFeedback("{\"content\":\"good\"}", feedback, "t");
        // NormalStatus is checked through its toString, which must contain code=0 when a report is
        // accepted.
        assertTrue(feedback.await().data.toString().contains("code=0"));

        Heard<NormalStatus> correction = new Heard<>();
        SogouApi.reportCorrection("{\"content\":\"book\",\"correct\":\"书\"}", correction, "t");
        assertTrue(correction.await().data.toString().contains("code=0"));
    }

    @Test
    public void aCollectedWordIsListedInTheWordBookUntilUncollected() throws Exception {
        SortableTranslate word = new SortableTranslate();
        word.originalText = "world";
        word.translatedText = "世界";
        // Status 1 collects the word. Later it is set to 0 and the same list is sent again to
        // uncollect it.
        word.status = 1;
        word.sortTime = 7;
        ArrayList<SortableTranslate> list = new ArrayList<>();
        list.add(word);
        assertTrue(collect(list).await().data.toString().contains("code=0"));
        // listed only reads the first page, so this relies on the word landing there.
        assertEquals("世界", listed("world").translatedText);

        word.status = 0;
        collect(list).await();
        // After uncollecting, the word is gone from the list rather than listed with status 0.
        assertNull(listed("world"));
    }

    /**
     * Returns before any answer arrives; callers must await it.
     */
    private static Heard<NormalStatus> collect(ArrayList<SortableTranslate> list) {
        Heard<NormalStatus> heard = new Heard<>();
        SogouApi.reportCollection(JsonHelper.toCollectionsJson(list), heard, "t");
        return heard;
    }

    /**
     * Returns null when no item on the first page has that original text.
     */
    private static SortableTranslate listed(String text) throws Exception {
        Heard<TreeSet<SortableTranslate>> heard = new Heard<>();
        SogouApi.listCollections(JsonHelper.buildFirstPageRequest(), heard, "t");
        for (SortableTranslate item : heard.await().data) {
            if (text.equals(item.originalText)) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void aServerErrorAndAnUnreachableHostReachOnErrorOnTheMainThread() throws Exception {
        Heard<NormalStatus> serverError = new Heard<>();
        // A body that isn't JSON makes the server answer 500. That reaches onError with the status
        // as its code and leaves data null.
        SogouApi.reportCollection("not json", serverError, "t");
        assertEquals(500, serverError.await().code);
        assertNull(serverError.data);
        assertTrue(serverError.onMainThread);

        // Saved so the finally block can restore it. The expected error needs the request to pick
        // up the unreachable host before that restore runs.
        String host = System.getProperty(ApiConfig.HOST_PROPERTY);
        System.setProperty(ApiConfig.HOST_PROPERTY, "127.0.0.1:1");
        Heard<List<StringHolder>> unreachable = new Heard<>();
        try {
            SogouApi.getSuggestions("bo", unreachable, "t");
        } finally {
            System.setProperty(ApiConfig.HOST_PROPERTY, host);
        }
        // A failed connection reports code 0, since there is no HTTP status, and it reports it
        // exactly once.
        assertEquals(0, unreachable.await().code);
        assertEquals(1, unreachable.calls);
        assertTrue(unreachable.onMainThread);
    }

    @Test
    public void aCancelledCallReachesNoListener() throws Exception {
        Heard<List<StringHolder>> heard = new Heard<>();
        // The "screen" tag ties this request to the cancelRequests call right after it.
        SogouApi.getSuggestions("bo", heard, "screen");
        HttpRequests.cancelRequests("screen");
        // Only 1 s, because no callback is expected; the default wait would just spend 10 s before
        // passing.
        heard.await(1000);
        assertEquals(0, heard.calls);
    }
}
