package cmsstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the CMS web service behind http://api.example/api/cms/, which can't be had here.
 * It serves the categories of a data file (a JSON array of objects with "Id", "ParentId", "Title"
 * and "HtmlContent"; stubs/cms/cms-data.json by default) on a free port of this machine:
 * GetCategoryByParentId?parentId=N answers the categories whose parent is N, Search?searchKey=T
 * those whose title or content holds T. start() points the JVM's http.proxyHost and http.proxyPort
 * at it, so the app's requests to the URLs as written reach it; the proxied request carries the
 * absolute URI, whose path and query are read.
 */
public class CmsStub implements HttpHandler {

    public static final String DEFAULT_DATA = "stubs/cms/cms-data.json";

    private final JSONArray categories;
    private final HttpServer server;

    private CmsStub(JSONArray categories) throws IOException {
        this.categories = categories;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/cms/", this);
        server.start();
    }

    public static CmsStub start(String dataFile) throws IOException, JSONException {
        String data = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        CmsStub stub = new CmsStub(new JSONArray(data));
        System.setProperty("http.proxyHost", stub.server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
        return stub;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        JSONArray answer = new JSONArray();
        int status = 200;
        try {
            if (path.equals("/api/cms/GetCategoryByParentId")) {
                int parentId = Integer.parseInt(parameter(query, "parentId"));
                for (int i = 0; i < categories.length(); i++)
                    if (categories.getJSONObject(i).getInt("ParentId") == parentId)
                        answer.put(categories.getJSONObject(i));
            } else if (path.equals("/api/cms/Search")) {
                String key = parameter(query, "searchKey").toLowerCase(Locale.ROOT);
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject category = categories.getJSONObject(i);
                    String text = category.getString("Title") + "\n" + category.optString("HtmlContent");
                    if (!key.isEmpty() && text.toLowerCase(Locale.ROOT).contains(key))
                        answer.put(category);
                }
            } else {
                status = 404;
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
        }
        byte[] body = (status == 200 ? answer.toString() : "[]").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The URL-decoded value of one query parameter; throws when it is missing. */
    private static String parameter(String query, String name) {
        for (String pair : (query == null ? "" : query).split("&"))
            if (pair.startsWith(name + "="))
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
        throw new IllegalArgumentException("missing " + name);
    }
}
