package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for the long-speech ASR server (POST index.cgi) that LongAsrHttpClient calls. A
 * sentence arrives as parts (sequence_no 1..n, the last one sent as -n) whose body is
 * "voice_content=" and the audio, which under the Speex shadow is 16-bit little-endian PCM. The
 * reply tells the voiced stretches in the sentence's audio received so far, their number and
 * lengths, in the GBK JSON the client reads: {"status":0,"amount":n,"content":[...]}.
 */
public class AsrArea extends Area {
    private static final int PREFIX = "voice_content=".length();
    /** 20 ms frames at 16 kHz; a frame is voiced when its RMS reaches VOICED_RMS. */
    private static final int FRAME = 320;
    private static final double VOICED_RMS = 500;

    /** Parts received per sentence, keyed by device and sentence time stamp. */
    private final Map<String, TreeMap<Integer, byte[]>> sentences = new HashMap<>();

    @Override
    protected String[] paths() {
        return new String[]{"/index.cgi"};
    }

    @Override
    protected void answer(HttpExchange exchange, Map<String, String> form, byte[] body) throws Exception {
        int seq = Integer.parseInt(form.get("sequence_no"));
        byte[] audio = new byte[Math.max(0, body.length - PREFIX)];
        System.arraycopy(body, body.length - audio.length, audio, 0, audio.length);
        String text = receive(form.get("imei_no") + "/" + form.get("start_time"), seq, audio);
        String json = text.isEmpty() ? "{\"status\":0,\"amount\":0,\"content\":[]}"
                : "{\"status\":0,\"amount\":1,\"content\":[\"" + text + "\"]}";
        send(exchange, 200, "application/json; charset=GBK", json.getBytes(Charset.forName("GBK")));
    }

    /**
     * Stores one part and describes the sentence so far. The last part (-n) waits up to 5 s for
     * parts 1..n-1, which may still be on their way, and closes the sentence.
     */
    private String receive(String key, int seq, byte[] audio) throws InterruptedException {
        TreeMap<Integer, byte[]> parts;
        synchronized (sentences) {
            parts = sentences.get(key);
            if (parts == null) {
                parts = new TreeMap<>();
                sentences.put(key, parts);
            }
        }
        synchronized (parts) {
            parts.put(Math.abs(seq), audio);
            parts.notifyAll();
            if (seq < 0) {
                long until = System.currentTimeMillis() + 5000;
                while (parts.subMap(1, -seq).size() < -seq - 1 && System.currentTimeMillis() < until) {
                    parts.wait(Math.max(1, until - System.currentTimeMillis()));
                }
                synchronized (sentences) {
                    sentences.remove(key);
                }
            }
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            for (byte[] part : parts.values()) {
                pcm.write(part, 0, part.length);
            }
            return describe(pcm.toByteArray());
        }
    }

    /** "2 voiced parts: 0.3 s, 0.6 s" for the runs of voiced frames; empty when there are none. */
    private static String describe(byte[] pcm) {
        StringBuilder lengths = new StringBuilder();
        int count = 0;
        int run = 0;
        int frames = pcm.length / 2 / FRAME;
        for (int f = 0; f <= frames; f++) {
            double sum = 0;
            for (int i = f * FRAME; f < frames && i < (f + 1) * FRAME; i++) {
                double s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
                sum += s * s;
            }
            if (Math.sqrt(sum / FRAME) >= VOICED_RMS) {
                run++;
            } else if (run > 0) {
                lengths.append(count++ == 0 ? "" : ", ")
                        .append(String.format(Locale.ROOT, "%.1f s", run * FRAME / 16000.0));
                run = 0;
            }
        }
        return count == 0 ? "" : count + (count == 1 ? " voiced part: " : " voiced parts: ") + lengths;
    }
}
