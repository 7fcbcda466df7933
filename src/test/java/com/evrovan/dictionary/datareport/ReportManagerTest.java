package com.evrovan.dictionary.datareport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.edit.InputPageReporter;
import com.evrovan.dictionary.home.MainActivity;
import com.evrovan.dictionary.net.ApiConfig;
import com.evrovan.dictionary.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Usage reporting: a screen's reporter line goes through ReportManager to the stand-in's
 * statistics endpoint under the encrypted head line; what can't be sent is stored and sent on the
 * next start.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    private File offline;

    @BeforeClass
    public static void startServer() {
        StandInServer.startShared();
    }

    @Before
    public void newStart() throws Exception {
        // The manager is made once per process, at the first report; dropping it stands for the
        // app's next start (in this test's application).
        Field instance = ReportManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        offline = new File(FileUtils.getLogDirPath(context, null), "sogou_dict_offline.log");
    }

    @Test
    public void aTabTapReachesTheStatisticsServerUnderTheEncryptedHead() throws Exception {
        int seen = received().length();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_mine_wrapper).performClick();

        Matcher record = Pattern.compile("info:cidianapp;(\\S+)\nlog:1;7;30;\\d+\n")
                .matcher(awaitServer(seen, "log:1;7;30;"));
        assertTrue(record.find());
        // uid;device id;android;release;model;app version;screen;network, AES/CBC with the key.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode("YOUR+REPORT+KEY+BASE64=="), "AES"),
                new IvParameterSpec(new byte[16]));
        String info = new String(cipher.doFinal(Base64.getDecoder().decode(record.group(1))), "UTF-8");
        assertTrue(info, info.matches("[^;]*;[^;]*;android;" + Build.VERSION.RELEASE + ";" + Build.MODEL + ";1\\.0;\\d+x\\d+;\\w+"));
        assertFalse(offline.exists());
    }

    @Test
    public void aFailedOrOfflineRecordIsStoredUnderOneHeadAndSentOnTheNextStart() throws Exception {
        InputPageReporter reporter = new InputPageReporter();
        String host = System.getProperty(ApiConfig.HOST_PROPERTY);
        System.setProperty(ApiConfig.HOST_PROPERTY, "127.0.0.1:1");
        long length = offline.length();
        try {
            reporter.reportVoiceStop();
            awaitFile(length);
        } finally {
            System.setProperty(ApiConfig.HOST_PROPERTY, host);
        }
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        length = offline.length();
        reporter.reportVoiceResult("hello");
        awaitFile(length);
        // A later record loses its head line; its log line follows after a line break.
        String stored = new String(Files.readAllBytes(offline.toPath()), "UTF-8");
        assertTrue(stored, stored.matches("info:cidianapp;\\S+\nlog:1;2;41;\\d+\n\nlog:1;2;33;\\d+;hello;\n"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        newStart();
        int seen = received().length();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(awaitServer(seen, "log:1;2;33;").contains(stored));
        assertFalse(offline.exists());
    }

    /**
     * What the stand-in's statistics endpoint has received so far.
     */
    private static String received() throws Exception {
        try (InputStream in = new URL("http://" + StandInServer.startShared() + "/statistics").openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /**
     * Runs the main looper until the server has received part after its first seen characters.
     */
    private static String awaitServer(int seen, String part) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String text = received().substring(seen);
            if (text.contains(part)) {
                return text;
            }
            Thread.sleep(20);
        }
        fail(part + " never reached the statistics server");
        return null;
    }

    /**
     * Runs the main looper until the offline file grows past length, its length before the report:
     * the store may have written it before this is called.
     */
    private void awaitFile(long length) throws Exception {
        for (int i = 0; i < 250 && offline.length() == length; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(offline.length() > length);
    }
}
