// Stand-in for the app's server (the parents' portal API): listens on 127.0.0.1, HTTPS :443 with its own
// self-signed certificate and HTTP :80, and answers every path the app posts to from data.json (see Api).
// Answers are {"code":200,"msg":"...","data":X}; refused requests carry another code (400, 401 not logged in, 404).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {
    private static boolean started;
    private static boolean shared; // started by tests: a port in use is another test JVM's server

    /** Starts the server once per JVM (tests call this through the system class loader). */
    public static synchronized void startOnce() {
        if (started) {
            return;
        }
        started = true;
        shared = true;
        // Threads created from a daemon thread are daemons, so the server never keeps a test JVM alive.
        Thread t = new Thread(() -> start(), "stub-server-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The SMS code last "sent" to a phone and not used yet (what the user would read on the phone), or null. */
    public static String sentSms(String phone) {
        synchronized (Api.class) {
            return Store.smsCodes.get(phone);
        }
    }

    /** The orders the server keeps for the user signed in with this token, as JSON text (what a test reads back). */
    public static String orders(String token) {
        synchronized (Api.class) {
            JSONObject u = Store.userByToken(token);
            return JSON.toJSONString(u == null ? new java.util.ArrayList<>() : Store.all("orders", o -> u.getString("id").equals(o.getString("uid"))));
        }
    }

    /** The reports the server keeps for a circle post, as JSON text (what a test reads back). */
    public static String reports(String cid) {
        synchronized (Api.class) {
            return JSON.toJSONString(Store.all("reports", r -> cid.equals(r.getString("cid"))));
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("stub server ready: https :" + port("stub.https.port", 443) + ", http :" + port("stub.http.port", 80));
    }

    static File dir() {
        return new File(System.getProperty("stub.dir", "stubs/server"));
    }

    private static int port(String name, int def) {
        return Integer.parseInt(System.getProperty(name, String.valueOf(def)));
    }

    private static void start() {
        Store.load(new File(dir(), "data.json"));
        Api.register();
        try {
            SSLContext ssl = SSLContext.getInstance("TLS");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(dir(), "keystore.p12"))) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            ssl.init(kmf.getKeyManagers(), null, null);
            serve(() -> {
                HttpsServer https = HttpsServer.create();
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                return https;
            }, port("stub.https.port", 443));
            serve(HttpServer::create, port("stub.http.port", 80));
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    interface Factory {
        HttpServer create() throws IOException;
    }

    private static void serve(Factory factory, int port) throws IOException {
        if (!bind(factory.create(), port)) {
            if (!shared) {
                throw new BindException("port " + port + " is in use");
            }
            // Another JVM (a parallel test run) serves this port now, from the same data: use it, and take the port over
            // as soon as it is free again.
            System.err.println("stub server: port " + port + " in use, using the server listening there until it is free");
            Thread retry = new Thread(() -> {
                try {
                    do {
                        Thread.sleep(250);
                    } while (!bind(factory.create(), port));
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                }
            }, "stub-server-bind-" + port);
            retry.setDaemon(true);
            retry.start();
        }
    }

    private static boolean bind(HttpServer server, int port) throws IOException {
        try {
            server.bind(new InetSocketAddress("127.0.0.1", port), 50);
        } catch (BindException e) {
            server.stop(0);
            return false;
        }
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return true;
    }

    /** A request: normalized path, form fields (urlencoded or multipart) and uploaded files. */
    static final class Req {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        Req(String path) {
            this.path = path;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        JSONObject userOrNull() {
            return Store.userByToken(p("token"));
        }

        JSONObject user() {
            JSONObject u = userOrNull();
            if (u == null) {
                throw new Refused(401, "请先登录");
            }
            return u;
        }
    }

    /** A refused request: answered with this code and message. */
    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            java.net.URI uri = ex.getRequestURI();
            // A target starting with "//" parses as an authority: put it back in front of the path.
            String raw = (uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getRawPath();
            String path = raw.replaceAll("/+", "/").replaceAll("^/", "");
            path = URLDecoder.decode(path, "UTF-8");
            if ("GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
                return;
            }
            Req req = new Req(path.toLowerCase().replaceAll("/$", ""));
            readQuery(req, ex.getRequestURI().getRawQuery());
            readBody(req, ex);
            JSONObject answer = new JSONObject(true);
            try {
                Object data = Api.call(req);
                answer.put("code", 200);
                answer.put("msg", "ok");
                answer.put("data", data);
            } catch (Refused r) {
                answer.put("code", r.code);
                answer.put("msg", r.getMessage());
                answer.put("data", null);
            }
            System.err.println("stub server: POST /" + path + " " + req.params.keySet() + " -> " + answer.get("code"));
            send(ex, 200, "application/json; charset=utf-8",
                    JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void serveFile(HttpExchange ex, String path) throws IOException {
        String lower = path.toLowerCase();
        if (lower.startsWith("uploads/")) {
            File f = new File(Store.uploads, path.substring("uploads/".length()));
            if (f.isFile() && f.getParentFile().equals(Store.uploads)) {
                String type = Files.probeContentType(f.toPath());
                send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
                return;
            }
        } else if (lower.matches(".*\\.(png|jpg|jpeg|gif)$")) {
            // The data file names pictures by path only: each is drawn as a small solid square of its own colour.
            send(ex, 200, "image/png", png(path.hashCode() & 0xffffff));
            return;
        }
        send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
    }

    private static void readQuery(Req req, String query) throws IOException {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                req.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void readBody(Req req, HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            readMultipart(req, body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else {
            readQuery(req, new String(body, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body (ISO-8859-1 keeps one char per byte, so indexes are byte offsets). */
    private static void readMultipart(Req req, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int headersEnd = all.indexOf("\r\n\r\n", start);
            int next = all.indexOf("\r\n" + delim, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = all.substring(start, headersEnd);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                req.files.put(name, content);
                req.fileNames.put(name, new String(headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1")
                        .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A 48x48 PNG of one colour. */
    static byte[] png(int rgb) {
        int size = 48;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length};
        out.write(head, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }
}
