/*
 * Stand-in replacement of the app's API server (not the real service): the endpoints of ApiEndpoint
 * with their state (users, children, classes, schedules, money...) kept in memory for the server's
 * life, seeded from data.json.
 */
package com.evvedor.candy.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Endpoint logic: {@link #call} takes an API path (without /v3) and its parameters and gives the
 * envelope {status, message, total, data}. Status 1 is success, 0 an empty page (the app's "no more
 * data"), 2 too little balance, 3 any other refusal, 10000 a missing or wrong token.
 */
final class Api {

    /** An answer other than success: the status and the message the app shows. */
    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final class Res {
        int status = 1;
        String message = "成功";
        int total;
        JsonElement data;
    }

    interface Handler {
        Res run(Req r) throws Fail;
    }

    /** One call: its parameters and uploaded files. */
    final class Req {
        final Map<String, String> p;
        final Map<String, byte[]> files;

        Req(Map<String, String> p, Map<String, byte[]> files) {
            this.p = p;
            this.files = files;
        }

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return !get(key).isEmpty();
        }

        String or(String key, String fallback) {
            return has(key) ? get(key) : fallback;
        }

        String need(String key) throws Fail {
            if (!has(key)) throw fail(NAMES.getOrDefault(key, "缺少参数 " + key));
            return get(key);
        }

        /** The caller named by user_id + token, or null. */
        JsonObject userOrNull() {
            JsonObject u = find("users", "user_id", get("user_id"));
            return u != null && has("token") && get("token").equals(s(u, "token")) ? u : null;
        }

        /** The caller; a missing or wrong token answers 10000, the status the app keeps for it. */
        JsonObject user() throws Fail {
            JsonObject u = userOrNull();
            if (u == null) throw new Fail(10000, "登录已失效，请重新登录");
            return u;
        }
    }

    static final Map<String, String> NAMES = Map.of("mobile", "请输入手机号", "password", "请输入密码",
            "vcode", "请输入验证码", "name", "请输入名称", "content", "请输入内容", "child_id", "请选择宝宝",
            "cluster_id", "请选择班级", "course_id", "请选择课程", "money", "请输入金额");
    private static final long DAY = 86400L;

    private final String host;
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, JsonObject> one = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final long today = dayStart(System.currentTimeMillis() / 1000);
    private int nextId = 10000;
    volatile String lastSmsCode;

    Api(String host) throws IOException {
        this.host = host;
        load();
        routes();
    }

    // ------------------------------------------------------------------ plumbing

    synchronized String call(String path, Map<String, String> params, Map<String, byte[]> files) {
        Handler h = routes.get(path);
        Res res;
        try {
            if (h == null) throw fail("接口不存在：" + path);
            res = h.run(new Req(params, files));
        } catch (Fail f) {
            res = new Res();
            res.status = f.status;
            res.message = f.getMessage();
        }
        JsonObject out = obj("status", res.status, "message", res.message, "total", res.total);
        if (res.data != null) out.add("data", res.data);
        return new GsonBuilder().disableHtmlEscaping().create().toJson(out);
    }

    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    synchronized String smsCodeFor(String mobile) {
        return smsCodes.get(mobile);
    }

    synchronized void publishVersion(int code, String name, String log) {
        put(one.get("version"), "version_code", String.valueOf(code), "version_name", name, "update_log", log);
    }

    /** Reads data.json: -Dcandy.server.data, else the class path beside this class, else stubs/server. */
    private void load() throws IOException {
        String text;
        String file = System.getProperty("candy.server.data");
        try (InputStream in = Api.class.getResourceAsStream("data.json")) {
            if (file == null && in != null) text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            else text = Files.readString(Paths.get(file != null ? file : "stubs/server/com/evvedor/candy/server/data.json"));
        }
        JsonObject root = JsonParser.parseString(text.replace("{host}", host)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
                db.put(e.getKey(), rows);
            } else if (e.getValue().isJsonObject()) {
                one.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
        // a child's "months" (its age) gives the birthday; a schedule's "day" (from today) and "time" its first lesson
        for (JsonObject c : t("children"))
            if (c.has("months")) c.addProperty("birthday", LocalDate.now().minusMonths(n(c, "months")).toString());
        for (JsonObject s : t("schedules")) s.addProperty("date", at(today + n(s, "day") * DAY, s(s, "time")));
    }

    List<JsonObject> t(String table) {
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JsonObject find(String table, String key, String value) {
        for (JsonObject o : t(table)) if (s(o, key).equals(value)) return o;
        return null;
    }

    JsonObject get(String table, String key, String value) throws Fail {
        JsonObject o = find(table, key, value);
        if (o == null) throw fail("数据不存在或已删除");
        return o;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return t(table).stream().filter(test).collect(Collectors.toList());
    }

    static Fail fail(String message) {
        return new Fail(3, message);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long n(JsonObject o, String key) {
        return seconds(s(o, key), 0);
    }

    static String uid(JsonObject user) {
        return s(user, "user_id");
    }

    static int num(String text, int fallback) {
        return (int) seconds(text, fallback);
    }

    static long seconds(String text, long fallback) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Sets key/value pairs (String, Number, Boolean or JsonElement values) on o. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v == null ? null : v.toString());
        }
        return o;
    }

    static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src != null && src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    static List<String> ids(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        if (o != null && o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) list.add(e.getAsString());
        return list;
    }

    /** Adds (or with add false removes) ids in the array o[key]. */
    static void edit(JsonObject o, String key, Collection<String> change, boolean add) {
        Set<String> set = new LinkedHashSet<>(ids(o, key));
        if (add) set.addAll(change);
        else set.removeAll(change);
        JsonArray a = new JsonArray();
        set.forEach(a::add);
        o.add(key, a);
    }

    static List<String> split(String text) {
        List<String> list = new ArrayList<>();
        for (String part : text.split(",")) if (!part.trim().isEmpty()) list.add(part.trim());
        return list;
    }

    static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    String id() {
        return String.valueOf(nextId++);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String fmt(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    static long dayStart(long seconds) {
        ZoneId zone = ZoneId.systemDefault();
        return Instant.ofEpochSecond(seconds).atZone(zone).toLocalDate().atStartOfDay(zone).toEpochSecond();
    }

    /** A day (its midnight, seconds) at "HH:mm". */
    static long at(long day, String time) {
        String[] hm = time.split(":");
        return day + num(hm[0], 10) * 3600L + (hm.length > 1 ? num(hm[1], 0) : 0) * 60L;
    }

    static Res ok(JsonElement data, String message) {
        Res r = new Res();
        r.data = data;
        if (message != null) r.message = message;
        if (data != null && data.isJsonArray()) r.total = data.getAsJsonArray().size();
        return r;
    }

    static Res ok(JsonElement data) {
        return ok(data, null);
    }

    static Res msg(String message) {
        return ok(null, message);
    }

    static Res list(List<JsonObject> rows) {
        return ok(arr(rows));
    }

    /** A page of a list by start/count; an empty page answers status 0, the app's "no (more) data". */
    static Res page(Req r, List<JsonObject> all) throws Fail {
        int start = Math.max(0, num(r.get("start"), 0));
        int end = Math.min(all.size(), start + Math.max(1, num(r.get("count"), 1000)));
        if (start >= end) throw new Fail(0, start == 0 ? "暂无数据" : "没有更多了");
        Res res = list(all.subList(start, end));
        res.total = all.size();
        return res;
    }

    /** Stores an uploaded file; gives its URL on this server. */
    String saveUpload(byte[] data) {
        String name = "u" + id() + ".png";
        uploads.put(name, data);
        return host + "/files/" + name;
    }

    // ------------------------------------------------------------------ views (shaped as net/model)

    static JsonObject userInfo(JsonObject u) {
        return pick(u, "user_id", "mobile", "name", "profile", "image_url", "address", "building", "street", "latitude", "longitude");
    }

    static JsonObject loginModel(JsonObject u) {
        JsonObject o = userInfo(u);
        for (String k : new String[]{"token", "notify", "noice", "vibrate"}) o.add(k, u.get(k));
        return o;
    }

    static String age(String birthday) {
        try {
            Period p = Period.between(LocalDate.parse(birthday), LocalDate.now());
            return p.getYears() == 0 ? p.getMonths() + "个月" : p.getYears() + "岁" + (p.getMonths() > 0 ? p.getMonths() + "个月" : "");
        } catch (Exception e) {
            return "";
        }
    }

    /** BabyInfo; able 0 when the child is already in the given class. */
    JsonObject baby(JsonObject c, String clusterId) {
        JsonObject cl = find("clusters", "cluster_id", clusterId);
        return put(pick(c, "child_id", "name", "sex", "birthday", "image_url"), "age", age(s(c, "birthday")),
                "able", ids(cl, "members").contains(s(c, "child_id")) ? 0 : 1);
    }

    /** Member: a child with its parent's id, mobile and community. */
    JsonObject member(JsonObject c) {
        JsonObject parent = find("users", "user_id", s(c, "user_id"));
        return put(pick(c, "child_id", "name", "sex", "user_id"), "age", age(s(c, "birthday")),
                "image_url", c.has("image_url") ? s(c, "image_url") : s(parent, "image_url"),
                "community", parent != null && parent.has("building") ? s(parent, "building") : s(parent, "address"),
                "mobile", s(parent, "mobile"), "pinyin", "", "leave", 0);
    }

    List<JsonObject> children(JsonObject user) {
        return where("children", c -> s(c, "user_id").equals(uid(user)));
    }

    List<String> myChildIds(JsonObject user) {
        return children(user).stream().map(c -> s(c, "child_id")).collect(Collectors.toList());
    }

    JsonObject myChild(JsonObject user, String childId) throws Fail {
        JsonObject c = find("children", "child_id", childId);
        if (c == null || !s(c, "user_id").equals(uid(user))) throw fail("宝宝信息不存在");
        return c;
    }

    JsonObject course(JsonObject s) {
        return find("courses", "course_id", s(s, "course_id"));
    }

    JsonObject teacherOf(JsonObject s) {
        return find("teachers", "teacher_id", s(s, "teacher_id"));
    }

    JsonObject clusterOf(JsonObject s) {
        return find("clusters", "cluster_id", s(s, "cluster_id"));
    }

    // A schedule is a weekly class time of a course; its lessons are a week apart and have the ids
    // schedule_id + 2 digits (60101 is the first lesson of schedule 601).

    int lessons(JsonObject s) {
        return s.has("lessons") ? (int) n(s, "lessons") : (int) Math.max(1, n(course(s), "course_count"));
    }

    long lessonDate(JsonObject s, int k) {
        return n(s, "date") + k * 7 * DAY;
    }

    int doneLessons(JsonObject s) {
        int k = 0;
        while (k < lessons(s) && lessonDate(s, k) < now()) k++;
        return k;
    }

    /** The next lesson's index, or the last one's when all are done. */
    int nextLesson(JsonObject s) {
        return Math.min(doneLessons(s), lessons(s) - 1);
    }

    static String lessonId(JsonObject s, int k) {
        return s(s, "schedule_id") + String.format("%02d", k + 1);
    }

    /** A lesson id as {schedule, index}; a plain schedule id gives its next lesson. */
    Object[] lesson(String id) throws Fail {
        JsonObject s = find("schedules", "schedule_id", id);
        if (s != null) return new Object[]{s, nextLesson(s)};
        if (id.length() > 2) {
            s = find("schedules", "schedule_id", id.substring(0, id.length() - 2));
            int k = num(id.substring(id.length() - 2), 0) - 1;
            if (s != null && k >= 0 && k < lessons(s)) return new Object[]{s, k};
        }
        throw fail("课程不存在");
    }

    JsonObject scheduleOf(String id) throws Fail {
        return (JsonObject) lesson(id)[0];
    }

    boolean isMonitor(JsonObject user, JsonObject cl) {
        return cl != null && s(cl, "monitor_id").equals(uid(user));
    }

    boolean full(JsonObject s) {
        return ids(s, "members").size() >= n(s, "capacity");
    }

    boolean hasMine(JsonObject o, JsonObject user) {
        return user != null && ids(o, "members").stream().anyMatch(myChildIds(user)::contains);
    }

    /** Schedule: status 1 full, 2 still taking children. */
    JsonObject schedule(JsonObject s) {
        JsonObject c = course(s);
        return put(pick(s, "schedule_id", "cluster_id", "course_id", "teacher_id", "time", "sale", "schedule_type", "address", "capacity"),
                "date", String.valueOf(lessonDate(s, nextLesson(s))), "image_url", s(c, "image_url"), "course_name", s(c, "name"),
                "name", s(teacherOf(s), "name"), "status", full(s) ? 1 : 2, "book_num", ids(s, "members").size(),
                "per_fee", s(c, "per_fee"), "member", arr(scheduleMembers(s, false)));
    }

    List<JsonObject> scheduleMembers(JsonObject s, boolean leaveOnly) {
        List<JsonObject> list = new ArrayList<>();
        List<String> leaves = ids(s, "leaves");
        for (String id : ids(s, "members")) {
            JsonObject c = find("children", "child_id", id);
            if (c != null && (!leaveOnly || leaves.contains(id))) list.add(put(member(c), "leave", leaves.contains(id) ? 1 : 0));
        }
        return list;
    }

    JsonObject scheduleDetail(JsonObject s, JsonObject user) {
        JsonObject c = course(s);
        JsonObject t = teacherOf(s);
        long left = Math.max(0, lessonDate(s, nextLesson(s)) - now());
        return put(pick(s, "schedule_id", "cluster_id", "course_id", "teacher_id", "time", "schedule_type", "address", "begins"),
                "adapter_age", s(c, "adapter_age"), "course_count", lessons(s), "level", n(t, "level"),
                "cluster_name", s(clusterOf(s), "name"), "date", String.valueOf(lessonDate(s, nextLesson(s))),
                "per_fee", s(c, "per_fee"), "schedule_count", doneLessons(s), "has_baby", hasMine(s, user) ? 1 : 0,
                "course_name", s(c, "name"), "start_date", fmt(n(s, "date"), "yyyy-MM-dd"),
                "left_time", left >= DAY ? left / DAY + "天" : left / 3600 + "小时", "status", full(s) ? 1 : 2,
                "book_num", ids(s, "members").size(), "teacher_name", s(t, "name"),
                "monitor", user != null && isMonitor(user, clusterOf(s)) ? 1 : 0, "comment", s(c, "comment"),
                "description", s(c, "description"), "stage_desc", s(c, "stage_desc"), "star", c == null ? null : c.get("star"));
    }

    /** CourseInfo of lesson k (course_id is the lesson id). */
    JsonObject courseInfo(JsonObject s, int k, JsonObject user) {
        JsonObject c = course(s);
        JsonObject t = teacherOf(s);
        return put(pick(s, "address", "building", "cluster_id", "teacher_id", "time"),
                "course_count", String.valueOf(lessons(s)), "course_id", Integer.parseInt(lessonId(s, k)),
                "course_name", s(c, "name"), "date", String.valueOf(lessonDate(s, k)), "desc", s(c, "description"),
                "image_url", s(c, "image_url"), "level", n(t, "level"), "member", String.valueOf(ids(s, "members").size()),
                "mobile", s(t, "mobile"), "monitor", user != null && isMonitor(user, clusterOf(s)) ? 1 : 0,
                "name", s(t, "name"), "per_fee", s(c, "per_fee"), "star_rate", s(t, "star_rate"),
                "total_fee", String.valueOf(n(c, "per_fee") * lessons(s)));
    }

    static JsonObject cluster(JsonObject cl) {
        return pick(cl, "cluster_id", "name", "image_url", "monitor_id", "community", "child_age", "type", "isNeighbor");
    }

    List<JsonObject> schedulesOf(JsonObject cl) {
        return where("schedules", s -> s(s, "cluster_id").equals(s(cl, "cluster_id")));
    }

    /** NearClass; member_status 1 (the app: "conditions not met") when every class time is full. */
    JsonObject nearClass(JsonObject cl, String lat, String lng) {
        JsonObject c = find("courses", "course_id", s(cl, "course_id"));
        List<JsonObject> sch = schedulesOf(cl);
        double d = distance(cl, lat, lng);
        return put(cluster(cl), "course_id", s(cl, "course_id"), "course_name", s(c, "name"),
                "course_count", n(c, "course_count"), "teacher_id", s(c, "teacher_id"),
                "distance", d == Double.MAX_VALUE ? "" : d < 1000 ? Math.round(d) + "m" : String.format("%.1fkm", d / 1000),
                "member_status", !sch.isEmpty() && sch.stream().allMatch(this::full) ? 1 : 0);
    }

    static double distance(JsonObject o, String lat, String lng) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(s(o, "latitude"))), la2 = Math.toRadians(Double.parseDouble(lat));
            double dLng = Math.toRadians(Double.parseDouble(s(o, "longitude")) - Double.parseDouble(lng));
            double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
            return 6371000 * 2 * Math.asin(Math.min(1, Math.sqrt(a)));
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    JsonObject classInfo(JsonObject cl, JsonObject user) {
        List<JsonObject> sch = schedulesOf(cl);
        JsonObject o = put(cluster(cl), "course_id", s(cl, "course_id"),
                "age_range", s(find("courses", "course_id", s(cl, "course_id")), "adapter_age"),
                "course_count", sch.stream().mapToInt(this::lessons).sum(), "schedule_count", sch.size(),
                "member_count", ids(cl, "members").size(), "monitor_name", s(find("users", "user_id", s(cl, "monitor_id")), "name"),
                "notify", user != null && ids(cl, "mute").contains(uid(user)) ? 0 : 1);
        sch.stream().filter(s -> doneLessons(s) < lessons(s)).min(Comparator.comparingLong(s -> lessonDate(s, nextLesson(s))))
                .ifPresent(s -> o.add("coursing", courseInfo(s, nextLesson(s), user)));
        return o;
    }

    boolean inCluster(JsonObject user, JsonObject cl) {
        return isMonitor(user, cl) || hasMine(cl, user);
    }

    JsonObject myCluster(JsonObject user, String clusterId) throws Fail {
        JsonObject cl = get("clusters", "cluster_id", clusterId);
        if (!inCluster(user, cl)) throw fail("您不在该班级中");
        return cl;
    }

    JsonObject monitorCluster(JsonObject user, String clusterId) throws Fail {
        JsonObject cl = get("clusters", "cluster_id", clusterId);
        if (!isMonitor(user, cl)) throw fail("只有班长可以操作");
        return cl;
    }

    JsonObject teacher(JsonObject t) {
        JsonObject o = t.deepCopy();
        for (String k : new String[]{"times", "hot_times", "sale_times"}) o.remove(k);
        List<JsonObject> courses = where("courses", c -> s(c, "teacher_id").equals(s(t, "teacher_id")));
        return put(o, "course_lists", arr(courses.stream().map(this::courseBase).collect(Collectors.toList())),
                "course_count", String.valueOf(courses.size()));
    }

    JsonObject courseBase(JsonObject c) {
        return put(pick(c, "course_id", "name", "adapter_age", "image_url", "thumb"), "book_num", String.valueOf(booked(c)));
    }

    int booked(JsonObject c) {
        return where("schedules", s -> s(s, "course_id").equals(s(c, "course_id"))).stream().mapToInt(s -> ids(s, "members").size()).sum();
    }

    /** A MoneyHistory line: type 1 income, 2 spending; pay_status 1 done, 0 unpaid. */
    void addMoney(JsonObject user, String title, int type, int payStatus, long cents) {
        t("money").add(0, obj("user_id", uid(user), "title", title, "date", fmt(now(), "yyyy-MM-dd HH:mm"), "type", type,
                "pay_status", payStatus, "amount", String.valueOf(cents / 100)));
    }

    /** A Msg for the robot message list: type 1 a join request (to the monitor), 2 an invitation. */
    void message(String toUser, int type, String title, String text, String clusterId, List<String> childIds, String from) {
        t("messages").add(0, obj("msg_id", id(), "to_user", toUser, "type", type, "title", title, "message", text, "agree", 0,
                "apply_time", now(), "cluster_id", clusterId, "child_ids", String.join(",", childIds), "from_user", from));
    }

    void invite(JsonObject user, JsonObject child, String clusterId, String what) {
        message(s(child, "user_id"), 2, s(user, "name") + "邀请" + s(child, "name") + what, "一起来上课吧", clusterId,
                List.of(s(child, "child_id")), uid(user));
    }

    String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    void checkCode(String mobile, String code) throws Fail {
        if (code.isEmpty()) throw fail("请输入验证码");
        if (!code.equals(smsCodes.get(mobile))) throw fail("验证码错误");
        smsCodes.remove(mobile);
    }

    static void setAddress(JsonObject o, Req r) {
        for (String k : new String[]{"address", "building", "street", "latitude", "longitude"}) if (r.has(k)) o.addProperty(k, r.get(k));
    }

    JsonObject newChild(JsonObject user, String name, int sex, String birthday) {
        String id = id();
        JsonObject c = obj("child_id", id, "user_id", uid(user), "name", name, "sex", sex, "image_url", host + "/res/child" + id + ".png");
        if (!birthday.isEmpty()) c.addProperty("birthday", birthday);
        t("children").add(c);
        return c;
    }

    JsonObject newCluster(JsonObject user, String name, String courseId, List<String> members) {
        String id = id();
        JsonObject cl = obj("cluster_id", id, "name", name, "image_url", host + "/res/cluster" + id + ".png", "monitor_id", uid(user),
                "community", s(user, "building"), "type", "1", "isNeighbor", 0, "course_id", courseId,
                "latitude", s(user, "latitude"), "longitude", s(user, "longitude"), "members", new JsonArray(), "mute", new JsonArray());
        edit(cl, "members", members, true);
        t("clusters").add(cl);
        return cl;
    }

    /** A new class time of a course (type 1 group, 2 trial): first lesson on the day of "date" at the first "time". */
    JsonObject newSchedule(JsonObject course, JsonObject cl, JsonObject user, Req r, int type) {
        String time = split(r.get("time")).isEmpty() ? "10:00" : split(r.get("time")).get(0);
        JsonObject s = obj("schedule_id", id(), "cluster_id", s(cl, "cluster_id"), "course_id", s(course, "course_id"),
                "teacher_id", r.or("teacher_id", s(course, "teacher_id")), "time", time,
                "date", at(dayStart(seconds(r.get("date"), today + 7 * DAY)), time),
                "capacity", type == 2 ? 1 : Math.max(1, n(course, "capacity")), "sale", 0, "schedule_type", type, "begins", 0,
                "address", s(user, "address"), "building", s(user, "building"), "members", new JsonArray(), "leaves", new JsonArray());
        if (type == 2) s.addProperty("lessons", 1);
        t("schedules").add(s);
        return s;
    }

    /** RecordModel list: the finished lessons of the user's children, newest first. */
    List<JsonObject> records(JsonObject user) {
        List<String> mine = myChildIds(user);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : t("schedules")) {
            JsonObject c = course(s);
            JsonObject t = teacherOf(s);
            for (String child : ids(s, "members")) {
                if (!mine.contains(child)) continue;
                for (int k = 0; k < doneLessons(s); k++) {
                    String lesson = lessonId(s, k);
                    list.add(obj("child_id", child, "course_id", lesson, "course_name", s(c, "name"),
                            "comment", s(report(lesson, child), "composite"),
                            "comment_status", find("comments", "lesson_id", lesson + "/" + uid(user)) == null ? 0 : 1,
                            "date", String.valueOf(lessonDate(s, k)), "time", s(s, "time"), "desc", s(c, "description"),
                            "image_url", s(c, "image_url"), "level", n(t, "level"), "teacher_id", s(s, "teacher_id"),
                            "teacher_name", s(t, "name")));
                }
            }
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> n(o, "date")).reversed());
        return list;
    }

    /** The teacher's report (BabyComment) on a child for a lesson. */
    JsonObject report(String lesson, String child) {
        for (JsonObject o : t("reports")) if (s(o, "course_id").equals(lesson) && s(o, "child_id").equals(child)) return o;
        return null;
    }

    JsonObject teacherFor(Req r) throws Fail {
        JsonObject t = find("teachers", "teacher_id", r.get("teacher_id"));
        if (t == null) t = find("teachers", "teacher_id", s(find("courses", "course_id", r.get("course_id")), "teacher_id"));
        if (t == null) throw fail("请选择老师");
        return t;
    }

    /** TimeModel list: the teacher's time slots on a day; one taken by a lesson has enable 0. */
    List<JsonObject> slots(JsonObject t, long day) {
        Set<String> taken = new HashSet<>();
        for (JsonObject s : where("schedules", x -> s(x, "teacher_id").equals(s(t, "teacher_id"))))
            for (int k = 0; k < lessons(s); k++) if (lessonDate(s, k) >= day && lessonDate(s, k) < day + DAY) taken.add(s(s, "time"));
        return ids(t, "times").stream().map(time -> obj("time", time, "enable", taken.contains(time) ? 0 : 1,
                "hot", ids(t, "hot_times").contains(time) ? 1 : 0, "sale", ids(t, "sale_times").contains(time) ? 1 : 0))
                .collect(Collectors.toList());
    }

    // ------------------------------------------------------------------ endpoints

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    private void routes() {
        on("", r -> msg("ok"));
        on("/othersapi/gdt/activation", r -> msg("ok"));
        users();
        home();
        classes();
        schedules();
        courses();
        money();
    }

    private void users() {
        on("/sms/send_message", r -> {
            String mobile = r.need("mobile");
            if (!mobile.matches("1\\d{10}")) throw fail("手机号格式不正确");
            String code = String.format("%04d", random.nextInt(10000));
            smsCodes.put(mobile, code);
            lastSmsCode = code;
            // A real SMS service would text this code to the phone, but here it is only printed to
            // standard output. It is also kept in smsCodes until checkCode accepts it, and in
            // lastSmsCode.
            System.out.println("[api-server] SMS to " + mobile + ": 【三颗糖】您的验证码是" + code);
            return msg("验证码已发送");
        });
        on("/user/register", r -> {
            String mobile = r.need("mobile");
            String password = r.need("password");
            if (find("users", "mobile", mobile) != null) throw fail("该手机号已注册");
            checkCode(mobile, r.get("vcode"));
            byte[] image = r.files.get("parent_image");
            JsonObject u = obj("user_id", id(), "mobile", mobile, "password", password, "name", r.or("parent_name", mobile.substring(7) + "家长"),
                    "profile", r.or("parent_profile", "1"), "token", newToken(), "balance", 0,
                    "image_url", image != null && image.length > 0 ? saveUpload(image) : host + "/res/avatar" + mobile + ".png");
            for (String k : new String[]{"notify", "noice", "vibrate", "near", "search"}) u.addProperty(k, 1);
            setAddress(u, r);
            t("users").add(u);
            if (r.has("children_name")) newChild(u, r.get("children_name"), num(r.get("children_sex"), 1), r.get("children_birthday"));
            if (one.containsKey("welcome_coupon")) t("coupons").add(put(one.get("welcome_coupon").deepCopy(), "id", id(), "user_id", uid(u)));
            return ok(loginModel(u), "注册成功");
        });
        on("/user/login", r -> {
            JsonObject u = find("users", "mobile", r.need("mobile"));
            String password = r.need("password");
            if (u == null) throw fail("该手机号未注册");
            if (!password.equals(s(u, "password"))) throw fail("密码错误");
            u.addProperty("token", newToken());
            return ok(loginModel(u));
        });
        on("/user/forget", r -> {
            String mobile = r.need("mobile");
            String password = r.need("password");
            JsonObject u = find("users", "mobile", mobile);
            if (u == null) throw fail("该手机号未注册");
            checkCode(mobile, r.get("vcode"));
            put(u, "password", password, "token", newToken());
            return ok(loginModel(u), "密码已重置");
        });
        on("/user/profile", r -> ok(userInfo(r.user())));
        on("/user/profileUpdate", r -> {
            JsonObject u = r.user();
            for (String k : new String[]{"name", "profile"}) if (r.has(k)) u.addProperty(k, r.get(k));
            setAddress(u, r);
            byte[] image = r.files.get("parent_image");
            if (image != null && image.length > 0) u.addProperty("image_url", saveUpload(image));
            return ok(userInfo(u), "保存成功");
        });
        on("/user/profile/mobile", r -> {
            JsonObject u = r.user();
            String mobile = r.need("mobile");
            if (find("users", "mobile", mobile) != null) throw fail("该手机号已注册");
            checkCode(mobile, r.get("vcode"));
            u.addProperty("mobile", mobile);
            return msg("手机号已修改");
        });
        on("/user/course_address", r -> {
            JsonObject u = r.user();
            return list(where("addresses", a -> s(a, "user_id").equals(uid(u))).stream()
                    .map(a -> pick(a, "name", "street", "address", "building", "latitude", "longitude")).collect(Collectors.toList()));
        });
        on("/user/course_add_address", r -> {
            JsonObject u = r.user();
            String address = r.need("address");
            t("addresses").removeIf(a -> s(a, "user_id").equals(uid(u)) && s(a, "address").equals(address)
                    && s(a, "building").equals(r.get("building")));
            JsonObject a = obj("user_id", uid(u), "name", r.or("name", address));
            setAddress(a, r);
            t("addresses").add(0, a);
            return msg("地址已保存");
        });
        on("/user/nearChild", r -> {
            JsonObject u = r.user();
            JsonObject cl = find("clusters", "cluster_id", r.get("cluster_id"));
            JsonObject s = find("schedules", "schedule_id", r.get("schedule_id"));
            String lat = r.or("latitude", s(u, "latitude"));
            String lng = r.or("longitude", s(u, "longitude"));
            List<JsonObject> list = where("children", c -> {
                JsonObject parent = find("users", "user_id", s(c, "user_id"));
                return parent != null && parent != u && n(parent, "near") != 0
                        && !ids(cl, "members").contains(s(c, "child_id")) && !ids(s, "members").contains(s(c, "child_id"));
            });
            list.sort(Comparator.comparingDouble(c -> distance(find("users", "user_id", s(c, "user_id")), lat, lng)));
            return page(r, list.stream().map(this::member).collect(Collectors.toList()));
        });
        on("/member/info", r -> {
            r.user();
            JsonObject c = get("children", "child_id", r.need("child_id"));
            JsonObject o = member(c);
            int done = where("schedules", s -> ids(s, "members").contains(s(c, "child_id"))).stream().mapToInt(this::doneLessons).sum();
            return ok(put(o, "child_age", s(o, "age"), "course_count", String.valueOf(done)));
        });
        on("/child/childList", r -> {
            JsonObject u = r.user();
            return list(children(u).stream().map(c -> baby(c, r.get("cluster_id"))).collect(Collectors.toList()));
        });
        on("/child/add", r -> { // BABY_ADD, and BABY_UPDATE with a child_id
            JsonObject u = r.user();
            JsonObject c = r.has("child_id") ? myChild(u, r.get("child_id")) : newChild(u, r.need("name"), 1, "");
            for (String k : new String[]{"name", "birthday"}) if (r.has(k)) c.addProperty(k, r.get(k));
            if (r.has("sex")) c.addProperty("sex", num(r.get("sex"), 1));
            return ok(baby(c, ""), "保存成功");
        });
    }

    private void home() {
        on("/home/pic", r -> list(t("hot_pics")));
        on("/splash/info", r -> ok(one.get("splash")));
        on("/channel", r -> list(t("channels")));
        on("/home/course", r -> list(t("courses").stream().map(this::courseBase).collect(Collectors.toList())));
        on("/home/action", r -> list(t("actions")));
        on("/home/config", r -> ok(one.get("config")));
        on("/home/icon", r -> ok(one.get("home_icon")));
        on("/setting/android", r -> { // success means a newer version exists
            JsonObject v = one.get("version");
            if (n(v, "version_code") <= num(r.get("old_version"), 0)) throw fail("已是最新版本");
            return ok(v);
        });
        on("/setting/feedback", r -> {
            t("feedback").add(obj("user_id", uid(r.userOrNull()), "content", r.need("content"), "date", fmt(now(), "yyyy-MM-dd HH:mm")));
            return msg("感谢您的反馈");
        });
        on("/notify/set", r -> {
            JsonObject u = r.user();
            for (String k : new String[]{"notify", "noice", "vibrate"}) if (r.has(k)) u.addProperty(k, num(r.get(k), 1));
            return msg("设置成功");
        });
        on("/secret/set", r -> {
            JsonObject u = r.user();
            for (String k : new String[]{"near", "search"}) if (r.has(k)) u.addProperty(k, num(r.get(k), 1));
            return msg("设置成功");
        });
        on("/secret/info", r -> ok(pick(r.user(), "near", "search")));
        on("/report", r -> {
            JsonObject u = r.user();
            if (!r.has("reason") && !r.has("content")) throw fail("请填写举报原因");
            JsonObject rep = obj("user_id", uid(u), "date", fmt(now(), "yyyy-MM-dd HH:mm"));
            for (String k : new String[]{"type", "target_id", "reason", "content", "parent_id", "child_id", "cluster_id"})
                if (r.has(k)) rep.addProperty(k, r.get(k));
            t("reports_filed").add(rep);
            return msg("举报成功，我们会尽快处理");
        });
        on("/lecture", r -> page(r, t("lectures")));
        on("/share/detail", r -> {
            JsonObject t = find("teachers", "teacher_id", r.get("teacher_id"));
            JsonObject c = find("courses", "course_id", r.get("course_id"));
            JsonObject cl = find("clusters", "cluster_id", r.or("cluster_id", r.get("class_id")));
            if (t != null) return ok(obj("title", "推荐老师：" + s(t, "name"), "detail", s(t, "profession") + " " + s(t, "edu_exp"),
                    "image_url", s(t, "image_url"), "web_url", host + "/web/teacher/" + s(t, "teacher_id")));
            if (c != null) return ok(obj("title", s(c, "name"), "detail", s(c, "description"), "image_url", s(c, "image_url"),
                    "web_url", host + "/web/course/" + s(c, "course_id")));
            if (cl != null) return ok(obj("title", "快来加入" + s(cl, "name"), "detail", s(cl, "community"),
                    "image_url", s(cl, "image_url"), "web_url", host + "/web/class/" + s(cl, "cluster_id")));
            return ok(one.get("share"));
        });
        on("/commons/uploads", r -> { // the first non-empty file part
            r.user();
            for (byte[] f : r.files.values()) {
                if (f.length == 0) continue;
                String url = saveUpload(f);
                String file = url.substring(url.lastIndexOf('/') + 1);
                return ok(obj("image_id", file.substring(0, file.length() - 4), "image_url", url, "file", file));
            }
            throw fail("请选择图片");
        });
    }

    private void classes() {
        on("/cluster/lists", r -> {
            JsonObject u = r.userOrNull();
            String lat = r.or("latitude", s(u, "latitude"));
            String lng = r.or("longitude", s(u, "longitude"));
            List<JsonObject> list = where("clusters", cl -> n(cl, "isNeighbor") == 0);
            list.sort(Comparator.comparingDouble(cl -> distance(cl, lat, lng)));
            return page(r, list.stream().map(cl -> nearClass(cl, lat, lng)).collect(Collectors.toList()));
        });
        on("/cluster/join_cluster", r -> {
            JsonObject u = r.user();
            return list(where("clusters", cl -> inCluster(u, cl)).stream()
                    .map(cl -> nearClass(cl, s(u, "latitude"), s(u, "longitude"))).collect(Collectors.toList()));
        });
        on("/cluster/name", r -> list(t("cluster_names")));
        on("/cluster/create", r -> {
            JsonObject u = r.user();
            List<String> kids = split(r.get("child_id"));
            for (String k : kids) myChild(u, k);
            JsonObject cl = newCluster(u, r.need("name"), r.get("course_id"), kids);
            if (r.has("image_url")) cl.addProperty("image_url", r.get("image_url"));
            return ok(classInfo(cl, u), "班级已创建");
        });
        on("/cluster/info", r -> ok(classInfo(get("clusters", "cluster_id", r.need("cluster_id")), r.userOrNull())));
        on("/cluster/member", r -> {
            r.user();
            JsonObject cl = get("clusters", "cluster_id", r.need("cluster_id"));
            return list(where("children", c -> ids(cl, "members").contains(s(c, "child_id"))).stream().map(this::member)
                    .collect(Collectors.toList()));
        });
        on("/cluster/child_list", r -> {
            r.user();
            JsonObject cl = get("clusters", "cluster_id", r.need("cluster_id"));
            return list(where("children", c -> ids(cl, "members").contains(s(c, "child_id"))
                    && (!r.has("parent_id") || s(c, "user_id").equals(r.get("parent_id")))).stream()
                    .map(c -> baby(c, "")).collect(Collectors.toList()));
        });
        on("/cluster/remove", r -> { // CLUSTER_EXIT (own children) and CLUSTER_REMOVE (another parent's, by the monitor)
            JsonObject u = r.user();
            JsonObject cl = get("clusters", "cluster_id", r.need("cluster_id"));
            String parent = r.or("parent_id", uid(u));
            boolean self = parent.equals(uid(u));
            if (!self && !isMonitor(u, cl)) throw fail("只有班长可以移除成员");
            List<String> gone = r.has("child_id") ? split(r.get("child_id"))
                    : where("children", c -> s(c, "user_id").equals(parent)).stream().map(c -> s(c, "child_id")).collect(Collectors.toList());
            edit(cl, "members", gone, false);
            List<String> left = ids(cl, "members");
            if (self && isMonitor(u, cl)) {
                if (left.isEmpty()) {
                    t("clusters").remove(cl);
                    return msg("已退出班级，班级已解散");
                }
                cl.addProperty("monitor_id", s(find("children", "child_id", left.get(0)), "user_id"));
            }
            return msg(self ? "已退出班级" : "已移除");
        });
        on("/cluster/changeMonitor", r -> {
            JsonObject cl = monitorCluster(r.user(), r.need("cluster_id"));
            String child = r.need("child_id");
            if (!ids(cl, "members").contains(child)) throw fail("该成员不在班级中");
            cl.addProperty("monitor_id", s(find("children", "child_id", child), "user_id"));
            return msg("班长已转让");
        });
        on("/cluster/modifyName", r -> {
            myCluster(r.user(), r.need("cluster_id")).addProperty("name", r.need("name"));
            return msg("班级名称已修改");
        });
        on("/cluster/modifyNotify", r -> {
            JsonObject u = r.user();
            edit(myCluster(u, r.need("cluster_id")), "mute", List.of(uid(u)), "0".equals(r.get("notify")));
            return msg("设置成功");
        });
        on("/cluster/blocklist", r -> { // the classes whose messages the user turned off
            JsonObject u = r.user();
            JsonArray a = new JsonArray();
            for (JsonObject cl : t("clusters")) if (ids(cl, "mute").contains(uid(u))) a.add(s(cl, "cluster_id"));
            return ok(a);
        });
        on("/cluster/delete", r -> {
            JsonObject cl = monitorCluster(r.user(), r.need("cluster_id"));
            t("clusters").remove(cl);
            for (JsonObject s : schedulesOf(cl)) s.addProperty("cluster_id", "");
            return msg("班级已解散");
        });
        on("/cluster/address", r -> { // the addresses where the user's classes meet
            JsonObject u = r.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : t("schedules")) {
                JsonObject cl = clusterOf(s);
                if (cl == null || !inCluster(u, cl) || r.has("cluster_id") && !s(cl, "cluster_id").equals(r.get("cluster_id"))) continue;
                if (list.stream().noneMatch(x -> s(x, "address").equals(s(s, "address"))))
                    list.add(put(pick(s, "address", "building", "street"), "name", s(cl, "name")));
            }
            return list(list);
        });
        on("/user/create_cluster", r -> { // ClassWithBaby: the user's classes with their members
            JsonObject u = r.user();
            return list(where("clusters", cl -> n(cl, "isNeighbor") == 0 && inCluster(u, cl)).stream()
                    .map(cl -> put(cluster(cl), "members", arr(where("children", c -> ids(cl, "members").contains(s(c, "child_id")))
                            .stream().map(this::member).collect(Collectors.toList())))).collect(Collectors.toList()));
        });
        on("/cluster/invite", r -> {
            JsonObject u = r.user();
            JsonObject cl = myCluster(u, r.need("cluster_id"));
            for (String id : split(r.need("child_id"))) invite(u, get("children", "child_id", id), s(cl, "cluster_id"), "加入" + s(cl, "name"));
            return msg("邀请已发送");
        });
        on("/cluster/invite_mobile", r -> { // finds the children of these mobiles; send_msg 1 invites them, 0 adds them
            JsonObject u = r.user();
            JsonObject cl = myCluster(u, r.need("cluster_id"));
            boolean send = "1".equals(r.get("send_msg"));
            List<JsonObject> found = new ArrayList<>();
            for (String mobile : split(r.need("mobile"))) {
                JsonObject other = find("users", "mobile", mobile.replaceAll("[ -]", ""));
                // No text message is sent here either: an invitation to a mobile number with no
                // account is only printed to standard output.
                if (other == null && send) System.out.println("[api-server] SMS to " + mobile + ": " + s(u, "name") + "邀请您加入三颗糖班级" + s(cl, "name"));
                for (JsonObject c : other == null ? List.<JsonObject>of() : children(other)) {
                    if (ids(cl, "members").contains(s(c, "child_id"))) continue;
                    found.add(member(c));
                    if (send) invite(u, c, s(cl, "cluster_id"), "加入" + s(cl, "name"));
                }
            }
            if (!send) { // from schedule info: they join the class and its schedules at once
                List<String> kids = found.stream().map(m -> s(m, "child_id")).collect(Collectors.toList());
                edit(cl, "members", kids, true);
                for (JsonObject sc : where("schedules", x -> s(x, "cluster_id").equals(s(cl, "cluster_id")))) edit(sc, "members", kids, true);
            }
            return ok(arr(found), send ? "邀请已发送" : null);
        });
        on("/schedule/join", r -> { // CLUSTER_JOIN: a request to the monitor (the monitor's own children join at once)
            JsonObject u = r.user();
            JsonObject cl = get("clusters", "cluster_id", r.need("cluster_id"));
            List<String> kids = split(r.need("child_id"));
            for (String k : kids) {
                myChild(u, k);
                if (ids(cl, "members").contains(k)) throw fail("宝宝已在班级中");
            }
            if (isMonitor(u, cl)) {
                edit(cl, "members", kids, true);
                return msg("已加入班级");
            }
            message(s(cl, "monitor_id"), 1, s(u, "name") + "申请加入" + s(cl, "name"), r.or("reason", "申请加入班级"),
                    s(cl, "cluster_id"), kids, uid(u));
            return msg("申请已发送，请等待班长同意");
        });
        on("/cluster/apply_list", r -> {
            JsonObject u = r.user();
            return page(r, where("messages", m -> s(m, "to_user").equals(uid(u))).stream()
                    .map(m -> pick(m, "msg_id", "title", "message", "agree", "apply_time", "type")).collect(Collectors.toList()));
        });
        on("/schedule/agree", r -> { // agree 1 accepts (the children join the class), 2 rejects
            JsonObject u = r.user();
            JsonObject m = get("messages", "msg_id", r.need("msg_id"));
            if (!s(m, "to_user").equals(uid(u))) throw fail("无权处理该消息");
            if (n(m, "agree") != 0) throw fail("该申请已处理");
            boolean agree = num(r.get("agree"), 1) == 1;
            JsonObject cl = find("clusters", "cluster_id", s(m, "cluster_id"));
            if (agree && cl == null) throw fail("班级已解散");
            if (agree) edit(cl, "members", split(s(m, "child_ids")), true);
            m.addProperty("agree", agree ? 1 : 2);
            return msg(agree ? "已同意" : "已拒绝");
        });
    }

    private void schedules() {
        on("/schedule/my", r -> { // type 1: with lessons to come; 2: finished
            JsonObject u = r.user();
            boolean done = "2".equals(r.get("type"));
            List<JsonObject> list = where("schedules", s -> hasMine(s, u) && done == (doneLessons(s) >= lessons(s)));
            list.sort(Comparator.comparingLong(s -> lessonDate(s, nextLesson(s))));
            return page(r, list.stream().map(this::schedule).collect(Collectors.toList()));
        });
        on("/schedule/lists", r -> { // open group classes
            List<JsonObject> list = where("schedules", s -> n(s, "schedule_type") == 1 && doneLessons(s) < lessons(s));
            list.sort(Comparator.comparingLong(s -> lessonDate(s, nextLesson(s))));
            return page(r, list.stream().map(this::schedule).collect(Collectors.toList()));
        });
        on("/schedule/info", r -> ok(scheduleDetail(get("schedules", "schedule_id", r.need("schedule_id")), r.userOrNull())));
        on("/schedule/time", r -> { // the next 14 days, has_course 1 where a child of the user has a lesson
            JsonObject u = r.user();
            List<JsonObject> mine = where("schedules", s -> hasMine(s, u));
            JsonArray days = new JsonArray();
            for (long day = today; day < today + 14 * DAY; day += DAY) {
                boolean has = false;
                for (JsonObject s : mine)
                    for (int k = 0; k < lessons(s); k++) has |= lessonDate(s, k) >= day && lessonDate(s, k) < day + DAY;
                days.add(obj("date_time", day, "has_course", has ? 1 : 0));
            }
            return ok(days);
        });
        on("/schedule/member", r -> { // type 3: only the children on leave
            r.user();
            JsonObject s = scheduleOf(r.has("schedule_id") ? r.get("schedule_id") : r.need("course_id"));
            return page(r, scheduleMembers(s, "3".equals(r.get("type"))));
        });
        on("/schedule/teacher", r -> ok(teacher(teacherOf(get("schedules", "schedule_id", r.need("schedule_id"))))));
        on("/schedule/begins", r -> { // the monitor confirms the class starts
            JsonObject s = get("schedules", "schedule_id", r.need("schedule_id"));
            monitorCluster(r.user(), s(s, "cluster_id"));
            if (ids(s, "members").isEmpty()) throw fail("还没有宝宝报名");
            s.addProperty("begins", 1);
            return msg("已确认开课");
        });
        on("/schedule/change_teacher", r -> {
            JsonObject s = get("schedules", "schedule_id", r.need("schedule_id"));
            monitorCluster(r.user(), s(s, "cluster_id"));
            s.addProperty("teacher_id", s(get("teachers", "teacher_id", r.need("teacher_id")), "teacher_id"));
            return msg("已更换老师");
        });
        on("/schedule/coupon", r -> {
            JsonObject u = r.user();
            return list(where("coupons", c -> s(c, "user_id").equals(uid(u)) && n(c, "used") == 0).stream()
                    .map(c -> pick(c, "id", "title", "sale")).collect(Collectors.toList()));
        });
        on("/schedule/book", r -> book(r, false));
        on("/appoint/book", r -> book(r, false));
        on("/schedule/ty", r -> book(r, true));
        on("/try/book", r -> book(r, true));
        on("/schedule/book_ty", r -> { // may the user book a trial lesson?
            JsonObject u = r.user();
            if (children(u).isEmpty()) throw fail("请先添加宝宝信息");
            if (n(u, "trial_used") == 1) throw fail("您已预约过试听课");
            return msg("请选择试听课程");
        });
        on("/schedule/comment", r -> { // TEACHER_COMMENT: a parent rates a finished lesson
            JsonObject u = r.user();
            Object[] l = lesson(r.need("course_id"));
            JsonObject s = (JsonObject) l[0];
            String key = lessonId(s, (Integer) l[1]) + "/" + uid(u);
            if (find("comments", "lesson_id", key) != null) throw fail("您已评价过该课程");
            // evaluation_status 1 好评, 2 中评, 3 差评; stars (1-5) map onto it
            int stars = num(r.get("star"), 5);
            int rating = r.has("evaluation_status") ? num(r.get("evaluation_status"), 1) : stars >= 4 ? 1 : stars == 3 ? 2 : 3;
            List<JsonObject> kids = children(u);
            JsonObject kid = kids.isEmpty() ? null : kids.get(0);
            t("comments").add(0, obj("lesson_id", key, "teacher_id", s(s, "teacher_id"), "course_id", s(s, "course_id"),
                    "user_id", num(uid(u), 0), "name", s(u, "name"), "image_url", s(u, "image_url"), "child_age", age(s(kid, "birthday")),
                    "sex", n(kid, "sex"), "comment", r.or("content", r.get("comment")), "evaluation_status", Math.max(1, Math.min(3, rating)),
                    "date", fmt(now(), "yyyy-MM-dd"), "images", r.or("image_ids", r.get("images"))));
            return msg("评价成功");
        });
    }

    private void courses() {
        on("/course/info", r -> {
            Object[] l = lesson(r.need("course_id"));
            return ok(courseInfo((JsonObject) l[0], (Integer) l[1], r.userOrNull()));
        });
        on("/course/intro", r -> {
            String id = r.need("course_id");
            JsonObject c = find("courses", "course_id", id);
            if (c == null) c = course(scheduleOf(id));
            return ok(put(pick(c, "adapter_age", "comment", "description", "goal", "image_url", "name", "notice", "pics", "stage_desc", "star"),
                    "book_num", String.valueOf(booked(c)), "course_count", s(c, "course_count"), "web_url", host + "/web/course/" + s(c, "course_id")));
        });
        on("/course/prices", r -> ok(prices(get("courses", "course_id", r.need("course_id")))));
        on("/course/music", r -> { // the course's music; for a lesson and child, the teacher's voice comment first
            List<JsonObject> list = new ArrayList<>();
            JsonObject course = find("courses", "course_id", r.get("course_id"));
            if (course == null && r.has("course_id")) {
                course = course(scheduleOf(r.get("course_id")));
                JsonObject rep = report(r.get("course_id"), r.get("child_id"));
                if (rep != null && rep.has("voice")) list.add(rep.getAsJsonObject("voice"));
            }
            String courseId = s(course, "course_id");
            list.addAll(where("music", m -> courseId.isEmpty() || s(m, "course_id").equals(courseId)));
            return list(list);
        });
        on("/course/baby_record", r -> {
            JsonObject rep = report(r.need("course_id"), r.need("child_id"));
            if (rep == null) throw fail("老师还未点评");
            return ok(pick(rep, "capacity", "composite", "growing", "mood", "score"));
        });
        on("/course/finishList", r -> page(r, records(r.user())));
        on("/course/leave", r -> leave(r, false, true));
        on("/course/new_leave", r -> leave(r, false, true));
        on("/course/monitor_leave", r -> leave(r, true, true));
        on("/course/leave_back", r -> leave(r, false, false));
        on("/course/monitor_leave_back", r -> leave(r, true, false));
        on("/course/updateInfo", r -> { // the monitor moves the class
            JsonObject s = scheduleOf(r.need("course_id"));
            monitorCluster(r.user(), s(s, "cluster_id"));
            setAddress(s, r);
            if (r.has("time")) s.addProperty("time", split(r.get("time")).get(0));
            return msg("修改成功");
        });
        on("/course/change", r -> { // a parent asks for another teacher
            JsonObject u = r.user();
            t("change_requests").add(obj("user_id", uid(u), "schedule_id", s(scheduleOf(r.need("course_id")), "schedule_id"),
                    "date", fmt(now(), "yyyy-MM-dd HH:mm")));
            return msg("已提交更换老师申请");
        });
        on("/course/withdraw", r -> { // leaves a course; the lessons to come are refunded to the balance
            JsonObject u = r.user();
            JsonObject s = scheduleOf(r.need("course_id"));
            List<String> kids = r.has("child_id") ? split(r.get("child_id")) : myChildIds(u);
            kids.retainAll(ids(s, "members"));
            for (String k : kids) myChild(u, k);
            if (kids.isEmpty()) throw fail("宝宝不在该课程中");
            edit(s, "members", kids, false);
            long refund = n(course(s), "per_fee") * 100 * (lessons(s) - doneLessons(s)) * kids.size();
            u.addProperty("balance", n(u, "balance") + refund);
            addMoney(u, "退课退款", 1, 1, refund);
            return msg("退课成功，剩余课时费已退回余额");
        });
        on("/teacher/info", r -> ok(teacher(get("teachers", "teacher_id", r.need("teacher_id")))));
        on("/teacher/commentList", r -> {
            String teacher = r.need("teacher_id");
            return page(r, where("comments", c -> s(c, "teacher_id").equals(teacher)).stream()
                    .map(c -> pick(c, "child_age", "comment", "date", "evaluation_status", "image_url", "name", "sex", "user_id"))
                    .collect(Collectors.toList()));
        });
        on("/teacher/date", r -> { // the next 7 days with a free slot, as epoch-second texts
            JsonObject t = teacherFor(r);
            JsonArray days = new JsonArray();
            for (long day = today + DAY; day <= today + 7 * DAY; day += DAY)
                if (slots(t, day).stream().anyMatch(o -> n(o, "enable") == 1)) days.add(String.valueOf(day));
            return ok(days);
        });
        on("/teacher/time", r -> list(slots(teacherFor(r), dayStart(seconds(r.need("date"), today)))));
    }

    private void money() {
        on("/money/balance", r -> {
            JsonObject u = r.user();
            return ok(obj("balance", n(u, "balance"), "prepayments", n(u, "prepayments"),
                    "balance_des", String.format("%.2f元", n(u, "balance") / 100.0), "fund_des", s(one.get("config"), "fund_desc")));
        });
        on("/recharge/price", r -> list(t("recharge_prices")));
        on("/recharge/code", r -> {
            JsonObject u = r.user();
            JsonObject code = find("recharge_codes", "code", r.need("code"));
            if (code == null) throw fail("充值码无效");
            if (!s(code, "used_by").isEmpty()) throw fail("充值码已被使用");
            code.addProperty("used_by", uid(u));
            u.addProperty("balance", n(u, "balance") + n(code, "amount"));
            addMoney(u, "充值码充值", 1, 1, n(code, "amount"));
            return msg("充值成功");
        });
        on("/money/recharge", r -> { // MONEY_RECHARGE (channel, action) and WITHDRAW (the amount only); money in cents
            JsonObject u = r.user();
            long cents = num(r.need("money"), -1);
            if (cents <= 0) throw fail("金额不正确");
            if (!r.p.containsKey("channel") && !r.has("action")) {
                if (cents > n(u, "balance")) throw new Fail(2, "余额不足");
                u.addProperty("balance", n(u, "balance") - cents);
                addMoney(u, "提现", 2, 1, cents);
                return msg("提现申请已提交");
            }
            // a charge for the payment channel; nothing here pays it, so the balance stays as it is
            String id = id();
            JsonObject charge = obj("id", "ch_" + id, "object", "charge", "created", now(), "livemode", false, "paid", false,
                    "channel", r.get("channel"), "order_no", "o" + id, "amount", cents, "currency", "cny",
                    "subject", "三颗糖", "body", "支付" + cents / 100 + "元");
            t("charges").add(put(charge.deepCopy(), "user_id", uid(u)));
            boolean course = "1".equals(r.get("action")); // 1: paying for a booked course, else a recharge
            addMoney(u, course ? "课程支付" : "充值", course ? 2 : 1, 0, cents);
            return ok(charge);
        });
        on("/money/historyList", r -> {
            JsonObject u = r.user();
            return page(r, where("money", h -> s(h, "user_id").equals(uid(u))).stream()
                    .map(h -> pick(h, "title", "date", "type", "pay_status", "amount")).collect(Collectors.toList()));
        });
    }

    /**
     * Books a course for the caller's children (child_id, comma list): into a class time (schedule_id),
     * else a new one at date/time, in a class (cluster_id) or a new one (cluster_name). The booking
     * screen then pays the price, less the coupon (coupon_id) used here, through the payment channel
     * (/money/recharge, action 1). A trial is one free lesson, once per user. Classmates in member_ids
     * get an invitation.
     */
    Res book(Req r, boolean trial) throws Fail {
        JsonObject u = r.user();
        List<String> kids = split(r.need("child_id"));
        for (String k : kids) myChild(u, k);
        JsonObject s = find("schedules", "schedule_id", r.get("schedule_id"));
        JsonObject course = s != null ? course(s) : get("courses", "course_id", r.need("course_id"));
        if (trial && n(u, "trial_used") == 1) throw fail("您已预约过试听课");
        if (s != null && ids(s, "members").stream().anyMatch(kids::contains)) throw fail("宝宝已报名该课程");
        if (s != null && ids(s, "members").size() + kids.size() > n(s, "capacity")) throw fail("已满员");
        JsonObject coupon = trial ? null : find("coupons", "id", r.get("coupon_id"));
        if (coupon != null && (n(coupon, "used") == 1 || !s(coupon, "user_id").equals(uid(u)))) coupon = null;
        JsonObject cl = s != null ? clusterOf(s) : find("clusters", "cluster_id", r.get("cluster_id"));
        if (cl == null && !trial) cl = newCluster(u, r.or("cluster_name", r.or("name", s(course, "name") + "班")), s(course, "course_id"), kids);
        if (cl != null) edit(cl, "members", kids, true);
        if (s == null) s = newSchedule(course, cl, u, r, trial ? 2 : num(r.or("type", r.get("schedule_type")), 1));
        edit(s, "members", kids, true);
        if (trial) u.addProperty("trial_used", 1);
        if (coupon != null) coupon.addProperty("used", 1);
        for (String other : split(r.get("member_ids"))) {
            JsonObject c = find("children", "child_id", other);
            if (c != null && !kids.contains(other)) invite(u, c, s(s, "cluster_id"), "一起上" + s(course, "name"));
        }
        Res res = ok(schedule(s), trial ? "试听课预约成功" : "报名成功");
        res.total = 1;
        return res;
    }

    /** CoursePrice list: the price options of a course (price in yuan for num lessons). */
    static JsonArray prices(JsonObject course) {
        return course.has("prices") ? course.getAsJsonArray("prices").deepCopy() : new JsonArray();
    }

    /** Leave (or back from leave): one's own children (child_id), or members (member_ids) by the monitor. */
    Res leave(Req r, boolean byMonitor, boolean on) throws Fail {
        JsonObject u = r.user();
        JsonObject s = scheduleOf(r.need("course_id"));
        List<String> kids = split(byMonitor && r.has("member_ids") ? r.get("member_ids") : r.need("child_id"));
        if (byMonitor) monitorCluster(u, s(s, "cluster_id"));
        else for (String k : kids) myChild(u, k);
        if (!ids(s, "members").containsAll(kids)) throw fail("宝宝不在该课程中");
        edit(s, "leaves", kids, on);
        return msg(on ? "请假成功" : "已销假");
    }
}
