package standin;

import com.sun.net.httpserver.HttpExchange;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stands in for the passport server of the login SDK. "/passport/config" sends the dynamic config
 * (the sign-in and logout addresses on this server); "/passport/login" signs in the installation
 * that asks through the provider it names: the user id, name and avatars (pictures of
 * {@link ImageArea}) come from the provider and the installation id, and each sign-in opens a new
 * session (sgid) until "/passport/logout".
 */
class PassportArea extends Area {

    private final Map<String, String> sessions = new HashMap<>();

    @Override
    protected String[] paths() {
        return new String[]{"/passport/"};
    }

    @Override
    protected synchronized void answer(HttpExchange exchange, Map<String, String> form, byte[] body) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (isEmpty(form.get("client_id")) || isEmpty(form.get("code"))) {
            send(exchange, 400, "application/json", new JSONObject().put("status", 10001)
                    .put("statusText", "client_id and code are required").toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/passport/config")) {
            json(exchange, new JSONObject().put("connectSSOLoginUrl", base + "/passport/login")
                    .put("logoutUrl", base + "/passport/logout"));
        } else if (path.equals("/passport/login") && !isEmpty(form.get("provider")) && !isEmpty(form.get("instance_id"))) {
            String provider = form.get("provider");
            String userId = md5(provider + form.get("instance_id")).substring(0, 12) + "@" + provider + ".passport";
            String sgid = md5(userId + sessions.size() + System.nanoTime());
            sessions.put(sgid, userId);
            // The avatars are pictures of the image area, in the user's own colour.
            String colour = "/" + userId.substring(0, 6) + ".png";
            json(exchange, new JSONObject().put("userid", userId).put("sgid", sgid)
                    .put("uniqname", provider + "_" + userId.substring(0, 6)).put("gender", "0")
                    .put("accouttype", provider).put("tiny_avatar", base + "/img/32x32" + colour)
                    .put("mid_avatar", base + "/img/64x64" + colour).put("large_avatar", base + "/img/128x128" + colour));
        } else if (path.equals("/passport/logout") && sessions.remove(form.get("sgid")) != null) {
            json(exchange, new JSONObject().put("status", 0));
        } else {
            send(exchange, 404, "application/json", new JSONObject().put("status", 10002)
                    .put("statusText", "no such request or session").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
