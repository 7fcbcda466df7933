package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the OCR server (POST v2/ocr/json) that the camera's picture screen uploads its
 * photo to, as the multipart part "pic". It finds the lines of text in the photo: pixels far from
 * the paper colour (taken from the border) are ink, rows of ink make a line, wide gaps split a line
 * into words and narrow ones into letters. A word is read by its outline, which letters rise above
 * the x-height and which fall below the baseline, against the English words of the data file; a
 * word with no such outline there is left out, and so is a line with no word read. Each line
 * answers its text, its ink colour (in blue, green, red order, as the app reads it), the paper
 * behind it as a base64 PNG and its four corners.
 */
public class OcrArea extends Area {
    /** Sum of the channel differences from the paper colour at which a pixel counts as ink. */
    private static final int INK = 160;

    @Override
    protected String[] paths() {
        return new String[]{"/v2/ocr/json"};
    }

    @Override
    protected void answer(HttpExchange exchange, Map<String, String> form, byte[] body) throws Exception {
        byte[] jpeg = part(body, exchange.getRequestHeaders().getFirst("Content-Type"), "pic");
        BufferedImage image = jpeg == null ? null : ImageIO.read(new ByteArrayInputStream(jpeg));
        if (image == null) {
            send(exchange, 400, "text/plain", "no picture in part \"pic\"".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONArray result = read(image);
        json(exchange, new JSONObject().put("success", result.length() > 0 ? "1" : "0").put("result", result));
    }

    private static JSONArray read(BufferedImage image) throws Exception {
        int w = image.getWidth();
        int h = image.getHeight();
        int paper = paperColour(image);
        boolean[][] ink = new boolean[h][w];
        int[] rowInk = new int[h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                ink[y][x] = distance(image.getRGB(x, y), paper) >= INK;
                rowInk[y] += ink[y][x] ? 1 : 0;
            }
        }
        JSONArray result = new JSONArray();
        for (int[] rows : runs(rowInk, 2)) {
            int top = rows[0];
            int bottom = rows[1];
            if (bottom - top < 8) {
                continue;
            }
            int[] columnInk = new int[w];
            for (int y = top; y < bottom; y++) {
                for (int x = 0; x < w; x++) {
                    columnInk[x] += ink[y][x] ? 1 : 0;
                }
            }
            JSONObject block = block(image, ink, paper, top, bottom, runs(columnInk, 0));
            if (block != null) {
                result.put(block);
            }
        }
        return result;
    }

    private static JSONObject block(BufferedImage image, boolean[][] ink, int paper, int top, int bottom,
                                    List<int[]> letters) throws Exception {
        // Each letter's highest and lowest ink row; the line's baseline and x-height come from them.
        int n = letters.size();
        int[] tops = new int[n];
        int[] bottoms = new int[n];
        for (int i = 0; i < n; i++) {
            tops[i] = bottom;
            for (int y = top; y < bottom; y++) {
                for (int x = letters.get(i)[0]; x < letters.get(i)[1]; x++) {
                    if (ink[y][x]) {
                        tops[i] = Math.min(tops[i], y);
                        bottoms[i] = Math.max(bottoms[i], y);
                    }
                }
            }
        }
        int[] sorted = bottoms.clone();
        Arrays.sort(sorted);
        int baseline = sorted[n / 2];
        int xTop = top;
        for (int i = 0; i < n; i++) {
            if (bottoms[i] - tops[i] > (bottom - top) / 4 && tops[i] < baseline) {
                xTop = Math.max(xTop, tops[i]);
            }
        }
        int margin = Math.max(1, (baseline - xTop) * 15 / 100);
        int space = (baseline - xTop) * 45 / 100;
        StringBuilder text = new StringBuilder();
        StringBuilder outline = new StringBuilder();
        for (int i = 0; i <= n; i++) {
            if (i == n || (i > 0 && letters.get(i)[0] - letters.get(i - 1)[1] > space)) {
                String word = word(outline.toString());
                if (word != null) {
                    text.append(text.length() > 0 ? " " : "").append(word);
                }
                outline.setLength(0);
            }
            if (i < n && bottoms[i] - tops[i] > (bottom - top) / 4) {
                outline.append(tops[i] < xTop - margin ? (bottoms[i] > baseline + margin ? 'J' : 'A')
                        : bottoms[i] > baseline + margin ? 'D' : 'x');
            }
        }

        if (text.length() == 0) {
            return null;
        }

        // The line's box with a little paper round it, the ink's mean colour and the paper behind
        // (the pixels close to the page's paper colour; the ink's soft edges count as neither).
        int left = Math.max(0, letters.get(0)[0] - 2);
        int right = Math.min(image.getWidth(), letters.get(n - 1)[1] + 2);
        int y0 = Math.max(0, top - 2);
        int y1 = Math.min(image.getHeight(), bottom + 2);
        long[] inkSum = new long[4];
        long[] paperSum = new long[4];
        for (int y = y0; y < y1; y++) {
            for (int x = left; x < right; x++) {
                int rgb = image.getRGB(x, y);
                if (!ink[y][x] && distance(rgb, paper) >= INK / 4) {
                    continue;
                }
                long[] sum = ink[y][x] ? inkSum : paperSum;
                sum[0] += (rgb >> 16) & 0xff;
                sum[1] += (rgb >> 8) & 0xff;
                sum[2] += rgb & 0xff;
                sum[3]++;
            }
        }
        BufferedImage patch = new BufferedImage(right - left, y1 - y0, BufferedImage.TYPE_INT_RGB);
        Graphics g = patch.getGraphics();
        g.setColor(paperSum[3] == 0 ? new Color(paper) : new Color((int) (paperSum[0] / paperSum[3]),
                (int) (paperSum[1] / paperSum[3]), (int) (paperSum[2] / paperSum[3])));
        g.fillRect(0, 0, patch.getWidth(), patch.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(patch, "png", png);
        return new JSONObject()
                .put("content", text + "\n")
                .put("textcolor", inkSum[2] / inkSum[3] + "," + inkSum[1] / inkSum[3] + "," + inkSum[0] / inkSum[3])
                .put("background", Base64.getEncoder().encodeToString(png.toByteArray()))
                .put("frame", new JSONArray().put(left + "," + y0).put(right + "," + y0)
                        .put(right + "," + y1).put(left + "," + y1));
    }

    /**
     * The English word of the data file with this outline: per letter A rises above the x-height,
     * D falls below the baseline, J does both, x does neither.
     */
    private static String word(String outline) throws Exception {
        if (outline.isEmpty()) {
            return null;
        }
        JSONArray words = data().getJSONArray("words");
        for (int i = 0; i < words.length(); i++) {
            String word = words.getJSONObject(i).getString("word");
            StringBuilder shape = new StringBuilder();
            for (char c : word.toCharArray()) {
                shape.append(c == 'j' ? 'J' : "gpqy".indexOf(c) >= 0 ? 'D'
                        : "bdfhiklt".indexOf(c) >= 0 || !Character.isLowerCase(c) ? 'A' : 'x');
            }
            if (shape.toString().equals(outline)) {
                return word;
            }
        }
        return null;
    }

    /**
     * [start, end) of each stretch whose counts are above the floor.
     */
    private static List<int[]> runs(int[] counts, int floor) {
        List<int[]> runs = new ArrayList<>();
        int start = -1;
        for (int i = 0; i <= counts.length; i++) {
            boolean on = i < counts.length && counts[i] > floor;
            if (on && start < 0) {
                start = i;
            } else if (!on && start >= 0) {
                runs.add(new int[]{start, i});
                start = -1;
            }
        }
        return runs;
    }

    /**
     * The mean colour of the picture's outermost pixels.
     */
    private static int paperColour(BufferedImage image) {
        long r = 0, g = 0, b = 0, n = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y : new int[]{0, image.getHeight() - 1}) {
                int rgb = image.getRGB(x, y);
                r += (rgb >> 16) & 0xff;
                g += (rgb >> 8) & 0xff;
                b += rgb & 0xff;
                n++;
            }
        }
        return (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }

    private static int distance(int a, int b) {
        return Math.abs(((a >> 16) & 0xff) - ((b >> 16) & 0xff)) + Math.abs(((a >> 8) & 0xff) - ((b >> 8) & 0xff))
                + Math.abs((a & 0xff) - (b & 0xff));
    }

    /**
     * The bytes of the named part of a multipart body, null when there is none.
     */
    private static byte[] part(byte[] body, String type, String name) {
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String mark = new String(boundary, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(mark);
        while (start >= 0) {
            int next = text.indexOf(mark, start + mark.length());
            int headersEnd = text.indexOf("\r\n\r\n", start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                return null;
            }
            String headers = text.substring(start, headersEnd).replace(" ", "");
            if (headers.contains("name=\"" + name + "\"")) {
                return Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            }
            start = next;
        }
        return null;
    }
}
