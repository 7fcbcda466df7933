// Stands in for the native decoder library tea_codecs behind com.sohu.player.SohuMediaPlayer: the
// library "loads" on every host; opening a url reads it over HTTP and takes the clip's length from
// its MP4 header (moov/mvhd); the clip then plays by the main looper's clock: ready (will-play),
// the position every 500 ms while playing, the end at the clip's length. A url that can't be read
// gives the open error, as the library reports a network failure.
package shadows;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.sohu.player.SohuMediaPlayer;
import com.sohu.player.SohuMediaPlayerConstants;
import com.sohu.player.SohuMediaPlayerItem;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

@Implements(SohuMediaPlayer.class)
public class ShadowSohuMediaPlayer {

    // Messages of the library (SohuMediaPlayer.TEA_PLAYER_MSG).
    private static final int MSG_BUF_PERCENT = 3;
    private static final int MSG_OPEN_SUCCESS = 4;
    private static final int MSG_OPEN_ERR = 5;
    private static final int MSG_CURRENT_POS = 6;
    private static final int MSG_WILL_PLAY = 7;
    private static final int MSG_PLAY_END = 13;
    private static final int MSG_CURRENT_PLAYER_TYPE = 15;
    private static final int SOFTWARE_PLAYER = 8;
    private static final int TICK_MS = 500;

    private static final Map<Integer, Clip> clips = new ConcurrentHashMap<>();

    /**
     * One open clip of a player handle; the clock runs only between play and pause or stop.
     */
    private static class Clip implements Runnable {
        final SohuMediaPlayer player;
        final Handler handler = new Handler(Looper.getMainLooper());
        volatile int duration;
        int position;
        long playStart;
        int playBase;
        boolean playing;

        Clip(SohuMediaPlayer player) {
            this.player = player;
        }

        synchronized void start() {
            if (!playing) {
                playing = true;
                playStart = SystemClock.uptimeMillis();
                playBase = position;
                handler.postDelayed(this, TICK_MS);
            }
        }

        synchronized void halt() {
            if (playing) {
                position = now();
                playing = false;
                handler.removeCallbacks(this);
            }
        }

        private int now() {
            return (int) Math.min(duration, playBase + SystemClock.uptimeMillis() - playStart);
        }

        @Override
        public synchronized void run() {
            if (!playing) {
                return;
            }
            position = now();
            player.RecvMessage(MSG_CURRENT_POS, position, null);
            if (position >= duration) {
                playing = false;
                player.RecvMessage(MSG_PLAY_END, 0, null);
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    }

    @Resetter
    public static void reset() {
        for (Clip clip : clips.values()) {
            clip.halt();
        }
        clips.clear();
        Arrays.fill(SohuMediaPlayerConstants.MultiPlayerConfig.player, 0);
    }

    @Implementation
    protected static void loadSo() {
        ReflectionHelpers.setStaticField(SohuMediaPlayer.class, "isSupportSohuPlayer", true);
        SohuMediaPlayerConstants.MultiPlayerConfig.isLoadSo = true;
    }

    @Implementation
    protected static boolean MoviePlayerCreate(int handle, Object obj, int sdkVersion, String model, int width,
            int height) {
        clips.put(handle, new Clip((SohuMediaPlayer) obj));
        return true;
    }

    @Implementation
    protected static boolean MoviePlayerRelease(int handle) {
        Clip clip = clips.remove(handle);
        if (clip != null) {
            clip.halt();
        }
        return true;
    }

    /**
     * Runs on the player's open thread, as the library does.
     */
    @Implementation
    protected static boolean OpenMovie(int handle, Object item) {
        Clip clip = clips.get(handle);
        if (clip == null) {
            return false;
        }
        SohuMediaPlayerItem playerItem = (SohuMediaPlayerItem) item;
        try {
            clip.duration = readDuration(playerItem.path);
        } catch (IOException e) {
            clip.player.RecvMessage(MSG_OPEN_ERR, 0, null);
            return false;
        }
        synchronized (clip) {
            clip.position = Math.max(0, Math.min(playerItem.startPos, clip.duration));
        }
        clip.player.RecvMessage(MSG_CURRENT_PLAYER_TYPE, SOFTWARE_PLAYER, null);
        clip.player.RecvMessage(MSG_OPEN_SUCCESS, 0, null);
        return true;
    }

    @Implementation
    protected static boolean StartMovie(int handle) {
        Clip clip = clips.get(handle);
        if (clip != null) {
            clip.player.RecvMessage(MSG_BUF_PERCENT, 100, null);
            clip.player.RecvMessage(MSG_CURRENT_POS, clip.position, null);
            clip.player.RecvMessage(MSG_WILL_PLAY, 0, null);
        }
        return true;
    }

    @Implementation
    protected static boolean PlayMovie(int handle) {
        Clip clip = clips.get(handle);
        if (clip != null) {
            clip.start();
        }
        return true;
    }

    @Implementation
    protected static boolean PauseMovie(int handle) {
        Clip clip = clips.get(handle);
        if (clip != null) {
            clip.halt();
        }
        return true;
    }

    @Implementation
    protected static boolean StopMovie(int handle) {
        return PauseMovie(handle);
    }

    /**
     * Jumps to the position and is ready again there.
     */
    @Implementation
    protected static int SeekMovie(int handle, int position) {
        Clip clip = clips.get(handle);
        if (clip != null) {
            synchronized (clip) {
                clip.halt();
                clip.position = Math.max(0, Math.min(position, clip.duration));
            }
            clip.player.RecvMessage(MSG_WILL_PLAY, 0, null);
        }
        return 0;
    }

    @Implementation
    protected static int GetMovieDuration(int handle) {
        Clip clip = clips.get(handle);
        return clip == null ? 0 : clip.duration;
    }

    /**
     * Length in milliseconds from the mvhd box of the MP4 at the url.
     */
    private static int readDuration(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        if (connection instanceof HttpURLConnection
                && ((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + ((HttpURLConnection) connection).getResponseCode());
        }
        try (DataInputStream in = new DataInputStream(connection.getInputStream())) {
            while (true) {
                int size = in.readInt();
                byte[] type = new byte[4];
                in.readFully(type);
                String name = new String(type, "US-ASCII");
                if (name.equals("moov")) {
                    continue;
                }
                if (name.equals("mvhd")) {
                    int version = in.readInt() >>> 24;
                    in.skipBytes(version == 1 ? 16 : 8);
                    long timescale = in.readInt() & 0xffffffffL;
                    long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    return (int) (duration * 1000 / timescale);
                }
                in.skipBytes(size - 8);
            }
        }
    }
}
