package com.evrovan.dictionary.datareport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evrovan.dictionary.edit.InputPageReporter;
import com.evrovan.dictionary.net.ApiConfig;
import com.evrovan.dictionary.utils.FileUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private File offline;

    @BeforeClass
    public static void startServer() {
        StandInServer.startShared();
    }

    @Before
    public void freshManager() throws Exception {
        // The manager is a process-wide singleton holding the offline file of its first
        // application; each test here gets one for its own application.
        Field instance = ReportManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        offline = new File(FileUtils.getLogDirPath(context, null), "sogou_dict_offline.log");
    }

    @Test
    public void aRecordTheServerTakesStaysOutOfTheOfflineFile() throws Exception {
        new InputPageReporter().reportVoiceStop();
        waitFor(1500);
        assertFalse(offline.exists());
    }

    @Test
    public void failedAndOfflineRecordsGoToTheOfflineFileUnderOneHead() throws Exception {
        String host = System.getProperty(ApiConfig.HOST_PROPERTY);
        System.setProperty(ApiConfig.HOST_PROPERTY, "127.0.0.1:1");
        InputPageReporter reporter = new InputPageReporter();
        try {
            reporter.reportVoiceStop();
            waitFor(5000);
        } finally {
            System.setProperty(ApiConfig.HOST_PROPERTY, host);
        }
        assertTrue(read(), read().matches("info:cidianapp;[^\n]*\nlog:1;2;41;\\d+\n"));

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        reporter.reportVoiceResult("hello");
        waitFor(5000);
        // A later record loses its head line; its log line follows after a line break.
        assertTrue(read(), read().matches("info:cidianapp;[^\n]*\nlog:1;2;41;\\d+\n\nlog:1;2;33;\\d+;hello;\n"));
    }

    private String read() throws Exception {
        return new String(Files.readAllBytes(offline.toPath()), "UTF-8");
    }

    /**
     * Runs the main looper until the offline file changes or the time is up.
     */
    private void waitFor(long millis) throws Exception {
        long length = offline.length();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && offline.length() == length) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Thread.sleep(50);
    }
}
