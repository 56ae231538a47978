// A small working replacement of the SDK's server for runs and tests (the real server can't be had here):
// plain Java on the JDK's own HTTP server, on 127.0.0.1 and a free port, with in-memory state. It reads the
// query string (GET) and the form-encoded body (POST) that the app sends, incl. the common fields of
// PackOkHttpUtils.getParamsMap, and answers JSON in the shapes of the app's entity classes: code 0 on
// success, else a non-zero code and a msg in Traditional Chinese. Tests read its state directly.
package com.fenteria.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SdkServer {

    public static final String CONFIG_PATH = "sdk/ycynstp/init.json";
    private static final String PROTOCOL_PATH = "protocol/index.html";
    private static final String SHARE_PATH = "share";

    /** The fields PackOkHttpUtils.getParamsMap adds to every request. */
    private static final Set<String> COMMON = new HashSet<>(Arrays.asList("token", "appId", "lang", "versionNo",
            "deviceType", "platformCode", "phoneModel", "mobileSysVersion"));

    /** The JSON endpoints (paths relative to baseUrl). */
    private static final Set<String> API = new HashSet<>(Arrays.asList(CONFIG_PATH, "sys/init",
            "user/register", "user/platformLogin", "user/touristLogin", "user/createUser", "user/loginInit",
            "user/loginOut", "user/getVerifyCode", "user/updatePassword", "user/settingUserInfo",
            "user/updateRoleName", "user/getUserInfo", "message/push/reportPushObject", "user/googleLogin",
            "user/fbLogin", "user/bindingCheck", "user/binding", "order/v2/getOrderNo", "order/v2/doGooglePay",
            "order/v2/paymentTips", "activity/getAllActivitys", "activity/toShare", "activity/toInvitation",
            "user/getShare", "user/doFbShare"));

    private static final int SHARE_ID = 201;
    private static final int INVITE_ONE_ID = 301;
    private static final int INVITE_THREE_ID = 302;
    private static final int INVITE_NEED = 3;

    /** An account; password is the MD5 hex the app sends (null for Google/Facebook accounts). */
    public static final class Account {
        public final String loginName;
        public final String userId;
        public String password;
        public String token;
        public String googleId;
        public String fbId;

        Account(String loginName, String userId) {
            this.loginName = loginName;
            this.userId = userId;
        }

        Account copy() {
            Account a = new Account(loginName, userId);
            a.password = password;
            a.token = token;
            a.googleId = googleId;
            a.fbId = fbId;
            return a;
        }
    }

    /** An order from order/v2/getOrderNo. */
    public static final class Order {
        public final String orderNo;
        public final String loginName;
        public final String productId;
        public final int time;
        public final String orderSign;
        public String orderNoGoogle;
        public boolean paid;

        Order(String orderNo, String loginName, String productId, int time, String orderSign) {
            this.orderNo = orderNo;
            this.loginName = loginName;
            this.productId = productId;
            this.time = time;
            this.orderSign = orderSign;
        }

        Order copy() {
            Order o = new Order(orderNo, loginName, productId, time, orderSign);
            o.orderNoGoogle = orderNoGoogle;
            o.paid = paid;
            return o;
        }
    }

    /** A product of the small product table: its price in TWD and its event fields. */
    private record Product(int amount, int isMonthCard, String monthSuffix, int isDot, String dotName) {
    }

    private static final Map<String, Product> PRODUCTS = new HashMap<>();

    static {
        PRODUCTS.put("gem_60", new Product(30, 0, "", 1, "buy_gem_60"));
        PRODUCTS.put("gem_300", new Product(150, 0, "", 0, ""));
        PRODUCTS.put("month_card", new Product(150, 1, "month_card_buy", 0, ""));
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;

    // State, guarded by this.
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final Map<String, Map<String, String>> roles = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> tips = new ArrayList<>();
    private final List<Map<String, String>> fbShares = new ArrayList<>();
    private final Set<String> shareDone = new HashSet<>();
    private final Map<String, Set<String>> invitees = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private int nextUserId = 10001;
    private int orderSeq = 0;

    private SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "SdkServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts a server on 127.0.0.1 and a free port. */
    public static SdkServer start() {
        try {
            SdkServer s = new SdkServer();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return baseUrl;
    }

    /** The config URL (the path of the app's literal config URL) on this server. */
    public String configUrl() {
        return baseUrl + CONFIG_PATH;
    }

    // ---- state for tests ----

    /** The captcha code last issued for idToken (null when none is pending). */
    public synchronized String captcha(String idToken) {
        return captchas.get(idToken);
    }

    /** The paths received, in order, relative to baseUrl (e.g. "user/loginOut"). */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The parameters of the last request to path (null when none came). */
    public synchronized Map<String, String> lastParams(String path) {
        Map<String, String> p = lastParams.get(path);
        return p == null ? null : new LinkedHashMap<>(p);
    }

    /** A copy of the account (null when none has that name). */
    public synchronized Account account(String loginName) {
        Account a = accounts.get(loginName);
        return a == null ? null : a.copy();
    }

    /** Creates an account with that plain-text password (stored as its MD5, as the app sends it). */
    public synchronized Account addAccount(String loginName, String plainPassword) {
        if (accounts.containsKey(loginName)) {
            throw new IllegalStateException("account exists: " + loginName);
        }
        return newAccount(loginName, md5(plainPassword)).copy();
    }

    /** Copies of the orders, oldest first. */
    public synchronized List<Order> orders() {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            list.add(o.copy());
        }
        return list;
    }

    /** The push token reported for the name (null when none). */
    public synchronized String pushToken(String loginName) {
        return pushTokens.get(loginName);
    }

    /** The role fields stored for the name (null when none). */
    public synchronized Map<String, String> roleInfo(String loginName) {
        Map<String, String> r = roles.get(loginName);
        return r == null ? null : new LinkedHashMap<>(r);
    }

    /** The distinct invitees recorded for the name. */
    public synchronized Set<String> invitees(String loginName) {
        Set<String> s = invitees.get(loginName);
        return s == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(s);
    }

    /** Whether the name's share reward (activity/toShare) is done. */
    public synchronized boolean shareDone(String loginName) {
        return shareDone.contains(loginName);
    }

    /** The parameters of each order/v2/paymentTips received. */
    public synchronized List<Map<String, String>> tips() {
        return new ArrayList<>(tips);
    }

    /** The parameters of each user/doFbShare received. */
    public synchronized List<Map<String, String>> fbShares() {
        return new ArrayList<>(fbShares);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            Object answer;
            synchronized (this) {
                requests.add(path);
                lastParams.put(path, params);
                answer = route(path, params);
            }
            if (answer == null) {
                send(ex, 404, "application/json; charset=utf-8", gson.toJson(fail(404, "找不到此頁面")));
            } else if (answer instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", (String) answer);
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(fail(500, "伺服器錯誤")));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The answer for a request: a Map (JSON), a String (HTML page) or null (unknown path). Holds the lock. */
    private Object route(String path, Map<String, String> p) {
        if (path.equals(PROTOCOL_PATH)) {
            return page("使用者協議", "歡迎使用本遊戲服務。使用本服務即表示您已閱讀並同意本協議之全部條款，"
                    + "包括帳號安全、個人資料保護及儲值退款之相關規定。");
        }
        if (path.equals(SHARE_PATH)) {
            return page("遊戲分享", "快來和我一起冒險吧！");
        }
        if (!API.contains(path)) {
            return null;
        }
        if (isEmpty(p.get("appId"))) {
            return fail(1000, "缺少必要參數");
        }
        String name = str(p, "loginName");
        Account account = accounts.get(name);
        switch (path) {
            case CONFIG_PATH:
                return ok("data", baseUrl);
            case "sys/init":
                return ok("protocolUrl", baseUrl + PROTOCOL_PATH);
            case "user/register":
                if (name.length() < 4 || name.length() > 20) {
                    return fail(1000, "帳號長度須為4-20個字元");
                }
                if (str(p, "password").isEmpty()) {
                    return fail(1000, "請輸入密碼");
                }
                if (account != null) {
                    return fail(1001, "帳號已存在");
                }
                return login(newAccount(name, str(p, "password")));
            case "user/platformLogin":
            case "user/touristLogin":
                if (account == null || account.password == null || !account.password.equalsIgnoreCase(str(p, "password"))) {
                    return fail(1002, "帳號或密碼錯誤");
                }
                return login(account);
            case "user/createUser": {
                String newName = freeName("g");
                String plain = randomText(8);
                newAccount(newName, md5(plain));
                return ok("data", map("loginName", newName, "password", plain));
            }
            case "user/loginInit":
                return ok("data", map("lgFlag", account != null && account.token != null && account.token.equals(p.get("token"))));
            case "user/loginOut":
                if (account != null) {
                    account.token = null;
                }
                return ok("msg", "已登出");
            case "user/getVerifyCode": {
                String idToken = isEmpty(p.get("idToken")) ? UUID.randomUUID().toString().replace("-", "") : p.get("idToken");
                String code = String.format("%04d", random.nextInt(10000));
                captchas.put(idToken, code);
                return ok("data", map("idToken", idToken, "imgsrc", "data:image/png;base64," + Captcha.pngBase64(code, random)));
            }
            case "user/updatePassword": {
                String expected = captchas.get(str(p, "idToken"));
                if (expected == null || !expected.equals(str(p, "imgCode").trim())) {
                    return fail(1003, "驗證碼錯誤");
                }
                if (account == null || account.password == null || !account.password.equalsIgnoreCase(str(p, "oldPassword"))) {
                    return fail(1002, "帳號或密碼錯誤");
                }
                if (str(p, "password").isEmpty()) {
                    return fail(1000, "請輸入新密碼");
                }
                account.password = str(p, "password");
                captchas.remove(str(p, "idToken"));
                return ok("msg", "密碼修改成功");
            }
            case "user/settingUserInfo":
            case "user/updateRoleName": {
                if (account == null) {
                    return fail(1004, "帳號不存在");
                }
                Map<String, String> role = roles.computeIfAbsent(name, k -> new LinkedHashMap<>());
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (!COMMON.contains(e.getKey()) && !e.getKey().equals("loginName")) {
                        role.put(e.getKey(), e.getValue());
                    }
                }
                return ok("msg", "角色資料已更新");
            }
            case "user/getUserInfo": {
                if (account == null) {
                    return fail(1004, "帳號不存在");
                }
                Map<String, Object> data = map("loginName", name, "userId", account.userId);
                if (roles.containsKey(name)) {
                    data.putAll(roles.get(name));
                }
                return ok("data", data);
            }
            case "message/push/reportPushObject":
                if (str(p, "registrationToken").isEmpty()) {
                    return fail(1000, "缺少推送憑證");
                }
                pushTokens.put(name, str(p, "registrationToken"));
                return ok("msg", "推送憑證已更新");
            case "user/googleLogin":
            case "user/fbLogin": {
                boolean google = path.equals("user/googleLogin");
                String id = str(p, google ? "googleId" : "fbId");
                if (id.isEmpty() || (!google && str(p, "accessToken").isEmpty())) {
                    return fail(1000, google ? "Google 帳號資料錯誤" : "Facebook 帳號資料錯誤");
                }
                Account bound = boundTo(id, google);
                if (bound == null) {
                    bound = newAccount(freeName(google ? "gp_" : "fb_"), null);
                    if (google) {
                        bound.googleId = id;
                    } else {
                        bound.fbId = id;
                    }
                }
                return login(bound);
            }
            case "user/bindingCheck":
                if (account == null) {
                    return fail(1004, "帳號不存在");
                }
                return ok("data", map("bgFlag", account.googleId == null && account.fbId == null));
            case "user/binding": {
                if (account == null) {
                    return fail(1004, "帳號不存在");
                }
                String type = str(p, "type");
                String id = str(p, "bindId");
                boolean google = type.equals("2");
                if ((!google && !type.equals("1")) || id.isEmpty()) {
                    return fail(1000, "綁定參數錯誤");
                }
                String label = google ? "Google" : "Facebook";
                Account owner = boundTo(id, google);
                if (owner != null && owner != account) {
                    return fail(1008, "此" + label + "帳號已綁定其他遊戲帳號");
                }
                String current = google ? account.googleId : account.fbId;
                if (current != null && !current.equals(id)) {
                    return fail(1009, "此遊戲帳號已綁定其他" + label + "帳號");
                }
                if (google) {
                    account.googleId = id;
                } else {
                    account.fbId = id;
                }
                return ok("msg", "綁定成功");
            }
            case "order/v2/getOrderNo": {
                if (account == null) {
                    return fail(1004, "帳號不存在");
                }
                String productId = str(p, "productId");
                if (!PRODUCTS.containsKey(productId)) {
                    return fail(1007, "商品不存在");
                }
                int time = (int) (System.currentTimeMillis() / 1000);
                String orderNo = String.format("GP%d%04d", time, ++orderSeq);
                Order order = new Order(orderNo, name, productId, time, md5(orderNo + "|" + name + "|" + productId + "|" + time));
                orders.put(orderNo, order);
                return ok("orderNo", orderNo, "time", time, "orderSign", order.orderSign);
            }
            case "order/v2/doGooglePay": {
                Order order = orders.get(str(p, "orderNo"));
                if (order == null) {
                    return fail(1005, "訂單不存在");
                }
                if (!order.productId.equals(str(p, "productId"))) {
                    return fail(1006, "訂單與商品不符");
                }
                if (order.paid) {
                    return ok("result", 0, "msg", "訂單已完成");
                }
                if (str(p, "purchaseToken").isEmpty()) {
                    return fail(1010, "購買憑證無效");
                }
                order.paid = true;
                order.orderNoGoogle = p.get("orderNoGoogle");
                Product product = PRODUCTS.get(order.productId);
                return ok("result", 1, "amount", product.amount(), "currency", "TWD", "productId", order.productId,
                        "isMonthCard", product.isMonthCard(), "monthSuffix", product.monthSuffix(),
                        "isDot", product.isDot(), "dotName", product.dotName());
            }
            case "order/v2/paymentTips":
                tips.add(new LinkedHashMap<>(p));
                return ok("msg", "已通知客服");
            case "activity/getAllActivitys":
                if (account == null) {
                    return fail(1004, "帳號不存在");
                }
                return ok("data", activities(name));
            case "activity/toShare":
                if (account == null) {
                    return fail(1004, "帳號不存在");
                }
                if (!str(p, "activityId").equals(String.valueOf(SHARE_ID))) {
                    return fail(1011, "活動不存在");
                }
                if (!shareDone.add(name)) {
                    return fail(1012, "獎勵已領取");
                }
                return ok("msg", "分享成功，獎勵已發放");
            case "activity/toInvitation": {
                if (account == null) {
                    return fail(1004, "帳號不存在");
                }
                String activityId = str(p, "activityId");
                if (!activityId.equals(String.valueOf(INVITE_ONE_ID)) && !activityId.equals(String.valueOf(INVITE_THREE_ID))) {
                    return fail(1011, "活動不存在");
                }
                Set<String> set = invitees.computeIfAbsent(name, k -> new LinkedHashSet<>());
                for (String invitee : str(p, "invitations").split(",")) {
                    if (!invitee.trim().isEmpty()) {
                        set.add(invitee.trim());
                    }
                }
                return ok("num", set.size(), "msg", "邀請成功，已邀請" + set.size() + "位好友");
            }
            case "user/getShare":
                return ok("data", map("content", "快來和我一起玩！", "linkUrl", baseUrl + SHARE_PATH));
            case "user/doFbShare":
                fbShares.add(new LinkedHashMap<>(p));
                return ok("msg", "分享成功");
            default:
                return null;
        }
    }

    private List<Object> activities(String name) {
        int invited = invitees.containsKey(name) ? invitees.get(name).size() : 0;
        List<Object> like = new ArrayList<>();
        like.add(item(101, "按讚粉絲專頁", "到粉絲專頁按讚，即可領取鑽石x20", "", 0, 0));
        like.add(item(102, "追蹤粉絲專頁", "追蹤粉絲專頁，即可領取金幣x5000", "", 0, 0));
        List<Object> share = new ArrayList<>();
        share.add(item(SHARE_ID, "分享遊戲到Facebook", "分享遊戲到Facebook，即可領取鑽石x50", baseUrl + SHARE_PATH,
                shareDone.contains(name) ? 1 : 0, 0));
        List<Object> invite = new ArrayList<>();
        invite.add(item(INVITE_ONE_ID, "邀請1位好友", "邀請1位好友，即可領取鑽石x30", "", invited >= 1 ? 1 : 0, 1));
        invite.add(item(INVITE_THREE_ID, "邀請3位好友", "邀請3位好友，即可領取鑽石x100", "", invited >= INVITE_NEED ? 1 : 0, INVITE_NEED));
        List<Object> data = new ArrayList<>();
        data.add(map("type", 1, "title", "按讚有禮", "needPnum", 0, "praiseNum", 0, "chList", like));
        data.add(map("type", 2, "title", "分享有禮", "needPnum", 0, "praiseNum", 0, "chList", share));
        data.add(map("type", 3, "title", "邀友有禮", "needPnum", INVITE_NEED, "praiseNum", invited, "chList", invite));
        return data;
    }

    private static Map<String, Object> item(int id, String title, String rule, String link, int isOver, int needPnum) {
        return map("id", id, "title", title, "rule", rule, "icon", "", "gpLinkUrl", link, "isOver", isOver, "needPnum", needPnum);
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html>\n<html lang=\"zh-Hant\"><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head>\n<body><h1>" + title + "</h1><p>" + text + "</p></body></html>\n";
    }

    // ---- helpers (called with the lock held) ----

    private Account newAccount(String loginName, String md5Password) {
        Account a = new Account(loginName, String.valueOf(nextUserId++));
        a.password = md5Password;
        accounts.put(loginName, a);
        return a;
    }

    private Map<String, Object> login(Account a) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        return ok("data", map("userId", a.userId, "token", a.token, "loginName", a.loginName));
    }

    private Account boundTo(String id, boolean google) {
        for (Account a : accounts.values()) {
            if (id.equals(google ? a.googleId : a.fbId)) {
                return a;
            }
        }
        return null;
    }

    private String freeName(String prefix) {
        String name;
        do {
            name = prefix + (10000000 + random.nextInt(90000000));
        } while (accounts.containsKey(name));
        return name;
    }

    private String randomText(int length) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> m = map("code", 0);
        m.putAll(map(keyValues));
        return m;
    }

    private static Map<String, Object> fail(int code, String msg) {
        return map("code", code, "msg", msg);
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
