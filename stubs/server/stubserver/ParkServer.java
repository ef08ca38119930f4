// Back-end replacement of the park's web services (stand-in; the real servers can't be had here).
// One JDK HttpServer on 127.0.0.1:80 and an HttpsServer on :443 serve every host name the app calls
// (src/test/hosts maps them here); each area class registers one handler per endpoint path.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ParkServer {

    /** An endpoint: returns a String, JSONObject, JSONArray or Resp. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A reply with a status other than 200 or another content type. */
    public static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        public Resp(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        public Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One request: query, form and JSON body fields are read alike through param(). */
    public static final class Req {
        public final String method, host, path, body;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        private JSONObject json;

        Req(String method, String host, String path, String query, String body, Map<String, String> headers)
                throws Exception {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
            this.headers.putAll(headers);
            parseForm(query, params);
            String b = body.trim();
            if (b.startsWith("{")) {
                json = new JSONObject(b);
                for (String k : json.keySet()) params.put(k, String.valueOf(json.opt(k)));
            } else if (b.startsWith("[")) {
                json = new JSONObject().put("items", new JSONArray(b));
            } else {
                parseForm(b, params);
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public JSONObject json() {
            return json == null ? new JSONObject() : json;
        }
    }

    private static final Map<String, Handler> routes = new LinkedHashMap<>();
    /** Every request the replacement answered, newest last, for tests to read. */
    private static final List<Req> log = new ArrayList<>();
    private static boolean started;

    private ParkServer() {
    }

    public static void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** Starts the servers once per JVM and registers every area's endpoints. */
    public static synchronized void start() throws Exception {
        if (started) return;
        CmsApi.register();
        LoginApi.register();
        TicketApi.register();
        PaymentApi.register();
        ContentApi.register();
        QueueApi.register();
        CouponApi.register();
        HotelApi.register();
        NotifyApi.register();
        ReserveApi.register();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", ParkServer::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "park-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
        started = true;
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore",
                "target/android/stub-server.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void serve(HttpExchange ex) {
        int status = 200;
        String type = "application/json";
        byte[] b;
        try {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            Req r = new Req(ex.getRequestMethod(), headers.getOrDefault("host", "").replaceAll(":\\d+$", ""),
                    URLDecoder.decode(path, "UTF-8"), ex.getRequestURI().getRawQuery(), body, headers);
            synchronized (ParkServer.class) {
                log.add(r);
            }
            Handler h = find(r.path);
            Object res = h == null ? new Resp(404, "text/plain", "no such endpoint: " + r.path) : h.handle(r);
            if (res instanceof Resp) {
                status = ((Resp) res).status;
                type = ((Resp) res).type;
                b = ((Resp) res).body;
            } else {
                b = String.valueOf(res).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            type = "text/plain";
            b = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        } catch (Exception ignored) {
            ex.close();
        }
    }

    /** Exact path first, then the longest registered prefix ending in '/'. */
    private static synchronized Handler find(String path) {
        Handler h = routes.get(path);
        String best = null;
        if (h == null) {
            for (String p : routes.keySet()) {
                if (p.endsWith("/") && path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
            }
            if (best != null) h = routes.get(best);
        }
        return h;
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (Exception ignored) {
                // not form data
            }
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    /** Seed data from stubs/data/<name>. */
    public static JSONObject seed(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data", name)), StandardCharsets.UTF_8));
    }

    /** The row whose field has this value (compared as text), or null. */
    static JSONObject find(JSONArray rows, String key, String value) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equals(value)) return rows.getJSONObject(i);
        }
        return null;
    }

    /** A whole number sent as text, or 0. */
    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Requests whose path ends with the given suffix, for tests. */
    public static synchronized List<Req> requests(String pathSuffix) {
        List<Req> found = new ArrayList<>();
        for (Req r : log) if (r.path.endsWith(pathSuffix)) found.add(r);
        return found;
    }
}
