// Stand-in for the shop's PHP back end (http://shop.example and http://update.example), which is
// not to be had here. Tests and the start run it; the app does not ship it. The app reaches it
// through the JVM's http.proxyHost/http.proxyPort, so every URL in the app stays as written.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;

/**
 * Routes /web/index.php on its query parameters a and do (c is always "api"); serves the
 * pictures and files the answers point at. Every answer is computed from the request and
 * {@link State}; the catalogue and regions come from shop-data.json beside this folder.
 */
public class ShopServer extends NanoHTTPD {

    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** A request's parameters (query, form and multipart fields) and uploaded files. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> files = new HashMap<>();

        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        public int getInt(String key) {
            String value = get(key).trim();
            return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final JsonObject data;
    public State state;
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final AtomicInteger answered = new AtomicInteger();

    public ShopServer(int port) throws IOException {
        this(port, new File("stubs/shop-server/shop-data.json"));
    }

    public ShopServer(int port, File dataFile) throws IOException {
        super("127.0.0.1", port);
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
        reset();
    }

    /** Forgets every user, order and record: the shop as its data file gives it. */
    public void reset() {
        synchronized (routes) {
            state = new State(data);
            routes.clear();
            new CatalogApi(this).register();
            new AccountApi(this).register();
            new CartApi(this).register();
            new OrderApi(this).register();
            new DistributionApi(this).register();
        }
    }

    /** How many requests have been answered so far. */
    public int answered() {
        return answered.get();
    }

    /** Starts the stand-in on a free port (0) or the given one and points this JVM at it. */
    public static ShopServer startAndUse(int port) throws IOException {
        ShopServer server = new ShopServer(port);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getListeningPort()));
        System.setProperty("http.nonProxyHosts", "");
        return server;
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("shop server stand-in on port " + server.getListeningPort()
                + "; use it as the HTTP proxy of http://shop.example");
    }

    void register(String a, String action, Route route) {
        routes.put(a + "/" + action, route);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri().replaceFirst("^https?://[^/]+", "");
        try {
            if (path.startsWith("/attachment/")) {
                return file(path);
            }
            Req req = new Req();
            if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
                // The app's multipart text parts are UTF-8 without a charset, as PHP reads them;
                // NanoHTTPD would decode them as ASCII.
                String type = session.getHeaders().get("content-type");
                if (type != null && type.startsWith("multipart/") && !type.contains("charset")) {
                    session.getHeaders().put("content-type", type + "; charset=UTF-8");
                }
                session.parseBody(req.files);
            }
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                req.params.put(e.getKey(), e.getValue().get(0));
            }
            for (Map.Entry<String, String> e : req.files.entrySet()) {
                // NanoHTTPD deletes its temp files after the reply: keep each upload as a picture.
                String url = "http://shop.example/attachment/upload/" + (uploads.size() + 1) + ".jpg";
                synchronized (uploads) {
                    uploads.put(url.replaceFirst("^http://[^/]+", ""), Files.readAllBytes(new File(e.getValue()).toPath()));
                }
                e.setValue(url);
                req.params.put(e.getKey(), url);
            }
            String key = req.get("a") + "/" + req.get("do");
            Route route;
            synchronized (routes) {
                route = routes.get(key);
            }
            if (!path.endsWith("/web/index.php") || route == null) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no route " + path + " " + key);
            }
            Object answer;
            synchronized (routes) {
                answer = route.handle(req);
            }
            answered.incrementAndGet();
            if (answer instanceof String) {
                return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", (String) answer);
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", GSON.toJson(answer));
        } catch (Exception e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    /** Uploaded pictures as sent; any other file is a plain picture in a colour of its name. */
    private Response file(String path) throws IOException {
        byte[] bytes;
        synchronized (uploads) {
            bytes = uploads.get(path);
        }
        if (bytes == null) {
            BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
            g.fillRect(0, 0, 120, 120);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            bytes = out.toByteArray();
        }
        String mime = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
        return newFixedLengthResponse(Response.Status.OK, mime, new ByteArrayInputStream(bytes), bytes.length);
    }

    /** A JSON object from key, value pairs, in order. */
    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The usual answer: suc 1 or 0 and a message. */
    public static Map<String, Object> result(boolean ok, String msg) {
        return map("suc", ok ? 1 : 0, "msg", msg);
    }
}
