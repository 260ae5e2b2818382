/*
 * Stand-in for the maker's two servers, used by the tests and the start only, on 127.0.0.1:8765
 * (strings.xml's api_palmera_address and the manifest's com.parse.SERVER_URL): the app API at /api
 * (op=ping, and op=app_stickers answered from a catalogue file) and the Parse REST calls that
 * saving an installation makes (create and update of /parse/classes/_Installation). It keeps every
 * request it got as "METHOD path [query] [body]".
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class Backend implements HttpHandler {

    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public final Map<String, JSONObject> installations = new ConcurrentHashMap<String, JSONObject>();
    public String catalogue;
    private final HttpServer server;

    public Backend(String catalogue) throws IOException {
        this.catalogue = catalogue;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(method + " " + path + (query == null ? "" : " " + query) + (body.isEmpty() ? "" : " " + body));
        int code = 200;
        String answer;
        try {
            if (path.equals("/api")) {
                answer = ("&" + query + "&").contains("&op=app_stickers&")
                        ? new String(Files.readAllBytes(Paths.get(catalogue)), StandardCharsets.UTF_8)
                        : "{\"result\":\"ok\"}";
            } else if (path.equals("/parse/classes/_Installation") && method.equals("POST")) {
                // Parse Server gives random ten-character objectIds, and for a POST with an
                // installationId it already stores it updates that installation. Here every POST
                // adds a new numbered entry, and headers such as X-Parse-Application-Id are not
                // checked.
                String id = "installation" + (installations.size() + 1);
                installations.put(id, new JSONObject(body));
                code = 201;
                answer = new JSONObject().put("objectId", id).put("createdAt", now()).toString();
            } else if (path.startsWith("/parse/classes/_Installation/") && method.equals("PUT")) {
                // An unknown objectId leaves fields null, so the update fails with a 400 naming
                // the exception, where Parse Server answers 404 with error code 101.
                JSONObject fields = installations.get(path.substring(path.lastIndexOf('/') + 1));
                JSONObject update = new JSONObject(body);
                for (Iterator<String> keys = update.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fields.put(key, update.get(key));
                }
                answer = new JSONObject().put("updatedAt", now()).toString();
            } else {
                code = 404;
                answer = "{\"error\":\"not found\"}";
            }
        } catch (Exception e) {
            code = 400;
            answer = "{\"error\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
