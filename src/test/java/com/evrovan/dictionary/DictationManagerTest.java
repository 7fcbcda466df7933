/*
 * Drives DictationManager from start to finish under Robolectric. play installs a
 * ShadowAudioRecord source that feeds generated PCM and then noise. start begins recording, and
 * the callback collects the partial texts shown and counts starts, silences and errors. Audio and
 * network work happen on background threads, so await keeps draining the main looper and sleeping
 * until its condition holds. Stored text is read through reflection from the private
 * resultBuilder. Two tests point ApiConfig's host property at a local HttpServer that fails, and
 * restore the property afterwards.
 */
package com.evrovan.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evrovan.dictionary.net.ApiConfig;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import standin.StandInServer;

/**
 * Dictation from DictationManager.start: the microphone (ShadowAudioRecord) plays PCM made
 * here, the voice detector cuts sentences, the Speex shadow hands the PCM on and the stand-in ASR
 * server describes the voiced audio it got.
 */
@RunWith(RobolectricTestRunner.class)
public class DictationManagerTest {
    private static final int RATE = 16000;
    /**
     * A fixed seed makes the generated samples and noise the same on every run.
     */
    private final Random random = new Random(5);
    private final DictationManager dictation = new DictationManager();
    /**
     * Callbacks may arrive from any thread, so this list is a concurrent one and the counters are
     * atomic.
     */
    private final List<String> shown = new CopyOnWriteArrayList<>();
    private final AtomicInteger starts = new AtomicInteger();
    private final AtomicInteger silences = new AtomicInteger();
    private final AtomicInteger errors = new AtomicInteger();
    /**
     * Counts partial results that were not delivered on the main looper;
     * partialTextIsShownOnTheMainThread requires this to stay 0.
     */
    private final AtomicInteger shownOffMain = new AtomicInteger();
    /**
     * The microphone thread sets this once every generated sample has been read. It is volatile so
     * that await's polling on the test thread sees the change.
     */
    private volatile boolean played;

    @Before
    public void setUp() {
        StandInServer.startShared();
        dictation.setView(Robolectric.buildActivity(Activity.class).setup().get().findViewById(android.R.id.content));
        dictation.setCallback(new DictationManager.DictationCallback() {
            @Override
            public void onStart() {
                starts.incrementAndGet();
            }

            @Override
            public void onPartialResult(String result) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    shownOffMain.incrementAndGet();
                }
                shown.add(result);
            }

            @Override
            public void onVolumeChanged(double volume) {
            }

            @Override
            public void onSilence() {
                silences.incrementAndGet();
            }

            @Override
            public void onError() {
                errors.incrementAndGet();
            }
        });
    }

    @After
    public void tearDown() {
        dictation.release();
    }

    /** Quiet room noise, or a 180 Hz voice-like tone with harmonics. */
    private short[] pcm(double seconds, boolean voiced) {
        // At 16000 Hz, 0.3 s gives 4800 samples.
        short[] pcm = new short[(int) (seconds * RATE)];
        for (int i = 0; i < pcm.length; i++) {
            double v = 0;
            // Sums harmonics 1 to 12 of 180 Hz, with amplitudes falling as 1/h. When voiced is
            // false the loop never runs and v stays 0, leaving only noise.
            for (int h = 1; voiced && h <= 12; h++) {
                v += Math.sin(2 * Math.PI * 180 * h * i / RATE) / h;
            }
            // The harmonic sum never exceeds about 3.1 (1 + 1/2 + ... + 1/12), so scaled by 6000
            // it stays under about 18700. Adding noise with a standard deviation of 30 keeps the
            // value well inside the short range, so the cast does not wrap.
            pcm[i] = (short) (v * 6000 + random.nextGaussian() * 30);
        }
        return pcm;
    }

    /** The microphone plays the pieces at five times real speed, then room noise. */
    private void play(short[]... pieces) {
        // All pieces are packed into one StringBuilder, one char per sample. Casting back to short
        // in readInShortArray restores negative samples, because char and short are both 16 bits.
        StringBuilder all = new StringBuilder();
        for (short[] piece : pieces) {
            for (short s : piece) {
                all.append((char) s);
            }
        }
        ShadowAudioRecord.AudioRecordSource source = new ShadowAudioRecord.AudioRecordSource() {
            private int at;

            @Override
            public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
                try {
                    // The reader sleeps size*200/16000 ms, a fifth of the real duration; for
                    // example, 1600 samples (0.1 s) take 20 ms.
                    Thread.sleep(size * 200L / RATE);
                } catch (InterruptedException ignored) {
                }
                for (int i = 0; i < size; i++) {
                    // Once the pieces run out the reader keeps returning fresh noise, so recording
                    // never reaches an end of stream.
                    audio[offset + i] = at < all.length() ? (short) all.charAt(at++) : (short) (random.nextGaussian() * 30);
                }
                // Once true this stays true, because at never moves past all.length().
                played = at == all.length();
                return size;
            }
        };
        // Every AudioRecord created from now on gets this same source instance, and so continues
        // from its position.
        ShadowAudioRecord.setSourceProvider(record -> source);
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of a 10 ms sleep, about 10 s plus idle time, run before the final
        // assertion can fail.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs main-thread work that was posted just before the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** The text the finished sentences added up to. */
    private String stored() {
        try {
            // The private field is read by reflection, so renaming resultBuilder makes these tests
            // fail with an AssertionError. String.valueOf turns a null field into "null".
            Field field = DictationManager.class.getDeclaredField("resultBuilder");
            field.setAccessible(true);
            return String.valueOf(field.get(dictation));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void speechBecomesTextSentenceBySentence() throws InterruptedException {
        // This is the description the ASR server is expected to return for the first sentence's
        // 0.3 s of voiced audio.
        String first = "1 voiced part: 0.3 s";
        // The pieces are 0.5 s of noise, 0.3 s of voice, 4 s of noise, 0.6 s of voice and 0.5 s of
        // noise, 5.9 s in all. At five times speed they play in about 1.2 s.
        play(pcm(0.5, false), pcm(0.3, true), pcm(4, false), pcm(0.6, true), pcm(0.5, false));
        dictation.start(0);
        // 2 s of silence close the first sentence; its text leads what the second one shows
        await(() -> played && shown.stream().anyMatch(text -> text.startsWith(first + "1 voiced part: ")));
        // The first sentence was also shown on its own, before any text from the second.
        assertTrue(shown.contains(first));

        dictation.stopSafely();
        // the last sentence comes back as final and ends the session
        await(() -> stored().equals(first + ", 1 voiced part: 0.6 s"));
        // Both sentences came from a single session, so onStart fired only once.
        assertEquals(1, starts.get());
        assertEquals(0, errors.get());
    }

    @Test
    public void partialTextIsShownOnTheMainThread() throws InterruptedException {
        play(pcm(0.5, false), pcm(0.6, true), pcm(0.5, false));
        dictation.start(0);
        // Any partial result is enough; what matters is that none arrived off the main thread.
        await(() -> !shown.isEmpty());
        assertEquals(0, shownOffMain.get());
    }

    @Test
    public void silenceEndsWithoutText() throws InterruptedException {
        // Only one second of noise is played, and start is given 2 instead of 0.
        play(pcm(1, false));
        dictation.start(2);
        await(() -> played);
        dictation.stopSafely();
        // Silence is reported exactly once, and nothing is stored or shown.
        await(() -> silences.get() == 1);
        assertEquals("", stored());
        assertEquals(0, shown.size());
        assertEquals(0, errors.get());
    }

    @Test
    public void aFailingServerIsTriedTwicePerPartThenReported() throws Exception {
        // The test is done once an error has been reported and every part the server saw was tried
        // exactly twice, that is, the set of try counts is exactly {2}.
        Map<String, Integer> tries = new ConcurrentHashMap<>();
        // every part the server saw is tried once more before the listener gets the error
        dictateAgainst(exchange -> {
            // Tries are counted per sequence_no value. If the query has no sequence_no, replaceAll
            // finds no match and the whole query becomes the key.
            tries.merge(exchange.getRequestURI().getQuery().replaceAll(".*sequence_no=(-?\\d+).*", "$1"), 1, Integer::sum);
            // The whole request body is read before the reply fails.
            exchange.getRequestBody().readAllBytes();
            // the reply breaks off after its headers
            exchange.sendResponseHeaders(200, 0);
            throw new IOException("server fails");
        }, () -> errors.get() > 0 && Collections.singleton(2).equals(new HashSet<>(tries.values())));
    }

    @Test
    public void aServerErrorReplyIsReported() throws Exception {
        // a reply without a result ends the session with an error
        dictateAgainst(exchange -> {
            exchange.getRequestBody().readAllBytes();
            // Status 500 with a length of -1 sends headers and no body at all.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }, () -> errors.get() > 0);
    }

    /**
     * One spoken sentence against a server that answers with the handler, until done holds; no
     * text is shown.
     */
    private void dictateAgainst(HttpHandler handler, BooleanSupplier done) throws Exception {
        // Port 0 lets the system pick a free loopback port, which is then read back through
        // getAddress.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/index.cgi", handler);
        failing.start();
        // The current host is saved here and put back in finally, so later tests reach the usual
        // server again.
        String host = System.getProperty(ApiConfig.HOST_PROPERTY);
        System.setProperty(ApiConfig.HOST_PROPERTY, "127.0.0.1:" + failing.getAddress().getPort());
        try {
            play(pcm(0.5, false), pcm(0.6, true), pcm(0.5, false));
            dictation.start(0);
            await(done);
            // Failed replies must never turn into partial text.
            assertEquals(0, shown.size());
        } finally {
            System.setProperty(ApiConfig.HOST_PROPERTY, host);
            // stop(0) closes the server at once, without waiting for open exchanges.
            failing.stop(0);
        }
    }

    @Test
    public void releaseRightAfterStartStopsTheMicrophone() throws InterruptedException {
        // This source only counts reads; it returns size without writing into the buffer.
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
                reads.incrementAndGet();
                try {
                    Thread.sleep(size * 200L / RATE);
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        dictation.start(0);
        // release comes straight after start, possibly before recording has read anything.
        dictation.release();
        // Waiting for at least one read ensures the count is checked after recording has actually
        // started.
        await(() -> reads.get() > 0);
        // The first 300 ms let a read already in progress finish before the count is taken; the
        // next 300 ms must add no reads.
        Thread.sleep(300);
        int seen = reads.get();
        Thread.sleep(300);
        // the microphone is no longer read once the session is released
        assertEquals(seen, reads.get());
    }
}
