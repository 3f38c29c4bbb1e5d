/*
 * Answers the app's backend calls from in-memory state, with every call handled under one lock.
 * Send-captcha stores a four-digit code per mobile. Login then accepts that code, creating the
 * account if it is absent, or an MD5 password, and issues a token that unlocks the list,
 * profile-edit, balance, buy and recharge calls. Buying a profile that is not free spends one
 * coupon and reveals its wechat fields. Recharge records an order whose times become coupons only
 * through markPaid.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend (the REST API that ApiService calls) and, behind it, the SMS
 * gateway and WeChat Pay: an in-process JDK HttpServer on a free 127.0.0.1 port whose state lives in
 * memory, seeded from seed.json beside it. SMS codes are printed to stdout; orders stay unpaid unless
 * test code calls markPaid. Tests and the start command run it in-process and set api.host to url().
 */
public class ApiServer {

    /** resultCodes: the first three as in the app's ErrorCode; a wrong password or captcha; an unknown profile. */
    static final int OK = 200, LOGIN_OVERDUE = 4002, NO_REGISTER = 4200, WRONG_SECRET = 4201, NOT_FOUND = 4404;
    /** The merchant an order names (the WeChat Pay stand-in's). */
    static final String APPID = "wx0000stubappid", MCH_ID = "1900000001";
    /** The message of every answer that needs a caller and has no valid token. */
    static final String EXPIRED = "登录已过期,请重新登录";
    private static final Gson GSON = new Gson();

    static class Account {
        int userId, gender, coupons;
        String mobile, password, userName;
        Set<Integer> bought = new LinkedHashSet<>();
    }

    static class Profile {
        int userResourceId, gender, age, isFree;
        String userName, city, introduce, wechat, wechatUrl;
        List<String> picList;
    }

    static class Seed {
        List<Account> accounts;
        List<Profile> profiles;
    }

    /** The body of user-resource-list (the app's WechatRequestData). */
    static class ListRequest {
        int userId, pageSize, gender, pageIndex;
        String city;
    }

    static class Order {
        Account user;
        int times;
        boolean paid;
        Map<String, String> fields = new HashMap<>();
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private Seed state;
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    /** While set, every request fails with HTTP 500, as a broken backend or network would. */
    private volatile boolean down;

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            if (down) {
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
            try {
                serve(ex);
            } catch (RuntimeException e) { // a fault here: show it, rather than the JDK's silent close
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
                ex.close();
            }
        });
    }

    public static ApiServer start() {
        try {
            ApiServer server = new ApiServer();
            server.reset();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void down(boolean down) {
        this.down = down;
    }

    /** Back to the seed: no codes, tokens or orders; up again. */
    public synchronized void reset() {
        down = false;
        state = GSON.fromJson(new InputStreamReader(ApiServer.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8), Seed.class);
        captchas.clear();
        tokens.clear();
        orders.clear();
    }

    public synchronized String lastCaptcha(String mobile) {
        return captchas.get(mobile);
    }

    public synchronized String userName(String mobile) {
        return account(mobile).userName;
    }

    public synchronized int coupons(String mobile) {
        return account(mobile).coupons;
    }

    public synchronized List<Integer> orderTimes() {
        return orders.stream().map(o -> o.times).toList();
    }

    public synchronized String lastPrepayId() {
        return orders.get(orders.size() - 1).fields.get("prepay_id");
    }

    /** What the billing side would report once the user pays: the order's times become coupons. */
    public synchronized void markPaid(String prepayId) {
        for (Order o : orders) {
            if (!o.paid && o.fields.get("prepay_id").equals(prepayId)) {
                o.paid = true;
                o.user.coupons += o.times;
            }
        }
    }

    private Account account(String mobile) {
        return state.accounts.stream().filter(a -> a.mobile.equals(mobile)).findFirst().orElse(null);
    }

    private Profile profile(int id) {
        return state.profiles.stream().filter(p -> p.userResourceId == id).findFirst().orElse(null);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getPath();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> p = form(type != null && type.startsWith("application/x-www-form-urlencoded")
                ? body : ex.getRequestURI().getRawQuery());
        Account me = tokens.get(ex.getRequestHeaders().getFirst("token"));
        JsonObject answer;
        switch (path) {
            case "/system-rest/send-captcha":
                String code = String.format("%04d", random.nextInt(10000));
                captchas.put(p.get("mobile"), code);
                System.out.println("[SMS to " + p.get("mobile") + "] 验证码 " + code);
                answer = result(OK, "发送成功", null);
                break;
            case "/getyou/getyou-rest/login":
                answer = login(p);
                break;
            case "/getyou/getyou-rest/city-list":
                answer = result(OK, "成功", state.profiles.stream().map(pr -> pr.city).distinct().toList());
                break;
            case "/getyou/getyou-rest/user-resource-list":
                answer = list(me, GSON.fromJson(body, ListRequest.class));
                break;
            case "/getyou/getyou-rest/complete-marterial":
            case "/getyou/getyou-rest/user-account":
            case "/getyou/getyou-rest/buy-user-resource":
            case "/getyou/getyou-rest/recharge":
                answer = me == null ? result(LOGIN_OVERDUE, EXPIRED, null) : userCall(path, me, p);
                break;
            default:
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject login(Map<String, String> p) {
        String mobile = p.get("mobile");
        Account a = account(mobile);
        if (p.containsKey("captcha")) {
            if (!p.get("captcha").equals(captchas.get(mobile))) {
                return result(WRONG_SECRET, "验证码错误", null);
            }
            if (a == null) {
                a = new Account();
                a.mobile = mobile;
                a.userId = state.accounts.stream().mapToInt(x -> x.userId).max().orElse(0) + 1;
                state.accounts.add(a);
            }
        } else if (a == null) {
            return result(NO_REGISTER, "该手机号未注册", null);
        } else if (!md5(a.password).equals(p.get("password"))) {
            return result(WRONG_SECRET, "密码错误", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        JsonObject user = new JsonObject();
        user.addProperty("userId", a.userId);
        user.addProperty("userName", a.userName);
        user.addProperty("gender", a.gender);
        user.addProperty("residueCount", a.coupons);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("user", user);
        return result(OK, "登录成功", data);
    }

    /** One page of profiles; the envelope here is {code, msg, data, hasNext}. */
    private JsonObject list(Account me, ListRequest r) {
        JsonObject answer = new JsonObject();
        if (me == null) {
            answer.addProperty("code", LOGIN_OVERDUE);
            answer.addProperty("msg", EXPIRED);
            return answer;
        }
        Account owner = state.accounts.stream().filter(a -> a.userId == r.userId).findFirst().orElse(null);
        Predicate<Profile> match = pr -> (r.gender == 0 || pr.gender == r.gender)
                && (r.city == null || r.city.equals(pr.city))
                && (r.userId == 0 || owner != null && owner.bought.contains(pr.userResourceId));
        List<Profile> all = state.profiles.stream().filter(match).toList();
        int from = Math.min(all.size(), (r.pageIndex - 1) * r.pageSize);
        int to = Math.min(all.size(), from + r.pageSize);
        List<JsonElement> page = new ArrayList<>();
        for (Profile pr : all.subList(from, to)) {
            JsonObject row = GSON.toJsonTree(pr).getAsJsonObject();
            if (pr.isFree != 1 && !me.bought.contains(pr.userResourceId)) {
                row.remove("wechat");
                row.remove("wechatUrl");
            }
            page.add(row);
        }
        answer.addProperty("code", 0);
        answer.addProperty("msg", "成功");
        answer.add("data", GSON.toJsonTree(page));
        answer.addProperty("hasNext", to < all.size());
        return answer;
    }

    private JsonObject userCall(String path, Account me, Map<String, String> p) {
        switch (path) {
            case "/getyou/getyou-rest/complete-marterial":
                me.gender = Integer.parseInt(p.get("gender"));
                me.userName = p.get("userName");
                return result(OK, "成功", null);
            case "/getyou/getyou-rest/user-account":
                return result(OK, "成功", me.coupons);
            case "/getyou/getyou-rest/buy-user-resource":
                Profile pr = profile(Integer.parseInt(p.get("userResourceId")));
                if (pr == null) {
                    return result(NOT_FOUND, "该用户不存在", null);
                }
                JsonObject bought = new JsonObject();
                if (pr.isFree != 1 && !me.bought.contains(pr.userResourceId)) {
                    if (me.coupons == 0) {
                        bought.addProperty("result", 0);
                        return result(OK, "余额不足", bought);
                    }
                    me.coupons--;
                    me.bought.add(pr.userResourceId);
                }
                bought.addProperty("result", 1);
                bought.addProperty("wechat", pr.wechat);
                bought.addProperty("wechatUrl", pr.wechatUrl);
                return result(OK, "成功", bought);
            default: // recharge
                Order o = new Order();
                o.user = me;
                o.times = Integer.parseInt(p.get("times"));
                o.fields.put("appid", APPID);
                o.fields.put("mch_id", MCH_ID);
                o.fields.put("prepay_id", "wx" + hex(14));
                o.fields.put("nonce_str", hex(16));
                o.fields.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign is an uppercased MD5 of these five fields alone, with no merchant API
                // key added. WeChat Pay's MD5 signature instead hashes the sorted parameters with
                // "&key=" and the merchant's key appended at the end, so a client check against
                // that key would not match here.
                o.fields.put("sign", md5("appid=" + APPID + "&mch_id=" + MCH_ID + "&nonce_str="
                        + o.fields.get("nonce_str") + "&prepay_id=" + o.fields.get("prepay_id")
                        + "&timeStamp=" + o.fields.get("timeStamp")).toUpperCase());
                orders.add(o);
                return result(OK, "成功", o.fields);
        }
    }

    private static JsonObject result(int code, String msg, Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", code);
        answer.addProperty("resultMsg", msg);
        answer.add("resultData", GSON.toJsonTree(data));
        return answer;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int eq = kv.indexOf('=');
            m.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /** Lowercase hex MD5, as the app's StringUtil.md5 makes it. */
    static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
