// Stand-in for the app's server: the endpoints (paths compared without regard to letter case), each computing
// its answer from the request and the data in Store. Lists are filtered by the params the app sends and paged.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import stubserver.StubServer.Refused;
import stubserver.StubServer.Req;

import static stubserver.Store.*;

final class Api {
    interface Route {
        Object run(Req r) throws IOException;
    }

    private static final Map<String, Route> routes = new HashMap<>();
    private static final Random random = new Random();
    private static int teacherBatch;

    private static void on(String paths, Route route) {
        for (String p : paths.split("\\|")) {
            routes.put(p.toLowerCase(), route);
        }
    }

    static synchronized Object call(Req r) throws Refused {
        Route route = routes.get(r.path);
        if (route == null) {
            throw new Refused(404, "接口不存在: " + r.path);
        }
        try {
            return route.run(r);
        } catch (IOException e) {
            throw new Refused(500, e.toString());
        }
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static void check(boolean ok, String msg) {
        if (!ok) {
            throw new Refused(400, msg);
        }
    }

    static void register() {
        account();
        content();
        circle();
        orders();
    }

    // ---------------------------------------------------------------- accounts, codes, profile, uploads, config

    private static JSONObject loginView(JSONObject u, String token) {
        JSONObject level = level(u);
        return obj("id", u.getString("id"), "token", token, "phone", u.getString("phone"),
                "level_id", level.getIntValue("level_id"), "level_name", level.getString("level_name"), "level_icon", level.getString("level_icon"));
    }

    private static JSONObject level(JSONObject u) {
        JSONObject l = find("levels", "level_id", u.getString("level_id"));
        return l != null ? l : arr("levels").getJSONObject(0);
    }

    private static void checkSms(String phone, String code) {
        check(!code.isEmpty() && code.equals(smsCodes.get(phone)), "短信验证码错误");
        smsCodes.remove(phone);
    }

    private static void account() {
        on("parents/auth/login", r -> {
            JSONObject u = need("users", "phone", r.p("phone"), "账号不存在");
            check(u.getString("password").equalsIgnoreCase(r.p("password")), "密码错误");
            u.put("registration_id", r.p("registration_id"));
            return loginView(u, login(u));
        });
        on("parents/auth/wxLogin", r -> {
            check(!r.p("openid").isEmpty(), "微信授权失败");
            JSONObject u = find("users", "openid", r.p("openid"));
            if (u == null) {
                u = obj("id", nextId("users", "id"), "phone", "", "password", "", "openid", r.p("openid"),
                        "p_img", r.p("headimgurl"), "parent_name", r.p("nickname"), "level_id", 1, "money", "0.00", "week_money", "0.00",
                        "relationship", "", "child_name", "", "child_sex", "", "child_school", "", "child_grade", "");
                arr("users").add(u);
            }
            JSONObject v = loginView(u, login(u));
            v.put("code", u.getString("phone").isEmpty() ? 2 : 1); // 2: no phone bound yet
            return v;
        });
        on("Client/common/getImgCode", r -> {
            check(r.p("phone").matches("1\\d{10}"), "手机号为空或错误");
            String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                code.append(chars.charAt(random.nextInt(chars.length())));
            }
            imgCodes.put(r.p("phone"), code.substring(2, 6));
            return obj("code", code.toString());
        });
        on("Client/common/sendMsg", r -> {
            String img = imgCodes.remove(r.p("phone"));
            check(img != null && img.equalsIgnoreCase(r.p("img_code")), "图形验证码错误");
            String sms = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(r.p("phone"), sms);
            System.err.println("SMS to " + r.p("phone") + ": " + sms);
            return obj();
        });
        on("parents/auth/reg", r -> {
            check(r.p("phone").matches("1\\d{10}"), "手机号为空或错误");
            check(find("users", "phone", r.p("phone")) == null, "该手机号已注册");
            check(!r.p("password").isEmpty(), "请输入密码");
            checkSms(r.p("phone"), r.p("code"));
            arr("users").add(obj("id", nextId("users", "id"), "phone", r.p("phone"), "password", r.p("password"), "openid", "",
                    "p_img", "", "parent_name", "", "level_id", 1, "money", "0.00", "week_money", "0.00",
                    "relationship", "", "child_name", "", "child_sex", "", "child_school", "", "child_grade", ""));
            return obj();
        });
        on("Parents/auth/findPwd", r -> {
            JSONObject u = need("users", "phone", r.p("phone"), "账号不存在");
            checkSms(r.p("phone"), r.p("code"));
            u.put("password", r.p("password"));
            return obj();
        });
        on("Parents/auth/bindPhone", r -> {
            JSONObject u = r.user();
            checkSms(r.p("phone"), r.p("code"));
            JSONObject other = find("users", "phone", r.p("phone"));
            if (other != null && other != u) {
                return obj("code", 302, "token", r.p("token"));
            }
            u.put("phone", r.p("phone"));
            u.put("password", r.p("password"));
            return obj("code", 301, "token", r.p("token"));
        });
        on("client/common/signOut", r -> {
            r.user();
            tokens.remove(r.p("token"));
            return obj();
        });
        on("parents/chat/getNetEaseToken", r -> {
            JSONObject u = r.user();
            return obj("accid", "parent_" + u.getString("id"), "token", hash("MD5", "nim" + r.p("token")));
        });
        on("parents/UserCenter/info", r -> {
            JSONObject u = copy(r.user());
            JSONObject level = level(u);
            u.put("level_id", level.getIntValue("level_id"));
            u.put("level_name", level.getString("level_name"));
            u.put("level_icon", level.getString("level_icon"));
            u.remove("openid");
            u.remove("xy");
            u.remove("registration_id");
            return u;
        });
        on("parents/UserCenter/editInfo", r -> {
            JSONObject u = r.user();
            for (String k : new String[]{"child_sex", "child_name", "relationship", "parent_name", "child_school", "child_grade"}) {
                if (r.params.containsKey(k)) {
                    u.put(k, r.p(k));
                }
            }
            if (r.params.containsKey("img")) {
                u.put("p_img", r.p("img"));
            }
            return obj();
        });
        on("parents/UserCenter/editPw", r -> {
            JSONObject u = r.user();
            check(u.getString("password").equalsIgnoreCase(r.p("password")), "原密码错误");
            check(!r.p("new_pw").isEmpty(), "请输入新密码");
            u.put("password", r.p("new_pw"));
            return obj();
        });
        on("parents/UserCenter/editPhone", r -> {
            JSONObject u = r.user();
            check(u.getString("password").equalsIgnoreCase(r.p("password")), "密码错误");
            check(r.p("new_phone").matches("1\\d{10}"), "手机号为空或错误");
            check(find("users", "phone", r.p("new_phone")) == null, "该手机号已注册");
            checkSms(r.p("new_phone"), r.p("code"));
            u.put("phone", r.p("new_phone"));
            return obj();
        });
        on("parents/UserCenter/feedback", r -> {
            JSONObject u = r.user();
            check(!r.p("content").isEmpty(), "请填写反馈内容");
            arr("feedback").add(obj("uid", u.getString("id"), "type", r.p("type"), "title", r.p("title"), "content", r.p("content"), "time", now()));
            return obj();
        });
        on("Teacher/Approve/educa", r -> {
            JSONObject u = r.user();
            check(!r.p("name").isEmpty() && !r.p("phone").isEmpty(), "请填写机构名称和电话");
            arr("cooperation").add(obj("uid", u.getString("id"), "name", r.p("name"), "address", r.p("address"),
                    "phone", r.p("phone"), "content", r.p("content"), "time", now()));
            return obj();
        });
        on("client/common/uploadImg", r -> obj("img", store(r, "img")));
        on("client/common/uploadVideo", r -> obj("video", store(r, "video")));
        on("Client/Common/config", r -> db.getJSONObject("config"));
        on("client/common/getVersion", r -> db.getJSONObject("version"));
        on("Parents/Home/startimg", r -> obj("img", db.getString("start_img")));
        on("client/Common/getVipState", r -> obj("pvip_option", db.getJSONObject("config").getString("pvip_option")));
        on("Client/Common/vipIntroduce", r -> db.getString("vip_introduce"));
        on("parents/message/index", r -> {
            String uid = r.user().getString("id");
            List<JSONObject> l = all("messages", m -> uid.equals(m.getString("uid")));
            l.sort(by("mid").reversed());
            return page(l, r);
        });
        on("parents/message/del", r -> {
            String uid = r.user().getString("id");
            JSONObject m = need("messages", "mid", r.p("mid"), "消息不存在");
            check(uid.equals(m.getString("uid")), "消息不存在");
            arr("messages").remove(m);
            return obj();
        });
    }

    /** Saves an uploaded file and answers its path, which a GET of that path serves back. */
    private static String store(Req r, String field) throws IOException {
        byte[] bytes = r.files.get(field);
        check(bytes != null && bytes.length > 0, "请选择文件");
        String name = r.fileNames.get(field);
        String ext = name != null && name.matches(".*\\.[A-Za-z0-9]{1,5}") ? name.substring(name.lastIndexOf('.')) : "";
        String stored = UUID.randomUUID().toString().replace("-", "") + ext.toLowerCase();
        Files.write(new File(uploads, stored).toPath(), bytes);
        return "uploads/" + stored;
    }

    // ---------------------------------------------------------------- home, lists, details

    private static JSONObject teacherView(JSONObject t, double[] from) {
        JSONObject v = copy(t);
        v.put("teacher_id", t.getString("t_id"));
        v.put("grade", t.getString("t_grade"));
        v.put("distance", String.format("%.1fkm", km(from, t)));
        return v;
    }

    /** An institution; jigou lists (MechBean) read star and view_num as ints, the others as strings. */
    private static JSONObject placeView(JSONObject s, double[] from, boolean ints) {
        JSONObject v = copy(s);
        v.put("managed_id", s.getString("st_id"));
        v.put("distance", String.format("%.1fkm", km(from, s)));
        v.put("star", ints ? (Object) num(s, "star").intValue() : s.getString("star"));
        v.put("view_num", ints ? (Object) num(s, "view_num").intValue() : s.getString("view_num"));
        return v;
    }

    private static JSONObject classView(JSONObject c) {
        JSONObject v = copy(c);
        v.put("oc_id", c.getString("olid"));
        return v;
    }

    private static JSONObject videoView(JSONObject v) {
        JSONObject o = copy(v);
        o.put("video_id", v.getString("vid"));
        return o;
    }

    private static JSONObject activityView(JSONObject a, JSONObject user) {
        JSONObject v = copy(a);
        String st = a.getString("st_id");
        v.put("collection", in(user, "follows", "teacher:" + st) || in(user, "follows", "managed:" + st) ? 1 : -1);
        return v;
    }

    private static List<JSONObject> views(List<JSONObject> l, java.util.function.Function<JSONObject, JSONObject> f) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : l) {
            out.add(f.apply(o));
        }
        return out;
    }

    private static <T> List<T> first(List<T> l, int n) {
        return new ArrayList<>(l.subList(0, Math.min(n, l.size())));
    }

    /** A subject filter matches the subject itself or its group (a first-level subject such as 小学). */
    private static boolean subject(JSONObject o, String p) {
        return p.isEmpty() || has(o.getString("subject"), p) || p.equals(o.getString("s_group"));
    }

    private static List<JSONObject> teachers(Req r) {
        double[] from = origin(r);
        List<JSONObject> l = views(all("teachers", t -> (has(t.getString("name"), r.p("keyword")) || has(t.getString("subject"), r.p("keyword")))
                && subject(t, r.p("subject")) && has(t.getString("t_grade"), r.p("grade"))
                && (r.p("identity").isEmpty() || r.p("identity").equals("0") || r.p("identity").equals(t.getString("t_type")))
                && has(t.getString("province"), r.p("province")) && has(t.getString("city"), r.p("city"))
                && has(t.getString("area"), r.p("area"))), t -> teacherView(t, from));
        if (r.p("distance").equals("1")) {
            l.sort(Comparator.comparing(t -> km(from, t)));
        } else if (r.p("price").equals("1")) {
            l.sort(by("price"));
        } else if (r.p("price").equals("2")) {
            l.sort(by("price").reversed());
        } else if (r.p("score").equals("1")) {
            l.sort(by("score").reversed());
        }
        return l;
    }

    private static List<JSONObject> places(Req r, String type, boolean ints) {
        double[] from = origin(r);
        String kw = r.p("keyword");
        List<JSONObject> l = views(all("institutions", s -> s.getString("s_type").equals(type)
                && (has(s.getString("s_name"), kw) || has(s.getString("s_content"), kw) || has(s.getString("c_name"), kw))
                && subject(s, r.p("subject")) && has(s.getString("province"), r.p("province"))
                && has(s.getString("city"), r.p("city")) && has(s.getString("area"), r.p("area"))), s -> placeView(s, from, ints));
        if (r.p("distance").equals("1")) {
            l.sort(Comparator.comparing(s -> km(from, s)));
        } else if (r.p("star").equals("1")) {
            l.sort(by("star").reversed());
        } else if (r.p("order").equals("4")) {
            l.sort(by("view_num").reversed());
        }
        return l;
    }

    private static List<JSONObject> classes(Req r) {
        String kw = r.p("keyword"), price = r.p("price"), quality = r.p("quality");
        List<JSONObject> l = views(all("online_classes", c -> (has(c.getString("title"), kw) || has(c.getString("t_name"), kw) || has(c.getString("name"), kw))
                && subject(c, r.p("subject")) && has(c.getString("grade"), r.p("grade"))
                && (price.isEmpty() || price.equals("1") == (num(c, "price") == 0))
                && (quality.isEmpty() || quality.equals("0") || quality.equals(c.getString("quality")))
                && (r.p("tid").isEmpty() || r.p("tid").equals(c.getString("tid")))
                && (r.p("u_type").isEmpty() || r.p("u_type").equals(c.getString("u_type")))), Api::classView);
        if (r.p("order").equals("2")) {
            l.sort(by("price").reversed());
        } else if (r.p("order").equals("3")) {
            l.sort(by("price"));
        } else if (r.p("order").equals("4")) {
            l.sort(by("view").reversed());
        }
        return l;
    }

    private static List<JSONObject> videos(Req r) {
        String kw = r.p("keyword");
        return views(all("videos", v -> (has(v.getString("title"), kw) || has(v.getString("desc"), kw))
                && (r.p("cate_id").isEmpty() || r.p("cate_id").equals(v.getString("cate_id")))
                && (r.p("st_id").isEmpty() || r.p("st_id").equals(v.getString("st_id")))), Api::videoView);
    }

    private static List<JSONObject> news(Req r, String type) {
        List<JSONObject> l = all("news", n -> type.equals(n.getString("type")) && has(n.getString("news_title"), r.p("keyword")));
        l.sort(Comparator.comparing((JSONObject n) -> n.getString("add_time")).reversed());
        return l;
    }

    private static void content() {
        on("parents/home/home", r -> {
            JSONObject user = r.userOrNull();
            double[] from = origin(r);
            Map<String, Integer> subjectCount = new HashMap<>();
            for (JSONObject t : all("teachers", t -> true)) {
                subjectCount.merge(t.getString("subject"), 1, Integer::sum);
            }
            List<String> hot = new ArrayList<>(subjectCount.keySet());
            hot.sort(Comparator.comparing((String s) -> -subjectCount.get(s)).thenComparing(s -> s));
            JSONArray hotSub = new JSONArray();
            for (String s : first(hot, 6)) {
                hotSub.add(obj("s_name", s));
            }
            JSONArray newsBlocks = new JSONArray();
            for (int type = 0; type < 2; type++) {
                JSONArray items = new JSONArray();
                for (JSONObject n : first(news(r, String.valueOf(type)), 3)) {
                    items.add(obj("news_id", n.getString("news_id"), "news_title", n.getString("news_title")));
                }
                newsBlocks.add(obj("cate_img", db.getJSONArray("news_cate_img").getString(type), "item", items));
            }
            List<JSONObject> vids = videos(new Req(""));
            vids.sort(by("view_num").reversed());
            List<JSONObject> managed = views(all("institutions", s -> true), s -> placeView(s, from, false));
            managed.sort(Comparator.comparing(s -> km(from, s)));
            List<JSONObject> teachers = views(all("teachers", t -> true), t -> teacherView(t, from));
            teachers.sort(by("score").reversed());
            List<JSONObject> cls = classes(new Req(""));
            cls.sort(by("view").reversed());
            return obj("banner", db.getJSONArray("banners"), "hot_sub", hotSub, "news", newsBlocks,
                    "category", db.getJSONArray("categories"), "video", first(vids, 4), "managed", first(managed, 4),
                    "teacher", first(teachers, 4), "online_class", first(cls, 4),
                    "activity", first(views(all("activities", a -> true), a -> activityView(a, user)), 3),
                    "circle", first(circles(r, "1", null), 3), "youth", first(circles(r, "2", null), 3));
        });
        on("parents/home/sendxy", r -> {
            check(r.p("xy").matches("-?[\\d.]+,-?[\\d.]+"), "位置格式错误");
            r.user().put("xy", r.p("xy"));
            return obj();
        });
        on("parents/home/recTeacher", r -> {
            double[] from = origin(r);
            List<JSONObject> l = views(all("teachers", t -> true), t -> teacherView(t, from));
            teacherBatch = (teacherBatch + 4) % Math.max(1, l.size());
            List<JSONObject> out = new ArrayList<>();
            for (int i = 0; i < Math.min(4, l.size()); i++) {
                out.add(l.get((teacherBatch + i) % l.size()));
            }
            return out;
        });
        on("parents/home/subjects", r -> arr("subjects"));
        on("Teacher/mine/chose", r -> arr("grades"));
        on("parents/Home/categoryList", r -> arr("categories"));
        on("parents/home/videoList", r -> obj("banner", arr("video_banners"), "list", page(videos(r), r)));
        on("Parents/video/index", r -> page(videos(r), r));
        on("parents/home/videoDetail|parents/video/detail", r -> {
            JSONObject v = need("videos", "vid", r.p("video_id"), "视频不存在");
            v.put("view_num", String.valueOf(num(v, "view_num").intValue() + 1));
            JSONObject d = videoView(v);
            d.put("list", views(all("videos", o -> o != v && o.getString("cate_id").equals(v.getString("cate_id"))), Api::videoView));
            return d;
        });
        on("parents/Home/reportClass|parents/Video/reportClass", r -> {
            JSONObject u = r.user();
            need("videos", "vid", r.p("video_id"), "视频不存在");
            arr("reports").add(obj("uid", u.getString("id"), "video_id", r.p("video_id"), "time", now()));
            return obj();
        });
        on("parents/OnlineClass/Carousel", r -> arr("class_banners"));
        on("parents/OnlineClass/index", r -> page(classes(r), r));
        on("parents/OnlineClass/detail", r -> {
            JSONObject c = need("online_classes", "olid", r.p("olid"), "课程不存在");
            JSONObject d = classView(c);
            d.put("list", views(all("online_classes", o -> o != c && o.getString("tid").equals(c.getString("tid"))
                    && o.getString("u_type").equals(c.getString("u_type"))), Api::classView));
            return d;
        });
        on("parents/onlineClass/evaluate_list", r -> {
            List<JSONObject> l = all("class_evaluations", e -> e.getString("olid").equals(r.p("olid")));
            l.sort(Comparator.comparing((JSONObject e) -> e.getString("create_time")).reversed());
            return page(l, r);
        });
        on("parents/teacher/index", r -> page(teachers(r), r));
        on("parents/Educational/index", r -> page(places(r, "2", true), r));
        on("parents/Managed/index", r -> page(places(r, "1", false), r));
        on("parents/home/starManaged", r -> {
            List<JSONObject> l = places(r, "1", false);
            l.addAll(places(r, "2", false));
            l.removeIf(s -> num(s, "star") < 4);
            if (!r.p("distance").equals("1")) {
                l.sort(by("star").reversed());
            }
            return page(l, r);
        });
        on("parents/home/newsList", r -> page(news(r, "0"), r));
        on("parents/home/activityList", r -> page(news(r, "1"), r));
        on("parents/Activity/index", r -> {
            JSONObject user = r.userOrNull();
            return page(views(all("activities", a -> has(a.getString("title"), r.p("keyword")) || has(a.getString("s_name"), r.p("keyword"))),
                    a -> activityView(a, user)), r);
        });
        // following: teachers, institutions (managed) and parents, kept per user
        on("parents/teacher/collectTeacher", r -> follow(r, "teacher:", r.p("teacher_id"), true));
        on("parents/UserCenter/cancelColTeacher", r -> follow(r, "teacher:", r.p("teacher_id"), false));
        on("parents/managed/collectManaged", r -> follow(r, "managed:", r.p("managed_id"), true));
        on("parents/UserCenter/cancelColManaged", r -> follow(r, "managed:", r.p("managed_id"), false));
        on("parents/UserCenter/collectParents", r -> follow(r, "parent:", r.p("pid"), true));
        on("parents/UserCenter/cancelColParents", r -> follow(r, "parent:", r.p("parent_id"), false));
    }

    private static Object follow(Req r, String kind, String id, boolean on) {
        JSONArray follows = set(r.user(), "follows");
        check(!id.isEmpty(), "参数错误");
        if (on) {
            check(!follows.contains(kind + id), "已关注");
            follows.add(kind + id);
        } else {
            check(follows.remove(kind + id), "未关注");
        }
        return obj("collection", on ? 1 : -1);
    }

    // ---------------------------------------------------------------- circle (亲子圈 option 1 / 青春笔记 option 2)

    private static JSONObject author(String uType, String uid) {
        if ("2".equals(uType)) {
            JSONObject t = find("teachers", "t_id", uid);
            return t == null ? null : obj("name", t.getString("name"), "img", t.getString("t_img"), "follow", "teacher:");
        } else if ("3".equals(uType)) {
            JSONObject s = find("institutions", "st_id", uid);
            return s == null ? null : obj("name", s.getString("s_name"), "img", s.getString("s_img"), "follow", "managed:");
        }
        JSONObject u = find("users", "id", uid);
        return u == null ? null : obj("name", u.getString("parent_name"), "img", u.getString("p_img"), "follow", "parent:");
    }

    private static boolean isMe(JSONObject user, JSONObject o) {
        return user != null && "1".equals(o.getString("u_type")) && user.getString("id").equals(o.getString("uid"));
    }

    private static JSONObject commentView(JSONObject c, JSONObject user) {
        JSONObject v = copy(c);
        JSONObject a = author(c.getString("u_type"), c.getString("uid"));
        String item = c.getString("item_id");
        JSONObject to = item == null || item.isEmpty() || item.equals("0") ? null : author(c.getString("item_type"), c.getString("item_id"));
        v.put("uname", a == null ? "" : a.getString("name"));
        v.put("img", a == null ? "" : a.getString("img"));
        v.put("item_name", to == null ? "" : to.getString("name"));
        v.put("my", isMe(user, c) ? 1 : 0);
        return v;
    }

    private static List<JSONObject> comments(String cid, JSONObject user) {
        List<JSONObject> l = views(all("comments", c -> c.getString("cid").equals(cid)), c -> commentView(c, user));
        l.sort(by("comment_id"));
        return l;
    }

    private static JSONObject circleView(JSONObject c, JSONObject user, boolean person) {
        JSONObject v = copy(c);
        JSONObject a = author(c.getString("u_type"), c.getString("uid"));
        List<JSONObject> comment = comments(c.getString("circle_id"), user);
        v.put("uname", a == null ? "" : a.getString("name"));
        v.put("img", a == null ? "" : a.getString("img"));
        v.put("my", isMe(user, c) ? 1 : 0);
        v.put("is_person", person ? 1 : 0);
        v.put("is_zan", in(user, "zans", c.getString("circle_id")) ? 1 : 0);
        v.put("collection", a != null && in(user, "follows", a.getString("follow") + c.getString("uid")) ? 1 : -1);
        v.put("comment", comment);
        v.put("comment_num", String.valueOf(comment.size()));
        return v;
    }

    /** Circle posts of one option (or all when empty), newest first; uid/u_type limit them to one author. */
    private static List<JSONObject> circles(Req r, String option, String[] author) {
        JSONObject user = r.userOrNull();
        List<JSONObject> l = views(all("circles", c -> (option.isEmpty() || option.equals(c.getString("option")))
                && (author == null || (author[0].equals(c.getString("uid")) && author[1].equals(c.getString("u_type"))))),
                c -> circleView(c, user, author != null && !isMe(user, c)));
        l.sort(by("circle_id").reversed());
        return l;
    }

    private static JSONObject ownCircle(Req r, JSONObject user) {
        JSONObject c = need("circles", "circle_id", r.p("cid"), "内容不存在");
        check(isMe(user, c), "只能删除自己发布的内容");
        return c;
    }

    private static void circle() {
        on("parents/Circle/index", r -> {
            if (r.p("type").equals("2")) {
                JSONObject u = r.user();
                return page(circles(r, r.p("option"), new String[]{u.getString("id"), "1"}), r);
            }
            return page(circles(r, r.p("option"), null), r);
        });
        on("parents/Circle/person", r -> {
            check(!r.p("uid").isEmpty(), "参数错误");
            String uType = r.p("u_type").isEmpty() ? "1" : r.p("u_type");
            return page(circles(r, r.p("option"), new String[]{r.p("uid"), uType}), r);
        });
        on("parents/Circle/add", r -> {
            JSONObject u = r.user();
            String cType = r.p("c_type");
            check(r.p("option").matches("[12]"), "参数错误");
            check(cType.matches("[123]"), "参数错误");
            check(!r.p("content").isEmpty() || !r.p("img_list").isEmpty(), "发布内容不能为空");
            JSONArray imgs = new JSONArray();
            if (cType.equals("2")) {
                for (String s : r.p("img_list").split(",")) {
                    if (!s.trim().isEmpty()) {
                        imgs.add(s.trim());
                    }
                }
            }
            JSONObject c = obj("circle_id", nextId("circles", "circle_id"), "option", r.p("option"), "c_type", cType,
                    "content", r.p("content"), "img_list", imgs, "video_url", cType.equals("3") ? r.p("video_url") : "",
                    "video_cover", cType.equals("3") ? r.p("video_cover") : "", "uid", u.getString("id"), "u_type", "1",
                    "c_time", now(), "zan", "0", "view_num", "0");
            arr("circles").add(c);
            return obj("circle_id", c.getString("circle_id"));
        });
        on("parents/Circle/zan", r -> {
            JSONObject u = r.user();
            JSONObject c = need("circles", "circle_id", r.p("cid"), "内容不存在");
            check(!in(u, "zans", r.p("cid")), "您已赞过该内容");
            set(u, "zans").add(r.p("cid"));
            c.put("zan", String.valueOf(num(c, "zan").intValue() + 1));
            return obj("zan", c.getString("zan"));
        });
        on("parents/Circle/delete", r -> {
            JSONObject c = ownCircle(r, r.user());
            arr("circles").remove(c);
            arr("comments").removeAll(all("comments", m -> m.getString("cid").equals(c.getString("circle_id"))));
            return obj();
        });
        on("parents/Circle/addComment", r -> {
            JSONObject u = r.user();
            need("circles", "circle_id", r.p("cid"), "内容不存在");
            check(!r.p("content").isEmpty(), "请输入评论内容");
            JSONObject c = obj("comment_id", nextId("comments", "comment_id"), "cid", r.p("cid"), "content", r.p("content"),
                    "uid", u.getString("id"), "u_type", "1", "item_id", r.p("item_id"), "item_type", r.p("item_type"), "time", now());
            arr("comments").add(c);
            return obj("comment_id", c.getString("comment_id"));
        });
        on("parents/Circle/delComment", r -> {
            JSONObject u = r.user();
            JSONObject c = need("comments", "comment_id", r.p("cid"), "评论不存在");
            check(isMe(u, c), "只能删除自己的评论");
            arr("comments").remove(c);
            return obj();
        });
        on("parents/Circle/commontList", r -> {
            need("circles", "circle_id", r.p("cid"), "内容不存在");
            return comments(r.p("cid"), r.userOrNull());
        });
        on("client/Circle/getReportReason", r -> arr("report_reasons"));
        on("Client/Circle/reportCircle", r -> {
            JSONObject u = r.user();
            need("circles", "circle_id", r.p("cid"), "内容不存在");
            arr("reports").add(obj("uid", u.getString("id"), "cid", r.p("cid"), "reason", r.p("reason"), "time", now()));
            return obj();
        });
    }

    // ---------------------------------------------------------------- coupons, VIP, orders, pay requests, evaluations

    private static double discount(JSONObject user) {
        return num(level(user), "discount");
    }

    private static JSONObject newOrder(JSONObject u, String kind, String title, double money, Object... more) {
        String oid = nextId("orders", "oid");
        JSONObject o = obj("oid", oid, "order_sn", kind.toUpperCase() + System.currentTimeMillis() + oid, "kind", kind,
                "uid", u.getString("id"), "title", title, "total_money", money(money), "status", "0", "start_time", now());
        for (int i = 0; i < more.length; i += 2) {
            o.put((String) more[i], more[i + 1]);
        }
        arr("orders").add(o);
        return o;
    }

    /** One of the user's orders, by order_sn or oid. */
    private static JSONObject order(Req r, String param) {
        JSONObject u = r.user();
        String id = r.p(param);
        List<JSONObject> l = all("orders", o -> !id.isEmpty() && (id.equals(o.getString("order_sn")) || id.equals(o.getString("oid")))
                && u.getString("id").equals(o.getString("uid")));
        check(!l.isEmpty(), "订单不存在");
        return l.get(0);
    }

    private static JSONObject unpaid(Req r) {
        JSONObject o = order(r, "order_sn");
        check("0".equals(o.getString("status")), "订单状态不可支付");
        return o;
    }

    /** The order string the Alipay SDK takes (signature is a digest: the billing stand-in does not verify it). */
    private static String aliOrder(JSONObject o) {
        String s = "app_id=2021000000000000&biz_content=" + JSON.toJSONString(obj("out_trade_no", o.getString("order_sn"),
                "total_amount", o.getString("total_money"), "subject", o.getString("title"), "product_code", "QUICK_MSECURITY_PAY"))
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + now() + "&version=1.0";
        return s + "&sign=" + hash("SHA-256", s);
    }

    /** The pay request the WeChat SDK takes. */
    private static JSONObject wxOrder(JSONObject o) {
        // appid and partnerid are fixed values, and prepayid is made from the order number. In
        // WeChat Pay, the prepay id is issued by WeChat's unified order API.
        JSONObject p = obj("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + o.getString("order_sn"),
                "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay");
        // The sign is the uppercase MD5 of this object's JSON text. WeChat Pay instead signs the
        // key=value pairs sorted by key and joined with &, with the merchant key appended.
        p.put("sign", hash("MD5", JSON.toJSONString(p)).toUpperCase());
        return p;
    }

    private static JSONObject vipOrder(Req r) {
        JSONObject u = r.user();
        JSONObject vip = need("vip_levels", "lid", r.p("lid"), "会员等级不存在");
        return newOrder(u, "vip", vip.getString("title"), num(vip, "money"), "lid", vip.getString("lid"));
    }

    private static void orders() {
        on("parents/coupon/index", r -> {
            String uid = r.user().getString("id");
            String today = now().substring(0, 10);
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : all("coupons", c -> uid.equals(c.getString("uid")))) {
                JSONObject v = copy(c);
                if ("1".equals(v.getString("status")) && v.getString("expire_date").compareTo(today) < 0) {
                    v.put("status", "3");
                }
                if (r.p("status").isEmpty() || r.p("status").equals(v.getString("status"))) {
                    l.add(v);
                }
            }
            return page(l, r);
        });
        on("ManagedClient/Vip/MemberList", r -> page(all("vip_levels", v -> true), r));
        on("parents/OnlineClass/checkPrice", r -> {
            JSONObject u = r.user();
            JSONObject c = need("online_classes", "olid", r.p("olid"), "课程不存在");
            double price = num(c, "price");
            int level = level(u).getIntValue("level_id");
            double vipDiscount = level > 1 ? discount(u) : num(arr("levels").getJSONObject(1), "discount");
            String total = money(price), vip = money(price * vipDiscount);
            return obj("olid", c.getString("olid"), "title", c.getString("title"), "level_id", String.valueOf(level),
                    "price", level > 1 ? vip : total, "total_money", total, "vip_money", vip);
        });
        on("parents/OnlineClass/addOrder", r -> {
            JSONObject u = r.user();
            JSONObject c = need("online_classes", "olid", r.p("olid"), "课程不存在");
            double price = num(c, "price") * discount(u);
            if (!r.p("cr_id").isEmpty()) {
                JSONObject coupon = need("coupons", "crid", r.p("cr_id"), "优惠券不存在");
                check(u.getString("id").equals(coupon.getString("uid")) && "1".equals(coupon.getString("status"))
                        && coupon.getString("expire_date").compareTo(now().substring(0, 10)) >= 0, "优惠券不可用");
                check(price >= num(coupon, "min_consumption"), "未达到优惠券使用条件");
                price = Math.max(0, price - num(coupon, "money"));
            }
            JSONObject o = newOrder(u, "class", c.getString("title"), price, "olid", c.getString("olid"), "cr_id", r.p("cr_id"));
            return obj("sn", o.getString("order_sn"));
        });
        on("parents/OnlineClass/payFailed", r -> {
            JSONObject o = order(r, "sn");
            if ("0".equals(o.getString("status"))) {
                o.put("status", "-1");
            }
            return obj();
        });
        on("Parents/UserCenter/addVipOrder", r -> obj("sn", vipOrder(r).getString("order_sn")));
        on("ManagedClient/vip/pay", r -> {
            check(r.p("pay_type").matches("[12]"), "请选择支付方式");
            JSONObject o = vipOrder(r);
            return r.p("pay_type").equals("1") ? aliOrder(o) : wxOrder(o);
        });
        on("Parents/Alipay/PayOrder", r -> aliOrder(unpaid(r)));
        on("Parents/WxAppPay/PayOrder", r -> wxOrder(unpaid(r)));
        on("parents/UserCenter/detail", r -> copy(order(r, "order_sn")));
        on("parents/Educational/getOrderDetail|parents/Hosting/getOrderDetail", r -> copy(order(r, "oid")));
        on("parents/UserCenter/assess|parents/Course/assess|parents/Hosting/assess", r -> {
            JSONObject o = order(r, "order_sn");
            check(o.get("assess") == null, "该订单已评价");
            check(!r.p("content").isEmpty(), "请填写评价内容");
            o.put("assess", obj("content", r.p("content"), "star", r.p("star"), "img1", r.p("img1"), "img2", r.p("img2"),
                    "img3", r.p("img3"), "status", r.p("status"), "time", now()));
            o.put("check", 1);
            return obj();
        });
    }
}
