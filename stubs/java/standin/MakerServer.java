/*
 * Stand-in for the app maker's two servers (the ad-settings server and the app service whose base
 * URL MakSekure gives), which can't be had here. It listens on loopback only and answers from the
 * data it is handed, per package name:
 *   {"<package>": {"settings": {"ads": 1, "ad_click": 3, "banner": "...", ...},
 *                  "version_code": 21, "places": [{"id": 1, "ads": [{"name", "package_name", "icon"}]}]}}
 * POST .../getAllData.php    (package_name)               the stored ad settings, JSON null where none
 * POST <base>check_version_code (package_name, version_code) {"flag": true} when a newer code is stored
 * POST <base>display_ads     (package_name, country)      {"places": [...]} as stored
 * POST <base>download_app    (package_name)               counts the package's downloads, answers the count
 * The splash's fixed URL reaches it through the JVM's http.proxyHost/http.proxyPort; the others
 * through the system property "maksekure.url" = "http://127.0.0.1:<port>/".
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class MakerServer {
    private static final String[] SETTINGS = {"ads", "packagename", "ad_click", "rectbanner1", "banner",
            "Interstitial", "appopen", "splash1"};

    private final JSONObject data;
    private final Map<String, Integer> downloads = new HashMap<>();
    private final HttpServer server;

    public MakerServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public synchronized int getDownloads(String packageName) {
        return downloads.getOrDefault(packageName, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject app = data.optJSONObject(String.valueOf(form.get("package_name")));
        if (app == null) {
            app = new JSONObject();
        }
        int status = 200;
        String reply;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                reply = "POST only";
            } else if (path.endsWith("/getAllData.php")) {
                JSONObject stored = app.optJSONObject("settings");
                JSONObject settings = new JSONObject();
                for (String key : SETTINGS) {
                    settings.put(key, stored != null && stored.has(key) ? stored.get(key) : JSONObject.NULL);
                }
                reply = settings.toString();
            } else if (path.endsWith("/check_version_code")) {
                int posted = Integer.parseInt(form.get("version_code"));
                reply = new JSONObject().put("flag", app.optInt("version_code", Integer.MIN_VALUE) > posted).toString();
            } else if (path.endsWith("/display_ads")) {
                JSONArray places = app.optJSONArray("places");
                reply = new JSONObject().put("places", places != null ? places : new JSONArray()).toString();
            } else if (path.endsWith("/download_app")) {
                synchronized (this) {
                    int count = getDownloads(form.get("package_name")) + 1;
                    downloads.put(form.get("package_name"), count);
                    reply = String.valueOf(count);
                }
            } else {
                status = 404;
                reply = "not found";
            }
        } catch (JSONException | NumberFormatException e) {
            status = 400;
            reply = String.valueOf(e.getMessage());
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
