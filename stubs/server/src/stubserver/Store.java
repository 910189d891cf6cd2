// Stand-in for the app's server: its data (loaded from data.json, then kept and changed in memory only),
// sign-in tokens, image and SMS codes, uploads folder, and the list helpers (filter, sort, distance, pages of 10).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

final class Store {
    static final int PAGE_SIZE = 10;
    static JSONObject db;
    static File uploads;
    static final Map<String, String> tokens = new HashMap<>();   // token -> user id
    static final Map<String, String> imgCodes = new HashMap<>(); // phone -> image code
    static final Map<String, String> smsCodes = new HashMap<>(); // phone -> SMS code

    static void load(File file) {
        try {
            db = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
            uploads = Files.createTempDirectory("stub-uploads").toFile();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file.getAbsolutePath(), e);
        }
    }

    static JSONArray arr(String name) {
        JSONArray a = db.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            db.put(name, a);
        }
        return a;
    }

    /** The records of a list, filtered. */
    static List<JSONObject> all(String name, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < arr(name).size(); i++) {
            JSONObject o = arr(name).getJSONObject(i);
            if (keep.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    static JSONObject find(String name, String key, String value) {
        List<JSONObject> l = all(name, o -> value.equals(o.getString(key)));
        return l.isEmpty() ? null : l.get(0);
    }

    static JSONObject need(String name, String key, String value, String msg) {
        JSONObject o = value.isEmpty() ? null : find(name, key, value);
        if (o == null) {
            throw new StubServer.Refused(400, msg);
        }
        return o;
    }

    static String nextId(String name, String key) {
        long max = 0;
        for (JSONObject o : all(name, o -> true)) {
            max = Math.max(max, num(o, key).longValue());
        }
        return String.valueOf(max + 1);
    }

    static JSONObject userByToken(String token) {
        String id = token.isEmpty() ? null : tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    static String login(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getString("id"));
        return token;
    }

    /** A per-user set kept in memory (follows, likes). */
    static JSONArray set(JSONObject user, String name) {
        if (user.getJSONArray(name) == null) {
            user.put(name, new JSONArray());
        }
        return user.getJSONArray(name);
    }

    static boolean in(JSONObject user, String name, String value) {
        return user != null && set(user, name).contains(value);
    }

    static Double num(JSONObject o, String key) {
        try {
            return Double.valueOf(o.getString(key));
        } catch (RuntimeException e) {
            return 0d;
        }
    }

    static Comparator<JSONObject> by(String key) {
        return Comparator.comparing(o -> num(o, key));
    }

    static boolean has(String text, String part) {
        return part.isEmpty() || (text != null && text.toLowerCase().contains(part.toLowerCase()));
    }

    /** Page n (1-based, 10 a page) of the list. */
    static JSONArray page(List<JSONObject> list, StubServer.Req r) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(r.p("page")));
        } catch (NumberFormatException ignored) {
        }
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** The point distances are measured from: xy sent with the request, else the user's last sent xy, else the default. */
    static double[] origin(StubServer.Req r) {
        String xy = r.p("xy");
        JSONObject u = r.userOrNull();
        if (!xy.matches("-?[\\d.]+,-?[\\d.]+")) {
            xy = u != null && u.getString("xy") != null ? u.getString("xy") : db.getString("default_xy");
        }
        String[] p = xy.split(",");
        return new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])};
    }

    static double km(double[] from, JSONObject o) {
        double lat1 = Math.toRadians(from[1]), lat2 = Math.toRadians(num(o, "lat"));
        double dLat = lat2 - lat1, dLon = Math.toRadians(num(o, "lon") - from[0]);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String hash(String algorithm, String text) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%0" + (d.length * 2) + "x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy of a record without the in-memory per-user sets. */
    static JSONObject copy(JSONObject o) {
        JSONObject c = new JSONObject(true);
        c.putAll(o);
        c.remove("follows");
        c.remove("zans");
        c.remove("password");
        return c;
    }
}
