package standin;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

import org.json.JSONObject;

/**
 * Stands in for the app-update server: the version check answers the newest version of the data
 * file with a download link on this server; the download sends that version's package, whose
 * bytes are computed from its version code and size.
 */
class UpdateArea extends Area {

    @Override
    protected String[] paths() {
        return new String[]{"/version", "/download/"};
    }

    @Override
    protected void answer(HttpExchange exchange, Map<String, String> form, byte[] body) throws Exception {
        JSONObject app = data().getJSONObject("app");
        int versionCode = app.getInt("versionCode");
        String name = "dict_" + versionCode + ".apk";
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/version")) {
            json(exchange, new JSONObject()
                    .put("info", app.getString("info"))
                    .put("versionCode", versionCode)
                    .put("size", app.getInt("apkSize"))
                    .put("downloadUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/download/" + name));
        } else if (path.equals("/download/" + name)) {
            byte[] apk = new byte[app.getInt("apkSize")];
            // Only these first two bytes follow the ZIP layout of a real package. The rest depend
            // on nothing but the version code and the index, so the download can be checked for
            // size and content but holds no entries to install.
            apk[0] = 'P';
            apk[1] = 'K';
            for (int i = 2; i < apk.length; i++) {
                apk[i] = (byte) (versionCode + i);
            }
            send(exchange, 200, "application/vnd.android.package-archive", apk);
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }
}
