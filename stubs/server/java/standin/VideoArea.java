package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the player SDK's video info server and its video files. The info
 * ({@code /v4/video/channelinfo/<vid>.json?site=..}) answers the video of that vid and site in
 * {@code standin/videos.json}, with the url of its clip on this server; a vid or site it doesn't
 * have gets 404. The clip ({@code /v4/video/clip/<vid>.mp4}) is an MP4 header (ftyp, moov/mvhd)
 * whose length is the video's duration; a video marked "gone" has no clip (404).
 */
class VideoArea extends Area {

    private static JSONArray videos;

    @Override
    protected String[] paths() {
        return new String[]{"/v4/video/"};
    }

    @Override
    protected void answer(HttpExchange exchange, Map<String, String> form, byte[] body) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/v4/video/channelinfo/") && path.endsWith(".json")) {
            JSONObject video = find(path.substring("/v4/video/channelinfo/".length(), path.length() - 5),
                    form.get("site"));
            if (video == null) {
                send(exchange, 404, "application/json", "{\"status\":404}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String clip = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/v4/video/clip/"
                    + video.getLong("vid") + ".mp4";
            JSONObject data = new JSONObject()
                    .put("vid", video.getLong("vid"))
                    .put("aid", video.getLong("aid"))
                    .put("cid", video.getLong("cid"))
                    .put("site", video.getInt("site"))
                    .put("video_name", title(video.getLong("vid")))
                    .put("cate_code", video.getString("cate"))
                    .put("total_duration", video.getDouble("duration"))
                    .put("start_time", video.getLong("head"))
                    .put("end_time", video.getLong("tail"))
                    .put("url_nor_mp4", clip)
                    .put("download_url", clip);
            json(exchange, new JSONObject().put("status", 200).put("data", data));
        } else if (path.startsWith("/v4/video/clip/") && path.endsWith(".mp4")) {
            JSONObject video = find(path.substring("/v4/video/clip/".length(), path.length() - 4), null);
            if (video == null || video.optBoolean("gone")) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "video/mp4", mp4Header(Math.round(video.getDouble("duration") * 1000)));
            }
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /**
     * The video with that vid (and site, when given), or null.
     */
    private static JSONObject find(String vid, String site) throws Exception {
        JSONArray list = videos();
        for (int i = 0; i < list.length(); i++) {
            JSONObject video = list.getJSONObject(i);
            if (String.valueOf(video.getLong("vid")).equals(vid)
                    && (site == null || String.valueOf(video.getInt("site")).equals(site))) {
                return video;
            }
        }
        return null;
    }

    /**
     * The title on the clip's card in the data file, as the cards show it; "" for a clip without a card.
     */
    private static String title(long vid) throws Exception {
        JSONObject card = find("videos", "vid", String.valueOf(vid));
        return card == null ? "" : card.getString("video_name");
    }

    private static synchronized JSONArray videos() throws Exception {
        if (videos == null) {
            InputStream in = VideoArea.class.getResourceAsStream("/standin/videos.json");
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            videos = new JSONObject(scanner.next()).getJSONArray("videos");
            scanner.close();
        }
        return videos;
    }

    /**
     * ftyp box, then a moov box holding a version 0 mvhd box with timescale 1000.
     */
    private static byte[] mp4Header(long durationMs) throws IOException {
        // This clip has only ftyp and a moov with mvhd, with no track or media data, unlike a real
        // video file. Only its length can be read from it.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(16);
        out.writeBytes("ftypisom");
        out.writeInt(512);
        out.writeInt(8 + 108);
        out.writeBytes("moov");
        out.writeInt(108);
        out.writeBytes("mvhd");
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(1000);
        out.writeInt((int) durationMs);
        out.writeInt(0x00010000);
        out.writeShort(0x0100);
        out.write(new byte[10]);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int value : matrix) {
            out.writeInt(value);
        }
        out.write(new byte[24]);
        out.writeInt(2);
        return bytes.toByteArray();
    }
}
