/*
 * Backend stand-in: a small working replacement of the app's web backend (its
 * ".../webservices/*.php" endpoints) for running and testing the app here. It runs the JDK's
 * built-in HTTP server on 127.0.0.1 and keeps its state in memory (Shop), seeded from
 * /backend-data.json on the class path; it serves /images/placeholder.png for the image URLs it
 * answers. A path is matched by its last segment, whatever comes before it. Form POSTs in, JSON out.
 *
 * Standalone: java backend.BackendServer [port]   (default 8080; prints its base URL, runs until killed)
 * In-process: BackendServer server = BackendServer.start(0); ... server.baseUrl() ... server.stop();
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer server;
    private final String baseUrl;
    private final Shop shop;
    private final byte[] placeholder;

    private BackendServer(HttpServer server) {
        this.server = server;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        this.shop = new Shop(baseUrl);
        this.placeholder = resource("/placeholder.png");
    }

    /** Starts a stand-in with fresh state on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            final BackendServer backend = new BackendServer(http);
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    backend.handle(exchange);
                }
            });
            http.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT" */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(backend.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Shop.Form form = new Shop.Form();
            parse(exchange.getRequestURI().getRawQuery(), form);
            parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), form);

            if (name.equals("placeholder.png") && placeholder != null) {
                send(exchange, 200, "image/png", placeholder);
            } else if (name.equals("staticPageData.php")) {
                String html;
                synchronized (shop) {
                    html = shop.staticPage(form.get("pageid"));
                }
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, Object> answer;
                synchronized (shop) {
                    answer = shop.call(name, form);
                }
                if (answer == null) {
                    send(exchange, 404, JSON, "{\"status\":\"404\",\"msg\":\"Unknown endpoint\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, JSON, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** Adds the fields of form-encoded text ("a=1&b=2&", as Volley sends it) to form. */
    private static void parse(String text, Shop.Form form) throws IOException {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static byte[] resource(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            return in == null ? null : read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
