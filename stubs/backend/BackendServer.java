// Stand-in for the app's backend server (the real one cannot be had): answers the app's
// /slsp/api/ paths and serves uploaded files, with all state in memory while it runs.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's backend: POST /slsp/api/&lt;path&gt; (form or multipart) answers
 * {"status","msg","data"}; GET /slsp/files/&lt;name&gt; serves uploads.
 */
public class BackendServer implements HttpHandler {
    private static final String[] USER = {"id", "nickName", "avatar", "mobile", "sex", "age", "email",
            "aliPayAccount", "aliPayName", "money", "regionId", "regionInfo"};
    private static final String[] VIDEO = {"id", "name", "cover", "url", "synopsis", "typeName", "duration",
            "price", "playNum", "praiseNum", "treadNum", "isSend", "sendType", "endTime"};
    private static final String[] RESUME = {"avatar", "userName", "age", "mobile", "email", "regionId",
            "regionInfo", "cityId", "cityInfo", "nationInfo", "schoolName", "educationInfo", "disciplineInfo",
            "situationInfo", "honorInfo", "skillInfo"};
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");

    /** A JSON object; s() reads a value as text, "" when absent. */
    static class M extends LinkedHashMap<String, Object> {
        M with(String k, Object v) { put(k, v); return this; }
        String s(String k) { Object v = get(k); return v == null ? "" : v.toString(); }
    }

    /** A broken rule; its message goes to the app with status "1". */
    static class Refused extends RuntimeException {
        Refused(String msg) { super(msg); }
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer server;
    private final List<M> types, videos, banners;
    /** City id -> "province-city", district id -> "province-city-district". */
    private final Map<String, String> places = new HashMap<>();
    private final List<M> users = new ArrayList<>(), gains = new ArrayList<>(), sends = new ArrayList<>(),
            posts = new ArrayList<>(), feedback = new ArrayList<>();
    private final Map<String, M> resumes = new HashMap<>();
    /** "mobile|type" -> {code, time sent}. */
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** Keys "praise1|user|video", "praise2|..", "gain|..", "send|.." of things done once. */
    private final Set<String> done = new HashSet<>();
    private int seq;
    private String host;

    private BackendServer(int port) throws IOException {
        JsonObject cat;
        try (Reader r = new InputStreamReader(BackendServer.class.getResourceAsStream("catalogue.json"),
                StandardCharsets.UTF_8)) {
            cat = JsonParser.parseReader(r).getAsJsonObject();
        }
        types = rows(cat.get("types"));
        videos = rows(cat.get("videos"));
        banners = rows(cat.get("banners"));
        for (M v : videos) {
            for (M t : types) if (t.s("id").equals(v.s("typeId"))) v.put("typeName", t.s("name"));
            v.put("isSend", "4".equals(v.s("sendType")) ? "1" : "0");
        }
        try (Reader r = new InputStreamReader(new FileInputStream(
                System.getProperty("backend.regions", "src/main/assets/json2.txt")), StandardCharsets.UTF_8)) {
            for (JsonElement p : JsonParser.parseReader(r).getAsJsonArray()) {
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cityList")) {
                    String city = name(p) + "-" + name(c);
                    places.put(c.getAsJsonObject().get("id").getAsString(), city);
                    for (JsonElement d : c.getAsJsonObject().getAsJsonArray("regionList")) {
                        places.put(d.getAsJsonObject().get("id").getAsString(), city + "-" + name(d));
                    }
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/slsp/", this);
        server.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/slsp/api/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code "sent" by SMS to that number, or null. */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private List<M> rows(JsonElement e) {
        return new ArrayList<>(Arrays.asList(gson.fromJson(e, M[].class)));
    }

    private static String name(JsonElement e) {
        return e.getAsJsonObject().get("name").getAsString();
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + server.getAddress().getPort();
        byte[] out;
        int code = 200;
        if (path.startsWith("/slsp/files/")) {
            out = files.get(path.substring(12));
            String type = URLConnection.guessContentTypeFromName(path);
            if (type != null) ex.getResponseHeaders().set("Content-Type", type);
            if (out == null) {
                out = new byte[0];
                code = 404;
            }
        } else {
            M p = new M(), data = new M(), res = new M().with("status", "0").with("msg", "操作成功");
            Map<String, String> up = new HashMap<>();
            try {
                read(ex, p, up);
                call(path.substring(path.indexOf("/api/") + 5), p, up, data);
            } catch (Refused e) {
                res.with("status", "1").with("msg", e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
            }
            out = gson.toJson(res.with("data", data)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        }
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Reads form fields into p, and stores file parts, putting their URLs into up by part name. */
    private void read(HttpExchange ex, M p, Map<String, String> up) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = ct.indexOf("boundary=");
        if (at < 0) {
            for (String kv : new String(buf.toByteArray(), StandardCharsets.UTF_8).split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
            return;
        }
        // ISO-8859-1 maps each byte to one char, so part bodies come back byte for byte.
        String all = "\r\n" + new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
        String sep = "\r\n--" + ct.substring(at + 9).replace("\"", "");
        for (int i = all.indexOf(sep), next; i >= 0 && !all.startsWith("--", i + sep.length()); i = next) {
            next = all.indexOf(sep, i + sep.length());
            if (next < 0) break;
            int body = all.indexOf("\r\n\r\n", i + sep.length());
            String head = all.substring(i + sep.length(), body);
            byte[] data = all.substring(body + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            Matcher n = NAME.matcher(head), f = FILE.matcher(head);
            if (!n.find()) continue;
            if (f.find()) {
                String file = (++seq) + (f.group(1).contains(".") ? f.group(1).substring(f.group(1).lastIndexOf('.')) : "");
                files.put(file, data);
                up.put(n.group(1), url("files/" + file));
            } else {
                p.put(n.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private void call(String path, M p, Map<String, String> up, M data) {
        String type = p.s("type"), mobile = p.s("mobile"), uid = p.s("userId");
        M u;
        M v;
        List<M> rows = new ArrayList<>();
        switch (path) {
            case "index/sendCode":
                u = byMobile(mobile);
                if ("1".equals(type) && u != null) throw new Refused("该手机号已注册");
                if ("2".equals(type) && u == null) throw new Refused("该手机号未注册");
                if ("3".equals(type) && u != null) throw new Refused("该手机号已被其他账号绑定");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile + "|" + type, new String[]{code, String.valueOf(System.currentTimeMillis())});
                lastCodes.put(mobile, code);
                // The code is only printed to standard output and kept for lastCode, with no SMS
                // sent, whereas the app's own backend texts the code to the number.
                System.out.println("SMS to " + mobile + ": " + code);
                break;
            case "index/checkCodeStatus":
                checkCode(p, type);
                break;
            case "index/register":
                checkCode(p, "1");
                if (byMobile(mobile) != null) throw new Refused("该手机号已注册");
                u = newUser().with("mobile", mobile).with("password", p.s("password"))
                        .with("nickName", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
                codes.remove(mobile + "|1");
                data.put("userInfo", pick(u, USER));
                break;
            case "index/forgetPwd":
                checkCode(p, "2");
                u = byMobile(mobile);
                if (u == null) throw new Refused("该手机号未注册");
                u.put("password", p.s("password"));
                codes.remove(mobile + "|2");
                break;
            case "index/bindingMobile":
                checkCode(p, "3");
                u = user(uid);
                M other = byMobile(mobile);
                if (other != null && other != u) throw new Refused("该手机号已被其他账号绑定");
                u.with("mobile", mobile).put("password", p.s("password"));
                codes.remove(mobile + "|3");
                data.put("userInfo", pick(u, USER));
                break;
            case "index/login":
                u = byMobile(mobile);
                if (u == null || !u.s("password").equals(p.s("password"))) throw new Refused("手机号或密码错误");
                data.put("userInfo", pick(u, USER));
                break;
            case "index/loginPlus":
                u = null;
                for (M x : users) if (x.s("openKey").equals(type + ":" + p.s("openId"))) u = x;
                if (u == null) {
                    u = newUser().with("openKey", type + ":" + p.s("openId"))
                            .with("avatar", p.s("avatar")).with("nickName", p.s("nickName"));
                }
                data.put("userInfo", pick(u, USER));
                break;
            case "appUser/info":
                data.put("userInfo", pick(user(uid), USER));
                break;
            case "appUser/modifyInfo":
                u = user(uid);
                for (String k : new String[]{"nickName", "sex", "age", "regionId", "email"}) {
                    if (!p.s(k).isEmpty()) u.put(k, p.s(k));
                }
                if (!p.s("regionId").isEmpty()) u.put("regionInfo", place(p.s("regionId")));
                data.put("userInfo", pick(u, USER));
                break;
            case "appUser/modifyAvatar":
                u = user(uid).with("avatar", up.get("avatar"));
                data.put("userInfo", pick(u, USER));
                break;
            case "appUser/modifyAliPayInfo":
                user(uid).with("aliPayAccount", p.s("aliPayAccount")).put("aliPayName", p.s("aliPayName"));
                break;
            case "appUser/modifyPassword":
                u = user(uid);
                if (!u.s("password").equals(p.s("oldPassword"))) throw new Refused("原密码错误");
                u.put("password", p.s("newPassword"));
                break;
            case "appUser/applyMoney":
                u = user(uid);
                BigDecimal money = new BigDecimal(p.s("money")), balance = new BigDecimal(u.s("money"));
                if (money.compareTo(balance) > 0) throw new Refused("余额不足");
                u.put("money", text(balance.subtract(money)));
                break;
            case "index/listBanner":
                for (M b : banners) rows.add(pick(b, "cover", "videoId", "linkUrl").with("cover", url(b.s("cover"))));
                page(data, rows, p);
                break;
            case "video/type/list":
                for (M t : types) rows.add(pick(t, "id", "name").with("cover", url(t.s("cover"))));
                page(data, rows, p);
                break;
            case "video/list":
                for (M x : videos) {
                    if ((p.s("typeId").isEmpty() || p.s("typeId").equals(x.s("typeId")))
                            && (p.s("regionId").isEmpty() || p.s("regionId").equals(x.s("regionId")))) {
                        rows.add(row(x, uid));
                    }
                }
                page(data, rows, p);
                break;
            case "video/info":
                v = video(p.s("videoId"));
                v.put("playNum", plusOne(v.s("playNum")));
                data.put("videoInfo", row(v, uid));
                break;
            case "video/praise":
                u = user(uid);
                v = video(p.s("videoId"));
                if (!done.add("praise" + type + "|" + uid + "|" + v.s("id"))) {
                    throw new Refused("1".equals(type) ? "您已经赞过了" : "您已经踩过了");
                }
                String count = "1".equals(type) ? "praiseNum" : "treadNum";
                v.put(count, plusOne(v.s(count)));
                break;
            case "video/gain":
                u = user(uid);
                v = video(p.s("videoId"));
                if (!done.add("gain|" + uid + "|" + v.s("id"))) throw new Refused("您已领取过该视频的奖励");
                BigDecimal price = new BigDecimal(v.s("price"));
                u.with("money", text(price.add(new BigDecimal(u.s("money")))))
                        .put("earned", text(price.add(new BigDecimal(u.s("earned")))));
                Date now = new Date();
                gains.add(new M().with("userId", uid).with("month", new SimpleDateFormat("yyyy-MM").format(now))
                        .with("gainId", String.valueOf(gains.size() + 1))
                        .with("gainContent", "观看视频《" + v.s("name") + "》获得收益").with("gainMoney", v.s("price"))
                        .with("gainCreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now)));
                data.put("userInfo", pick(u, USER));
                break;
            case "video/gain/list":
                for (M x : users) {
                    if (new BigDecimal(x.s("earned")).signum() > 0) rows.add(pick(x, "id", "nickName", "avatar").with("money", x.s("earned")));
                }
                rows.sort((a, b) -> new BigDecimal(b.s("money")).compareTo(new BigDecimal(a.s("money"))));
                page(data, rows, p);
                break;
            case "video/gain/newList":
                for (int i = gains.size() - 1; i >= 0; i--) {
                    rows.add(pick(user(gains.get(i).s("userId")), "id", "nickName", "avatar").with("money", gains.get(i).s("gainMoney")));
                }
                page(data, rows, p);
                break;
            case "appUser/gainList":
                user(uid);
                Map<String, M> months = new LinkedHashMap<>();
                for (int i = gains.size() - 1; i >= 0; i--) {
                    M g = gains.get(i);
                    if (!g.s("userId").equals(uid)) continue;
                    M m = months.get(g.s("month"));
                    if (m == null) months.put(g.s("month"), m = new M().with("month", g.s("month")).with("gainList", new ArrayList<M>()));
                    list(m, "gainList").add(pick(g, "gainId", "gainContent", "gainMoney", "gainCreateTime"));
                }
                page(data, new ArrayList<>(months.values()), p);
                break;
            case "appUser/sendResume":
                user(uid);
                v = video(p.s("videoId"));
                if (resume(uid).s("userName").isEmpty()) throw new Refused("请先完善您的简历再投递");
                if (!done.add("send|" + uid + "|" + v.s("id"))) throw new Refused("您已投递过该职位");
                sends.add(new M().with("userId", uid).with("videoId", v.s("id")));
                break;
            case "appUser/sendList":
                user(uid);
                for (int i = sends.size() - 1; i >= 0; i--) {
                    if (!sends.get(i).s("userId").equals(uid)) continue;
                    v = video(sends.get(i).s("videoId"));
                    rows.add(new M().with("videoId", v.s("id")).with("videoName", v.s("name"))
                            .with("videoCover", url(v.s("cover"))).with("videoDuration", v.s("duration"))
                            .with("typeName", v.s("typeName")).with("price", v.s("price")));
                }
                page(data, rows, p);
                break;
            case "appUser/resume/info":
                user(uid);
                data.put("resumeInfo", resume(uid));
                break;
            case "appUser/resume/modifyInfo":
                user(uid);
                M r = resume(uid);
                for (String k : RESUME) if (p.containsKey(k)) r.put(k, p.s(k));
                r.with("regionInfo", place(p.s("regionId"))).put("cityInfo", place(p.s("cityId")));
                data.put("resumeInfo", r);
                break;
            case "appUser/modifyResumeAvatar":
                user(uid);
                data.put("resumeInfo", resume(uid).with("avatar", up.get("avatar")));
                break;
            case "appUser/modifyResumeImg":
                user(uid);
                List<M> images = list(resume(uid), "imageList");
                Set<String> gone = new HashSet<>(Arrays.asList(p.s("deleteIds").split(",")));
                images.removeIf(x -> gone.contains(x.s("id")));
                for (int i = 0; i < Integer.parseInt(p.s("imgNum")); i++) {
                    images.add(new M().with("id", String.valueOf(++seq)).with("url", up.get("image" + i)));
                }
                data.put("resumeInfo", resume(uid));
                break;
            case "post/list":
                for (int i = posts.size() - 1; i >= 0; i--) {
                    M post = posts.get(i);
                    u = user(post.s("userId"));
                    rows.add(pick(post, "createTime", "content").with("postImageList", post.get("postImageList"))
                            .with("authorName", u.s("nickName")).with("authorAvatar", u.s("avatar")));
                }
                page(data, rows, p);
                break;
            case "post/sendPost":
                user(uid);
                for (int i = 0; i < Integer.parseInt(p.s("imgNum")); i++) rows.add(new M().with("url", up.get("image" + i)));
                posts.add(new M().with("userId", uid).with("content", p.s("content"))
                        .with("createTime", String.valueOf(System.currentTimeMillis())).with("postImageList", rows));
                break;
            case "index/addFeedBack":
                feedback.add(p);
                break;
            default:
                throw new Refused("接口不存在: " + path);
        }
    }

    /** Refuses unless code was sent to p's mobile for that type within 10 minutes. */
    private void checkCode(M p, String type) {
        String[] c = codes.get(p.s("mobile") + "|" + type);
        if (c == null || !c[0].equals(p.s("code"))) throw new Refused("验证码错误");
        if (System.currentTimeMillis() - Long.parseLong(c[1]) > 10 * 60 * 1000) throw new Refused("验证码已过期，请重新获取");
    }

    private M newUser() {
        M u = new M();
        for (String k : USER) u.put(k, "");
        users.add(u.with("id", String.valueOf(users.size() + 1)).with("money", "0").with("earned", "0"));
        return u;
    }

    private M byMobile(String mobile) {
        for (M u : users) if (!mobile.isEmpty() && u.s("mobile").equals(mobile)) return u;
        return null;
    }

    private M user(String id) {
        for (M u : users) if (u.s("id").equals(id)) return u;
        throw new Refused("用户不存在，请重新登录");
    }

    private M video(String id) {
        for (M v : videos) if (v.s("id").equals(id)) return v;
        throw new Refused("视频不存在");
    }

    /** The user's resume, empty until saved. */
    private M resume(String uid) {
        M r = resumes.get(uid);
        if (r == null) {
            r = pick(new M(), RESUME).with("imageList", new ArrayList<M>());
            resumes.put(uid, r);
        }
        return r;
    }

    /** A video list row with the user's praise, tread and gain flags. */
    private M row(M v, String uid) {
        String key = "|" + uid + "|" + v.s("id");
        return pick(v, VIDEO).with("cover", url(v.s("cover"))).with("url", url(v.s("url")))
                .with("isPraise", done.contains("praise1" + key) ? "1" : "0")
                .with("isTread", done.contains("praise2" + key) ? "1" : "0")
                .with("isGet", done.contains("gain" + key) ? "1" : "0");
    }

    /** Puts page pageNum (from 1) of pageSize rows (all when absent) as list and page. */
    private static void page(M data, List<M> rows, M p) {
        int size = p.s("pageSize").isEmpty() ? Math.max(1, rows.size()) : Integer.parseInt(p.s("pageSize"));
        int num = p.s("pageNum").isEmpty() ? 1 : Integer.parseInt(p.s("pageNum"));
        int from = Math.min(rows.size(), (num - 1) * size);
        data.with("list", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))))
                .put("page", new M().with("totalNum", rows.size()).with("totalPage", (rows.size() + size - 1) / size)
                        .with("currentPage", num));
    }

    private static M pick(M m, String... keys) {
        M r = new M();
        for (String k : keys) r.put(k, m.s(k));
        return r;
    }

    @SuppressWarnings("unchecked")
    private static List<M> list(M m, String key) {
        return (List<M>) m.get(key);
    }

    private String place(String id) {
        String names = places.get(id);
        return names == null ? "" : names;
    }

    /** A relative path as a URL on the address the request came to. */
    private String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : "http://" + host + "/slsp/" + path;
    }

    private static String plusOne(String n) {
        return String.valueOf(Long.parseLong(n) + 1);
    }

    private static String text(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }
}
