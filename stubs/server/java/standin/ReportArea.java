package standin;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the statistics, feedback, correction and word-book servers. Statistics, feedback
 * and corrections are counted; the statistics lines are kept, and a GET of /statistics answers
 * them in the order they came (for tests); collections are kept per user (the "postport" field),
 * added with status 1 and removed with status 0, and listed back newest first.
 */
class ReportArea extends Area {

    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, Map<String, JSONObject>> collections = new HashMap<>();
    private final StringBuilder statistics = new StringBuilder();
    private long created;

    @Override
    protected String[] paths() {
        return new String[]{"/statistics", "/feedback", "/correction", "/collections/"};
    }

    @Override
    protected synchronized void answer(HttpExchange exchange, Map<String, String> form, byte[] body) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/statistics") && exchange.getRequestMethod().equals("GET")) {
            send(exchange, 200, "text/plain; charset=utf-8", statistics.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("/collections/list")) {
            JSONObject request = new JSONObject(form.get("json"));
            List<JSONObject> items = new ArrayList<>(user(request.optString("postport")).values());
            JSONArray list = new JSONArray();
            for (int i = items.size() - 1; i >= 0 && list.length() < request.optInt("size", 200); i--) {
                list.put(items.get(i));
            }
            json(exchange, list);
            return;
        }
        if (path.equals("/collections/sync")) {
            JSONArray changes = new JSONObject(form.get("json")).getJSONArray("collections");
            for (int i = 0; i < changes.length(); i++) {
                JSONObject change = changes.getJSONObject(i);
                Map<String, JSONObject> user = user(change.optString("postport"));
                String key = change.optString("text");
                user.remove(key);
                if (change.optInt("status") == 1) {
                    user.put(key, change.put("createTime", ++created));
                }
            }
        } else {
            // The statistics message or the feedback/correction JSON must be there.
            String data = path.equals("/statistics") ? form.get("data") : new JSONObject(form.get("json")).toString();
            if (data == null || data.isEmpty()) {
                send(exchange, 400, "text/plain", new byte[0]);
                return;
            }
            if (path.equals("/statistics")) {
                statistics.append(data);
            }
        }
        Integer count = counts.get(path);
        counts.put(path, count = count == null ? 1 : count + 1);
        json(exchange, new JSONObject().put("code", 0).put("message", path.substring(1) + " #" + count));
    }

    private Map<String, JSONObject> user(String postport) {
        Map<String, JSONObject> user = collections.get(postport);
        if (user == null) {
            user = new LinkedHashMap<>();
            collections.put(postport, user);
        }
        return user;
    }
}
