package com.belvodex.fengdream_parents.testutil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Test access to the stand-in server (stubs/server): starts it once per JVM and signs in as a user.
 * The server class is loaded through the system class loader, so Robolectric's sandbox loader does not
 * make a second copy with its own data.
 */
public class StubServer {
    /** The account seeded in stubs/server/data.json. */
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    public static void start() {
        call("startOnce");
    }

    /** The SMS code the server last "sent" to this phone (what the user reads on the phone), or null. */
    public static String sentSms(String phone) {
        return (String) call("sentSms", phone);
    }

    /** The orders the server keeps for the user signed in with this token (JSON array text). */
    public static String orders(String token) {
        return (String) call("orders", token);
    }

    /** The reports the server keeps for a circle post (JSON array text). */
    public static String reports(String cid) {
        return (String) call("reports", cid);
    }

    /** Signs in the seeded account with a real login request and saves what LoginActivity saves. Returns the token. */
    public static String login() {
        return login(PHONE, PASSWORD);
    }

    public static String login(String phone, String password) {
        start();
        JSONObject answer = JSON.parseObject(post("https://www.app-host.example/parents/auth/login",
                "phone", phone, "password", md5(password + "fzm"), "registration_id", ""));
        if (answer.getIntValue("code") != 200) {
            throw new IllegalStateException("login refused: " + answer.getString("msg"));
        }
        JSONObject data = answer.getJSONObject("data");
        PrefersUtils.putBoolean("is_login", true);
        PrefersUtils.putString("token", data.getString("token"));
        PrefersUtils.putString("USER_PHONE", data.getString("phone"));
        PrefersUtils.putString("LEVEL_NAME", data.getString("level_name"));
        PrefersUtils.putString("LEVEL_ICON", data.getString("level_icon"));
        return data.getString("token");
    }

    private static final java.util.concurrent.atomic.AtomicLong phones = new java.util.concurrent.atomic.AtomicLong(System.nanoTime() % 90000000);

    /** A phone number no account has yet (the server's accounts are shared by every test in the JVM). */
    public static String newPhone() {
        return "137" + String.format("%08d", phones.incrementAndGet() % 100000000);
    }

    /** Registers an account the way RegisterActivity does: image code, SMS code, then reg. */
    public static void register(String phone, String password) {
        start();
        String img = JSON.parseObject(post("https://www.app-host.example/Client/common/getImgCode", "phone", phone))
                .getJSONObject("data").getString("code");
        post("https://www.app-host.example/Client/common/sendMsg", "phone", phone, "img_code", img.substring(2, 6));
        JSONObject answer = JSON.parseObject(post("https://www.app-host.example/parents/auth/reg",
                "phone", phone, "password", md5(password + "fzm"), "code", sentSms(phone)));
        if (answer.getIntValue("code") != 200) {
            throw new IllegalStateException("register refused: " + answer.getString("msg"));
        }
    }

    /** A form POST to the server; answers the raw envelope text. */
    public static String post(String url, String... keyValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(URLEncoder.encode(keyValues[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new String(read(c.getInputStream()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A GET (for files the server serves, e.g. uploads). */
    public static byte[] get(String url) throws IOException {
        return read(new URL(url).openStream());
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object call(String method, String... args) {
        try {
            Class<?> server = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer");
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            return server.getMethod(method, types).invoke(null, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("stub server: " + method, e);
        }
    }
}
