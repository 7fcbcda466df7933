package standin;

import com.sun.net.httpserver.HttpExchange;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the translation and dictionary API and the news pages: word look-up ("dicapp"),
 * text translation, suggestions, home cards, news paging ("bbc"), the news page and pronunciation
 * audio; video posters point at the image area. Everything is computed from the words, news,
 * questions and videos of the data file.
 */
class DictionaryArea extends Area {

    @Override
    protected String[] paths() {
        return new String[]{"/dicapp", "/translate", "/suggest", "/cards", "/bbc", "/ntcnews/", "/audio/"};
    }

    @Override
    protected void answer(HttpExchange exchange, Map<String, String> form, byte[] body) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (path.startsWith("/dicapp")) {
            json(exchange, lookUp(trim(form.get("text")), host));
        } else if (path.startsWith("/translate")) {
            json(exchange, translate(trim(form.get("text"))));
        } else if (path.startsWith("/suggest")) {
            json(exchange, suggest(trim(form.get("query"))));
        } else if (path.startsWith("/cards")) {
            json(exchange, "movie".equals(form.get("type")) ? movieCards(host) : wordCards(host));
        } else if (path.startsWith("/bbc")) {
            json(exchange, new JSONObject().put("bbc", news(trim(form.get("key")), parseInt(form.get("page"), 1), host)));
        } else if (path.startsWith("/ntcnews/")) {
            newsPage(exchange, path, "original".equals(form.get("transmode")));
        } else {
            send(exchange, 200, "audio/wav", silence(path.length()));
        }
    }

    /**
     * The full result of one text: the English word view, the Chinese word view, or a sentence.
     */
    private JSONObject lookUp(String text, String host) throws Exception {
        JSONObject result = new JSONObject();
        result.put("fanyi", translate(text));
        JSONObject word = find("words", "word", text.toLowerCase(Locale.ROOT));
        JSONObject chinese = find("chinese", "word", text);
        if (word != null) {
            String name = word.getString("word");
            result.put("isHasOxford", true);
            result.put("oxford", new JSONObject().put("content", new JSONArray().put(oxfordEntry(word))));
            result.put("phonetic", new JSONArray()
                    .put(phonetic(host, name, word.optString("uk"), "uk"))
                    .put(phonetic(host, name, word.optString("us"), "usa")));
            result.put("level", word.optJSONArray("level"));
            JSONObject bbc = news(name, 1, host);
            if (bbc.getInt("count") > 0) {
                result.put("isHasBbc", true);
                result.put("bbc", bbc);
            }
            JSONObject cet = new JSONObject();
            for (JSONObject question : all("questions", "word", name)) {
                String level = question.getString("level");
                cet.put(level, (cet.has(level) ? cet.getJSONArray(level) : new JSONArray()).put(question));
            }
            if (cet.length() > 0) {
                result.put("isHasCect", true);
                result.put("cect", new JSONObject().put("doc", cet));
            }
            JSONArray videos = new JSONArray();
            for (JSONObject video : all("videos", "word", name)) {
                videos.put(new JSONObject(video.toString())
                        .put("docid", "v" + video.getLong("vid"))
                        .put("video_big_pic", poster(host, video.getLong("vid"))));
            }
            if (videos.length() > 0) {
                result.put("isHasVideo", true);
                result.put("valsaRo", new JSONObject().put("doc", videos));
            }
        } else if (chinese != null) {
            result.put("isHasChinese", true);
            JSONArray examples = new JSONArray();
            JSONArray sources = chinese.getJSONArray("examples");
            for (int i = 0; i < sources.length(); i++) {
                examples.put(sources.get(i));
            }
            JSONArray senses = new JSONArray();
            JSONArray meanings = chinese.getJSONArray("senses");
            for (int i = 0; i < meanings.length(); i++) {
                senses.put(new JSONObject().put("description", meanings.getString(i))
                        .put("example", i == 0 ? examples : new JSONArray()));
            }
            result.put("chinese", new JSONArray().put(new JSONObject()
                    .put("word", chinese.getString("word"))
                    .put("phonetic", chinese.getString("pinyin"))
                    .put("category", new JSONArray().put(new JSONObject().put("sense", senses)))));
        }
        return result;
    }

    private static JSONObject oxfordEntry(JSONObject word) throws Exception {
        JSONArray content = new JSONArray();
        JSONArray usual = word.getJSONArray("usual");
        JSONArray examples = word.getJSONArray("examples");
        for (int i = 0; i < usual.length(); i++) {
            JSONObject group = usual.getJSONObject(i);
            JSONArray core = new JSONArray();
            JSONArray values = group.getJSONArray("values");
            for (int j = 0; j < values.length(); j++) {
                JSONArray example = new JSONArray();
                if (j == 0 && i < examples.length()) {
                    example.put(examples.get(i));
                }
                core.put(new JSONObject().put("index", String.valueOf(j + 1))
                        .put("detail", new JSONObject().put("en", word.getString("word")).put("zh", values.getString(j)))
                        .put("example", example));
            }
            content.put(new JSONObject().put("headerAdditionInfo", "")
                    .put("item", new JSONObject().put("pos", group.getString("pos")).put("core", core)));
        }
        return new JSONObject()
                .put("word", word.getString("word"))
                .put("phonetic", word.optString("uk"))
                .put("rarelyWordDict", new JSONObject().put("isHaveRarelyWord", 0).put("rarelyWordList", new JSONArray()))
                .put("usual", usual)
                .put("content", content)
                .put("phrases", word.getJSONArray("phrases"))
                .put("phrasalVerbs", new JSONArray())
                .put("derivatives", new JSONArray())
                .put("origin", new JSONArray());
    }

    private static JSONObject phonetic(String host, String word, String symbol, String type) throws Exception {
        return new JSONObject().put("text", symbol).put("type", type)
                .put("filename", "http://" + host + "/audio/" + word + "_" + type + ".wav");
    }

    /**
     * Translates word by word: English words by their first meaning, Chinese by the longest
     * dictionary word at each place; what the data file lacks stays as it is, with its spaces.
     */
    static JSONObject translate(String text) throws Exception {
        boolean chinese = hasChinese(text);
        StringBuilder out = new StringBuilder();
        if (chinese) {
            int i = 0;
            while (i < text.length()) {
                JSONObject match = null;
                for (JSONObject entry : all("chinese", null, null)) {
                    String word = entry.getString("word");
                    if (text.startsWith(word, i) && (match == null || word.length() > match.getString("word").length())) {
                        match = entry;
                    }
                }
                if (match == null) {
                    out.append(text.charAt(i++));
                } else {
                    if (out.length() > 0 && Character.isLetter(out.charAt(out.length() - 1))) {
                        out.append(' ');
                    }
                    out.append(match.getJSONArray("senses").getString(0));
                    i += match.getString("word").length();
                }
            }
        } else {
            StringBuilder token = new StringBuilder();
            for (int i = 0; i <= text.length(); i++) {
                char c = i < text.length() ? text.charAt(i) : ' ';
                if (Character.isLetter(c) || c == '\'') {
                    token.append(c);
                    continue;
                }
                if (token.length() > 0) {
                    JSONObject word = find("words", "word", token.toString().toLowerCase(Locale.ROOT));
                    if (word == null && token.toString().endsWith("s")) {
                        word = find("words", "word", token.substring(0, token.length() - 1).toLowerCase(Locale.ROOT));
                    }
                    out.append(word == null ? token : word.getJSONArray("usual").getJSONObject(0).getJSONArray("values").getString(0));
                    token.setLength(0);
                }
                if (i < text.length()) {
                    out.append(c == '.' && (i + 1 == text.length() || Character.isWhitespace(text.charAt(i + 1))) ? '。' : c == ',' ? '，' : c);
                }
            }
        }
        return new JSONObject()
                .put("from", chinese ? "zh-CHS" : "en")
                .put("to", chinese ? "en" : "zh-CHS")
                .put("text", text)
                .put("orig_text", text)
                .put("dit", chinese ? out.toString() : out.toString().replaceAll("(?<=[\\p{IsHan}。，]) +(?=[\\p{IsHan}。，])", ""))
                .put("errorCode", "0");
    }

    /**
     * [query, [words starting with it]].
     */
    private static JSONArray suggest(String query) throws Exception {
        JSONArray words = new JSONArray();
        String prefix = query.toLowerCase(Locale.ROOT);
        if (!prefix.isEmpty()) {
            for (String list : new String[]{"words", "chinese"}) {
                for (JSONObject entry : all(list, null, null)) {
                    if (entry.getString("word").startsWith(prefix)) {
                        words.put(entry.getString("word"));
                    }
                }
            }
        }
        return new JSONArray().put(query).put(words);
    }

    /**
     * Word cards: the graded words, each with its meanings on lines.
     */
    private static JSONArray wordCards(String host) throws Exception {
        JSONArray cards = new JSONArray();
        for (JSONObject word : all("words", null, null)) {
            if (word.getJSONArray("level").length() > 0) {
                cards.put(card(word, host));
            }
        }
        return cards;
    }

    private static JSONObject movieCards(String host) throws Exception {
        JSONArray items = new JSONArray();
        for (JSONObject video : all("videos", null, null)) {
            JSONObject word = find("words", "word", video.getString("word"));
            items.put(card(word, host)
                    .put("id", video.getLong("vid"))
                    .put("vid", video.getLong("vid"))
                    .put("aid", video.getString("aid"))
                    .put("cid", video.getString("cid"))
                    .put("videoName", video.getString("video_name"))
                    .put("displayVideoName", video.getString("video_name"))
                    .put("year", video.getString("year"))
                    .put("score", String.valueOf(video.getDouble("score")))
                    .put("playCount", String.valueOf(video.getLong("play_count")))
                    .put("posterUrl", poster(host, video.getLong("vid")))
                    .put("wordStartTime", video.getString("start"))
                    .put("wordEndTime", video.getString("end")));
        }
        return new JSONObject().put("item", items);
    }

    private static JSONObject card(JSONObject word, String host) throws Exception {
        StringBuilder paraphrase = new StringBuilder();
        JSONArray usual = word.getJSONArray("usual");
        for (int i = 0; i < usual.length(); i++) {
            JSONObject group = usual.getJSONObject(i);
            if (i > 0) {
                paraphrase.append("\\n");
            }
            paraphrase.append(group.getString("pos")).append(' ');
            JSONArray values = group.getJSONArray("values");
            for (int j = 0; j < values.length(); j++) {
                paraphrase.append(j > 0 ? "；" : "").append(values.getString(j));
            }
        }
        String name = word.getString("word");
        return new JSONObject()
                .put("word", name)
                .put("phonetic", word.optString("uk"))
                .put("phoneticUk", word.optString("uk"))
                .put("phoneticUsa", word.optString("us"))
                .put("paraphrase", paraphrase.toString())
                .put("ukPath", "http://" + host + "/audio/" + name + "_uk.wav")
                .put("usaPath", "http://" + host + "/audio/" + name + "_usa.wav");
    }

    /**
     * One page of the news whose title or summary holds the key.
     */
    private static JSONObject news(String key, int page, String host) throws Exception {
        JSONArray matches = new JSONArray();
        String needle = key.toLowerCase(Locale.ROOT);
        int index = 0;
        for (JSONObject item : all("news", null, null)) {
            String text = (item.getString("title") + " " + item.getString("summary")).toLowerCase(Locale.ROOT);
            if (!needle.isEmpty() && text.contains(needle)) {
                matches.put(new JSONObject(item.toString())
                        .put("link", "http://" + host + "/ntcnews/" + index + "?transmode=translation"));
            }
            index++;
        }
        int size = data().getInt("newsPageSize");
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(matches.length(), page * size); i++) {
            items.put(matches.get(i));
        }
        return new JSONObject()
                .put("count", matches.length())
                .put("pageNum", page)
                .put("totalPage", (matches.length() + size - 1) / size)
                .put("items", items);
    }

    /**
     * The article page: the English title and summary, or the Chinese title above them when
     * translated.
     */
    private static void newsPage(HttpExchange exchange, String path, boolean original) throws Exception {
        JSONArray news = data().getJSONArray("news");
        int index = parseInt(path.substring("/ntcnews/".length()), -1);
        if (index < 0 || index >= news.length()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        JSONObject item = news.getJSONObject(index);
        String html = "<html><body><h1>" + item.getString("title") + "</h1>"
                + (original ? "" : "<h2>" + item.getString("zh_title") + "</h2>")
                + "<p>" + item.getString("summary") + "</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A mono 8 kHz 16-bit WAV of silence, a tenth of a second per character of the path.
     */
    private static byte[] silence(int length) {
        int data = length * 1600;
        ByteBuffer wav = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        return wav.array();
    }

    /**
     * A poster of the video on the image area of this server, its colour taken from the video id.
     */
    private static String poster(String host, long vid) {
        return "http://" + host + "/img/320x180/" + String.format(Locale.ROOT, "%06x", (vid * 2654435761L) & 0xffffff) + ".jpg";
    }

    private static boolean hasChinese(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }

    private static String trim(String value) {
        return value == null ? "" : value.trim();
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
