/*
 * Stand-in for the app's company server: the API of network/IXKCApi.kt (XKCResponse envelope), the .ashx
 * calls of network/ApiService.kt (BaseResponse envelope), the web pages the app opens, the product pictures
 * (plain PNGs) and the reverse geocoder. A JDK HttpServer on loopback; its state (codes, users, addresses,
 * orders, bookings, withdrawals, bank cards) lives in memory, seeded from seed.json, and every reply is
 * computed from the request and that state.
 */
package xkcserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class XkcServer {
    static final Gson G = new Gson();
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] STATES = {"待支付", "待核销", "已核销", "", "", "", "", "", "已退款"};

    /** Starts the server on a free loopback port unless the setting `xkc.server` is set; returns the setting. */
    public static synchronized String ensureStarted() {
        if (System.getProperty("xkc.server") == null) {
            HttpServer s = create(0);
            Thread t = new Thread(s::start);  // its threads inherit daemon: they do not keep the JVM alive
            t.setDaemon(true);
            t.start();
            try { t.join(); } catch (InterruptedException e) { throw new IllegalStateException(e); }
            System.setProperty("xkc.server", "http://127.0.0.1:" + s.getAddress().getPort());
        }
        return System.getProperty("xkc.server");
    }

    /** Runs the server alone, on port 8760 or the first argument. */
    public static void main(String[] args) {
        HttpServer s = create(args.length > 0 ? Integer.parseInt(args[0]) : 8760);
        s.start();
        System.out.println("xkc server: http://127.0.0.1:" + s.getAddress().getPort());
    }

    static HttpServer create(int port) {
        try {
            XkcServer x = new XkcServer();
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.createContext("/", x::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "xkc-server"); t.setDaemon(true); return t; }));
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A refused call: its message goes back in the envelope. */
    static final class Fail extends RuntimeException { Fail(String m) { super(m); } }

    final JsonObject seed;
    final LocalDateTime t0 = LocalDateTime.now();
    final List<JsonObject> products, stores, users, orders, applies, addresses;
    final Map<String, String> codes = new HashMap<>();         // phone -> verify code issued
    final Map<String, JsonObject> pending = new HashMap<>();   // union id -> login not registered yet
    final Map<String, Integer> searches = new HashMap<>();     // keyword -> weight: seeded, then what searches found
    final Set<String> reminders = new HashSet<>();             // user/product sale reminders
    final Random random = new Random();
    int nextId = 1000;

    XkcServer() throws IOException {
        try (InputStreamReader in = new InputStreamReader(XkcServer.class.getResourceAsStream("seed.json"), UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        products = list(seed, "products");
        stores = list(seed, "stores");
        users = list(seed, "users");
        orders = list(seed, "orders");
        applies = list(seed, "applies");
        addresses = list(seed, "addresses");
        for (JsonObject p : products) {
            p.addProperty("saleAt", DT.format(t0.plusHours(i(p, "sale")).withSecond(0)));
            p.addProperty("offAt", DT.format(t0.plusHours(i(p, "off")).withSecond(0)));
        }
        for (JsonObject u : users) u.addProperty("CreateTime", DT.format(t0.minusDays(i(u, "days"))));
        for (JsonObject o : orders) newOrder(o, t0.minusDays(i(o, "days")));
        for (JsonObject a : applies) { a.addProperty("ID", ++nextId); a.addProperty("CreateTime", DT.format(t0.minusDays(i(a, "days")))); }
        for (JsonObject a : addresses) a.addProperty("ID", ++nextId);
        List<String> words = strings(seed.getAsJsonArray("keywords"));
        for (int k = 0; k < words.size(); k++) searches.put(words.get(k), words.size() - k);
    }

    // ---------------------------------------------------------------- HTTP

    static final class Req {
        final String path, base;
        final Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        Req(HttpExchange ex) throws IOException {
            String[] uri = ex.getRequestURI().toString().split("\\?", 2);  // as sent: "//v1/..." is no authority here
            path = URLDecoder.decode(uri[0], UTF_8).replaceAll("/+", "/").replaceFirst("^/", "");
            base = "http://" + Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1");
            form(uri.length > 1 ? uri[1] : null);
            String b = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
            if (!b.startsWith("{")) form(b);
            else for (Map.Entry<String, JsonElement> e : JsonParser.parseString(b).getAsJsonObject().entrySet())
                q.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }

        void form(String s) {
            if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                q.putIfAbsent(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }

        /** The first of these parameters that was sent (names ignore case), else "". */
        String p(String... names) {
            for (String n : names) if (q.containsKey(n)) return q.get(n).trim();
            return "";
        }

        int n(String... names) { return (int) num(p(names)); }

        double d(String name) { return num(p(name)); }

        String img(String name) { return base + "/img/" + name + ".png"; }

        String url(String s) { return s.startsWith("/") ? base + s : s; }
    }

    void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        String out;
        byte[] bytes = null;
        try {
            Req r = new Req(ex);
            String p = r.path.toLowerCase();
            synchronized (this) {
                if (p.startsWith("img/")) { bytes = png(p); type = "image/png"; out = null; }
                else if (p.startsWith("download/")) { bytes = ("xkc " + s(seed.getAsJsonObject("edition"), "newVersion")).getBytes(UTF_8); type = "application/vnd.android.package-archive"; out = null; }
                else if (p.startsWith("wechat/")) {
                    type = "text/html; charset=utf-8";
                    try { out = page(r, p); } catch (Fail f) { out = null; }
                    if (out == null) { status = 404; out = html("未找到", "页面不存在：" + r.path); }
                } else if (p.equals("geocoder")) out = geocode(r).toString();
                else if (p.endsWith(".ashx")) out = envelope("Status", "Message", "Data", () -> legacy(r, p.substring(p.lastIndexOf('/') + 1) + "?" + r.p("para").toLowerCase()));
                else out = envelope("err_code", "err_msg", "data", () -> api(r, p));
            }
        } catch (NoSuchElementException e) {
            status = 404;
            out = o("err_code", 404, "err_msg", "接口不存在").toString();
        } catch (RuntimeException e) {
            status = 500;
            out = o("err_code", 500, "err_msg", String.valueOf(e)).toString();
        }
        if (bytes == null) bytes = out.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** {code: 0, message: "", data} or, when the call is refused, {code: 1, message, data: null}. */
    static String envelope(String code, String msg, String data, java.util.function.Supplier<JsonElement> call) {
        JsonObject env = new JsonObject();
        try {
            JsonElement d = call.get();
            env.addProperty(code, 0);
            env.addProperty(msg, "");
            env.add(data, d);
        } catch (Fail f) {
            env.addProperty(code, 1);
            env.addProperty(msg, f.getMessage());
        }
        return env.toString();
    }

    // ---------------------------------------------------------------- IXKCApi

    JsonElement api(Req r, String p) {
        JsonObject school = seed.getAsJsonObject("school");
        switch (p) {
            case "v1/common/verifycode/send": {
                String phone = r.p("phone");
                if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式错误");
                codes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return o("vCode", codes.get(phone));
            }
            case "v1/user/phone/login": {
                String phone = r.p("phone");
                checkCode(phone, r.p("v_code"));
                JsonObject u = find(users, x -> s(x, "Phone").equals(phone));
                return login(u != null ? u : pending.computeIfAbsent("ph" + phone, k -> o("union", k, "open", "o" + k, "Name", "", "Phone", phone)));
            }
            case "v2/user/wechat/login": {
                if (r.p("code").isEmpty()) throw new Fail("微信授权失败");
                String union = "wx" + Integer.toHexString(r.p("code").hashCode());
                JsonObject u = find(users, x -> s(x, "union").equals(union));
                return login(u != null ? u : pending.computeIfAbsent(union, k -> o("union", k, "open", "o" + k, "Name", "微信用户", "Phone", "")));
            }
            case "v2/user/register": return register(r);
            case "v1/user/sharer/get": {
                JsonObject u = find(users, x -> s(x, "YQM").equalsIgnoreCase(r.p("invite_code")));
                if (u == null) throw new Fail("邀请码不存在");
                return o("ShareUserID", i(u, "ID"), "Name", s(u, "Name"), "NickName", s(u, "Name"), "HeadImgUrl", avatar(r, u), "UnionID", s(u, "union"));
            }
            case "v1/kf/get": {
                JsonObject k = seed.getAsJsonObject("kefu");
                return o("WechatNo", s(k, "WechatNo"), "WechatHeadImgUrl", r.img(s(k, "WechatHeadImgUrl")));
            }
            case "v1/common/city/opened/list": return arr(list(seed, "cities"), c -> o("ID", i(c, "ID"), "Name", s(c, "Name")));
            case "v1/common/district/list": return arr(list(city(r.n("city_id")), "districts"), c -> category(r, c));
            case "v1/product/category/list": {
                List<JsonObject> cats = list(seed, "categories");
                return arr(r.n("num") > 0 ? cats.subList(0, Math.min(r.n("num"), cats.size())) : cats, c -> category(r, c));
            }
            case "v1/product/catechild/list": {
                JsonObject c = find(list(seed, "categories"), x -> i(x, "ID") == r.n("category_id"));
                if (c == null) throw new Fail("分类不存在");
                return arr(list(c, "children"), x -> category(r, x));
            }
            case "v1/banner/top/list": return banners(r, "top");
            case "v1/product/banner/list": return banners(r, r.n("type") == 0 ? "product" : r.p("type"));
            case "v1/product/banner/clicklog":
            case "v1/user/savephoneinfo": return null;  // logs nobody reads back
            case "v1/common/app/icon/list":
                return arr(list(seed, "commons"), c -> { JsonObject m = c.deepCopy(); m.addProperty("Icon", r.img(s(c, "Icon"))); m.addProperty("Url", r.url(s(c, "Url"))); return m; });
            case "v1/product/hot/list": return items(r, page(sorted(cityProducts(r, x -> status(x) != 3), x -> -i(x, "pv")), r.n("page_index")));
            case "v1/product/nearby/list": return items(r, page(sorted(cityProducts(r, x -> status(x) != 3), x -> distance(r, x)), r.n("page_index")));
            case "v1/product/today/rec/list": return items(r, cityProducts(r, x -> i(x, "rec") == 1 && status(x) == 1));
            case "v1/product/today/book/list": return items(r, page(sorted(cityProducts(r, x -> status(x) == 4), x -> s(x, "saleAt")), r.n("page_index")));
            case "v1/product/pro/getdownlinelist": // on sale, ending within a day
                return items(r, cityProducts(r, x -> status(x) == 1 && at(x, "offAt").isBefore(LocalDateTime.now().plusDays(1))));
            case "v1/product/getlistarraybycategory": {
                JsonArray a = new JsonArray();
                for (JsonObject c : list(seed, "categories")) {
                    List<JsonObject> ps = sorted(cityProducts(r, x -> status(x) == 1 && inCategory(x, i(c, "ID"))), x -> -i(x, "pv"));
                    if (!ps.isEmpty()) a.add(o("ID", s(c, "ID"), "Name", s(c, "Name"), "List", items(r, ps.subList(0, Math.min(6, ps.size())))));
                }
                return a;
            }
            case "v1/product/search/by/category": return items(r, page(byCategory(r), r.n("page_index")));
            case "v1/product/pro/getactioninfo": {
                JsonObject a = find(list(seed, "actions"), x -> i(x, "ID") == r.n("actionid"));
                if (a == null) throw new Fail("活动不存在");
                return o("ID", i(a, "ID"), "Name", s(a, "Name"), "Title", s(a, "Title"), "CoverImg", r.img("action" + i(a, "ID")), "SeaImgBack", r.img("action-back"), "Status", 1);
            }
            case "v1/product/pro/getactionseaimg": return o("SeaImgUrlByService", r.img("poster-a" + r.n("actionid")));
            case "v1/product/getactionseaimgespecially": // the poster of a filtered list
                return o("SeaImgUrlByService", r.img("poster-a" + r.n("actiontype") + "-" + byCategory(r).stream().map(x -> s(x, "ID")).collect(Collectors.joining("-"))));
            case "v1/product/search": {
                String key = r.p("keywords", "keyword", "keys", "key");
                String[] price = r.p("price").split("-");
                double lo = price.length == 2 ? num(price[0]) : 0, hi = price.length == 2 ? num(price[1]) : Double.MAX_VALUE;
                List<JsonObject> found = cityProducts(r, x -> status(x) != 3 && d(x, "price") >= lo && d(x, "price") <= hi
                        && (s(x, "name") + s(brand(x), "Name")).contains(key));
                if (!key.isEmpty() && !found.isEmpty() && r.n("page", "page_index") <= 1) searches.merge(key, 1, Integer::sum);
                return items(r, page(sorted(found, x -> -i(x, "pv")), r.n("page", "page_index")));
            }
            case "v1/product/hot/keywords/get": // seeded words, then what people found things with
                return G.toJsonTree(searches.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(10).map(Map.Entry::getKey).collect(Collectors.toList()));
            case "v1/product/detail/get": return detail(r, product(r.n("prod_id")));
            case "v1/product/extention/get": return extension(r);
            case "v1/product/share/poster/get": return productBean(r, product(r.n("prod_id")));
            case "v1/order/getdatepicker": return datePicker(product(r.n("proid")));
            case "v1/brand/branddetail/get": {
                JsonObject b = find(list(seed, "brands"), x -> i(x, "ID") == r.n("brand_id"));
                if (b == null) throw new Fail("品牌不存在");
                return o("ID", i(b, "ID"), "brandName", s(b, "Name"), "logoImg", r.img("brand" + i(b, "ID")), "remark", s(b, "remark"), "address", s(b, "address"),
                        "lat", d(b, "lat"), "lng", d(b, "lng"), "distance", km(r, b), "productList", items(r, cityProducts(r, x -> i(x, "brand") == i(b, "ID") && status(x) != 3)),
                        "storeList", arr(all(stores, x -> i(x, "brand") == i(b, "ID")), x -> store(r, x)));
            }
            case "v1/common/find/get": { // products grouped by the day their sale begins, newest first
                Map<String, List<JsonObject>> days = new TreeMap<>(Comparator.reverseOrder());
                for (JsonObject x : cityProducts(r, x -> status(x) != 3)) days.computeIfAbsent(s(x, "saleAt").substring(0, 10), k -> new ArrayList<>()).add(x);
                return arr(page(new ArrayList<>(days.values()), r.n("page")), day -> arr(day, x ->
                        o("ID", i(x, "ID"), "NAME", s(x, "name"), "SJ_DATE", s(x, "saleAt"), "BOOKIMG", pic(r, x, ""), "TopImg", pic(r, x, "-1"))));
            }
            case "v1/common/msg/getmsgs": {
                JsonObject c = find(list(seed, "cities"), x -> s(x, "Name").equals(r.p("city")) || s(x, "ID").equals(r.p("city", "city_id")));
                return arr(page(sorted(all(list(seed, "messages"), x -> c == null || i(x, "city") == i(c, "ID")), x -> i(x, "days")), r.n("page")), m -> {
                    JsonObject x = product(i(m, "prod"));
                    return o("Title", s(m, "Title"), "Alert", s(m, "Alert"), "CreateTime", DT.format(t0.minusDays(i(m, "days"))), "ProID", i(x, "ID"),
                            "PRICE", d(x, "price"), "OldPrice", d(x, "market"), "BookImg", pic(r, x, ""), "TopImg", pic(r, x, "-1"), "link", "");
                });
            }
            case "v1/common/getxfzqy": return arr(list(seed, "safeguards"), x -> o("title", s(x, "title"), "img", r.img(s(x, "img")), "detail", x.get("detail")));
            case "v1/common/links/get":
                return o("FAQUrl", r.url("/wechat/app/faq.aspx"), "VipUrl", r.url("/wechat/app/vip.aspx"), "BusinessUrl", r.url("/wechat/app/business.aspx"),
                        "FeebackUrl", r.url("/wechat/group/feedback.aspx"), "UpgradeUrl", r.url("/wechat/app/upgrade.aspx"));
            case "v1/common/problem": return G.toJsonTree(r.url("/wechat/app/faq.aspx"));
            case "v1/common/member/benefit": return G.toJsonTree(r.url("/wechat/app/vip.aspx"));
            case "v1/common/to/upgrade": return G.toJsonTree("/wechat/app/upgrade.aspx?unionid=" + r.p("union_id"));
            case "v1/common/edition2": {
                JsonObject e = seed.getAsJsonObject("edition");
                return o("newVersion", s(e, "newVersion"), "minVersion", s(e, "minVersion"), "downurl", r.url(s(e, "downurl")), "updateDescription", s(e, "updateDescription"),
                        "tixing", older(r.p("version"), s(e, "newVersion")) ? "yes" : "no", "qiangzhi", older(r.p("version"), s(e, "minVersion")) ? "yes" : "no");
            }
            case "v1/user/info/get":
            case "v1/user/info/getaccount": return info(r, me(r));
            case "v1/user/info/qy": return levels(r, me(r));
            case "v1/user/info/updatewechatno": {
                JsonObject u = me(r);
                if (r.p("WechatNo").isEmpty()) throw new Fail("请输入微信号");
                u.addProperty("wechat", r.p("WechatNo"));
                return o("ID", i(u, "ID"), "Name", s(u, "Name"), "Phone", s(u, "Phone"), "UnionID", s(u, "union"), "YQM", s(u, "YQM"), "Level", s(u, "Level"), "WechatNo", s(u, "wechat"));
            }
            case "v1/user/money/applylist": {
                JsonObject u = me(r);
                return arr(page(sorted(all(applies, a -> i(a, "user") == i(u, "ID")), a -> -i(a, "ID")), r.n("page")), a -> {
                    boolean paid = i(a, "state") == 1;
                    return o("ID", i(a, "ID"), "ApplyPrice", d(a, "amount"), "CreateTime", s(a, "CreateTime"), "State", i(a, "state"), "status", paid ? "已到账" : "审核中",
                            "Remark", paid ? "提现到银行卡" : "提现申请已提交", "OrgRegID", i(u, "ID"));
                });
            }
            case "v1/user/money/apply": {
                JsonObject u = me(r);
                double dtx = account(u).get("dtx");
                if (dtx <= 0) throw new Fail("暂无可提现金额");
                if (!u.has("bank")) throw new Fail("请先绑定银行卡");
                applies.add(o("ID", ++nextId, "user", i(u, "ID"), "amount", round(dtx), "state", 0, "CreateTime", DT.format(LocalDateTime.now())));
                return null;
            }
            case "v1/user/posters/get": {
                JsonObject m = new JsonObject();
                String yqm = s(me(r), "YQM");  // each poster carries the asking user's invite code
                List<String> ps = strings(seed.getAsJsonArray("posters"));
                for (int k = 0; k < ps.size(); k++) m.addProperty(k == 0 ? "SeaImg" : "SeaImg" + k, r.img(ps.get(k) + "-" + yqm));
                return m;
            }
            case "v1/fans/getteam": return team(r, me(r));
            case "v1/fans/getfanslist": return fans(r, me(r));
            case "v1/user/info/getaddlist": {
                JsonObject u = me(r);
                return arr(all(addresses, a -> i(a, "user") == i(u, "ID")), XkcServer::address);
            }
            case "v1/user/info/saveadd": {
                JsonObject u = me(r);
                if (r.p("name").isEmpty() || r.p("address").isEmpty()) throw new Fail("请填写收货人和地址");
                if (!r.p("phone").matches("1\\d{10}")) throw new Fail("手机号格式错误");
                JsonObject a = find(addresses, x -> i(x, "ID") == r.n("aid") && i(x, "user") == i(u, "ID"));
                if (a == null) addresses.add(a = o("ID", ++nextId, "user", i(u, "ID")));
                boolean isDefault = Boolean.parseBoolean(r.p("isde")) || all(addresses, x -> i(x, "user") == i(u, "ID")).size() == 1;
                if (isDefault) for (JsonObject x : addresses) if (i(x, "user") == i(u, "ID")) x.addProperty("IsDefault", false);
                for (String k : List.of("Name", "Phone", "Phone2", "City", "Address")) a.addProperty(k, r.p(k));
                if (isDefault) a.addProperty("IsDefault", true);
                return null;
            }
            case "v1/user/info/deladd": {
                JsonObject u = me(r);
                if (!addresses.removeIf(x -> i(x, "ID") == r.n("aid") && i(x, "user") == i(u, "ID"))) throw new Fail("地址不存在");
                return null;
            }
            case "v1/order/pay":
            case "v1/order/secondkill/pay": return pay(r);
            case "v1/order/list": {
                JsonObject u = me(r);
                return arr(myOrders(r, x -> i(x, "user") == i(u, "ID")), x -> selfOrder(r, x));
            }
            case "v1/order/myorder": {
                JsonObject u = me(r);
                return arr(myOrders(r, x -> i(x, "sharer") == i(u, "ID")), x -> sharedOrder(r, x));
            }
            case "v1/order/delorder": {
                JsonObject x = order(r.p("OrderId"));
                if (i(x, "state") != 0 && i(x, "state") != 8) throw new Fail("该订单不能删除");
                orders.remove(x);
                return null;
            }
            case "v1/order/orderreturn": {
                JsonObject x = order(r.p("orderno"));
                if (i(x, "state") != 1 || x.has("takeout")) throw new Fail("该订单不能退款");
                x.addProperty("state", 8);
                return null;
            }
            case "v1/order/orderdiscountlist/get": return coupons(r, order(r.p("OrderId")));
            case "v1/order/getpostorder": return postOrder(r, order(r.p("OrderNo")));
            case "v1/order/getwmbookinfo": return takeoutInfo(r, order(r.p("OrderNo")));
            case "v1/order/getwmbooktime": return takeoutTimes(r);
            case "v1/order/savewmbook": saveTakeout(r); return null;
            case "v1/order/showwmbook": return showTakeout(r, order(r.p("orderno")));
            case "v1/user/book/product": { // reminder of a product's sale
                JsonObject x = product(r.n("prod_id", "proid", "pid", "id", "ProID")), u = who(r);
                if (status(x) != 4) throw new Fail("该商品已开售");
                if (!reminders.add((u == null ? r.p("union_id", "unionid", "phone") : s(u, "ID")) + "/" + i(x, "ID"))) throw new Fail("已订阅开售提醒");
                return G.toJsonTree("订阅成功");
            }
            case "v1/school/banner/list": return arr(list(school, "banners"), b -> o("ID", i(b, "ID"), "imgUrl", r.img(s(b, "img")), "linkUrl", b.get("link")));
            case "v1/school/growtask/list": return arr(list(school, "tasks"), t -> task(r, t));
            case "v1/school/study/list": return arr(list(school, "studies"), c -> o("Category", s(c, "Category"), "schoolStudies", arr(list(c, "items"), t -> task(r, t))));
            case "v1/school/qa/list":
                return arr(list(school, "qa"), c -> o("Category", s(c, "Category"), "schoolQAs", arr(list(c, "list"), q -> o("ID", i(q, "ID"), "Question", s(q, "Question"), "Answer", s(q, "Answer")))));
            case "v1/school/getlinkdetail": { // type 0: a banner, else a task or study
                List<JsonObject> found = r.n("type") == 0 ? list(school, "banners") : list(school, "tasks");
                if (r.n("type") != 0) for (JsonObject c : list(school, "studies")) found.addAll(list(c, "items"));
                JsonObject t = find(found, x -> i(x, "ID") == r.n("id"));
                if (t == null) throw new Fail("内容不存在");
                return o("Link1Content", s(t, "content"), "Link2Content", s(t, "content2"));
            }
            default: throw new NoSuchElementException(p);
        }
    }

    // ---------------------------------------------------------------- users

    void checkCode(String phone, String code) {
        if (!codes.containsKey(phone)) throw new Fail("请先获取验证码");
        if (!codes.get(phone).equals(code)) throw new Fail("验证码错误");
    }

    /** WXLoginModel: RegisterStatus 1 for a user, 0 for a login still to register. */
    JsonObject login(JsonObject u) {
        boolean registered = users.contains(u);
        JsonObject from = find(users, x -> registered && i(x, "ID") == i(u, "from"));
        return o("Name", s(u, "Name"), "OpenId", s(u, "open"), "Phone", s(u, "Phone"), "RegisterStatus", registered ? 1 : 0, "SharerYQM", from == null ? null : s(from, "YQM"),
                "UnionId", s(u, "union"), "UserID", registered ? i(u, "ID") : 0, "CityID", registered ? i(u, "city") : 0);
    }

    JsonObject register(Req r) {
        String phone = r.p("phone", "mobile"), name = r.p("name"), code = r.p("v_code", "vCode", "code"), union = r.p("union_id", "unionid");
        if (name.isEmpty()) throw new Fail("请输入姓名");
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式错误");
        checkCode(phone, code);
        JsonObject inviter = find(users, x -> s(x, "YQM").equalsIgnoreCase(r.p("yqm", "sharerYQM", "invite_code")));
        if (inviter == null) throw new Fail("邀请码不存在");
        if (find(users, x -> s(x, "Phone").equals(phone)) != null) throw new Fail("该手机号已注册");
        String uid = union.isEmpty() ? "ph" + phone : union;
        if (find(users, x -> s(x, "union").equals(uid)) != null) throw new Fail("该微信已注册");
        JsonObject pend = pending.remove(uid);
        int id = ++nextId;
        JsonObject u = o("ID", id, "Name", name, "Phone", phone, "union", uid, "open", pend != null ? s(pend, "open") : r.p("open_id", "openid"),
                "YQM", Integer.toHexString(0x1000000 + id * 7919 % 0xFFFFFF).substring(0, 7), "Level", "1", "from", i(inviter, "ID"),
                "city", i(city(r.n("city_id", "cityId")), "ID"), "CreateTime", DT.format(LocalDateTime.now()));
        users.add(u);
        return login(u);
    }

    /** The user a call names: by union id, else phone, else user id. */
    JsonObject who(Req r) {
        String union = r.p("union_id", "unionid"), phone = r.p("phone"), id = r.p("user_id", "userid");
        if (!union.isEmpty()) return find(users, x -> s(x, "union").equals(union));
        if (!phone.isEmpty()) return find(users, x -> s(x, "Phone").equals(phone));
        return id.isEmpty() ? null : find(users, x -> s(x, "ID").equals(id));
    }

    JsonObject me(Req r) {
        JsonObject u = who(r);
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    JsonObject user(int id) { return find(users, x -> i(x, "ID") == id); }

    /** The account sums of UserInfoModel: commissions of the orders this user shared, and withdrawals. */
    Map<String, Double> account(JsonObject u) {
        Map<String, Double> m = new HashMap<>();
        LocalDate today = LocalDate.now(), month = today.withDayOfMonth(1);
        for (JsonObject x : all(orders, x -> i(x, "sharer") == i(u, "ID") && paid(x))) {
            double fy = fy(x);
            LocalDate day = at(x, "time").toLocalDate();
            m.merge(i(x, "state") == 2 ? "total" : "djs", fy, Double::sum);
            if (day.equals(today)) m.merge("jryg", fy, Double::sum);
            if (day.equals(today.minusDays(1))) m.merge("zryg", fy, Double::sum);
            if (day.withDayOfMonth(1).equals(month)) m.merge("byyg", fy, Double::sum);
            if (day.withDayOfMonth(1).equals(month.minusMonths(1))) m.merge("syyg", fy, Double::sum);
            if (day.withDayOfMonth(1).equals(month.minusMonths(1)) && i(x, "state") == 2) m.merge("syje", fy, Double::sum);
        }
        for (JsonObject a : all(applies, a -> i(a, "user") == i(u, "ID"))) m.merge(i(a, "state") == 1 ? "ytx" : "ysq", d(a, "amount"), Double::sum);
        m.put("dtx", m.getOrDefault("total", 0.0) - m.getOrDefault("ytx", 0.0) - m.getOrDefault("ysq", 0.0));
        return m;
    }

    /** UserInfoModel. */
    JsonObject info(Req r, JsonObject u) {
        Map<String, Double> m = account(u);
        JsonObject j = o("ID", i(u, "ID"), "Name", s(u, "Name"), "Nickname", s(u, "Name"), "Phone", s(u, "Phone"), "UnionID", s(u, "union"), "OpenId", s(u, "open"),
                "YQM", s(u, "YQM"), "Level", s(u, "Level"), "next_level", String.valueOf(Math.min(i(u, "Level") + 1, 5)), "DRType", levelName(i(u, "Level")),
                "CreateTime", s(u, "CreateTime"), "headimgurl", avatar(r, u), "WechatNo", s(u, "wechat"), "syje", (int) Math.round(m.getOrDefault("syje", 0.0)));
        for (String k : List.of("total", "djs", "dtx", "ysq", "ytx", "jryg", "zryg", "byyg", "syyg")) j.addProperty(k, round(m.getOrDefault(k, 0.0)));
        return j;
    }

    List<JsonObject> members(JsonObject u) { return all(users, x -> i(x, "from") == i(u, "ID")); }

    List<JsonObject> paidOrders(JsonObject u) { return all(orders, x -> i(x, "user") == i(u, "ID") && paid(x)); }

    double spent(JsonObject u) { return paidOrders(u).stream().mapToDouble(x -> d(x, "amount")).sum(); }

    double teamSales(JsonObject u) { return members(u).stream().mapToDouble(this::spent).sum(); }

    LocalDate created(JsonObject u) { return at(u, "CreateTime").toLocalDate(); }

    /** MyTeamModel: the direct members, their orders, and the inviter (its fields empty when there is none). */
    JsonObject team(Req r, JsonObject u) {
        List<JsonObject> ms = members(u);
        LocalDate today = LocalDate.now(), month = today.withDayOfMonth(1);
        double dy = 0, sy = 0;
        for (JsonObject m : ms) for (JsonObject x : paidOrders(m)) {
            LocalDate day = at(x, "time").toLocalDate().withDayOfMonth(1);
            if (day.equals(month)) dy += fy(x);
            if (day.equals(month.minusMonths(1))) sy += fy(x);
        }
        JsonObject j = o("zrs", ms.size(), "jjdrs", ms.stream().mapToInt(m -> members(m).size()).sum(), "jr", ms.stream().filter(m -> created(m).equals(today)).count(),
                "zr", ms.stream().filter(m -> created(m).equals(today.minusDays(1))).count(), "cds", ms.stream().mapToInt(m -> paidOrders(m).size()).sum(),
                "zxse", round(teamSales(u)), "teamdy", round(dy), "teamsy", round(sy), "unionid", s(u, "union"));
        for (int k = 1; k <= 4; k++) { int lv = k; j.addProperty("dr" + k + "num", ms.stream().filter(m -> i(m, "Level") == lv).count()); }
        JsonObject f = user(i(u, "from"));
        if (f != null) for (Object[] kv : new Object[][]{{"yqrname", s(f, "Name")}, {"yqrnc", s(f, "Name")}, {"yqrphone", s(f, "Phone")}, {"yqrtx", avatar(r, f)},
                {"yqrwechat", s(f, "wechat")}, {"yqryqm", s(f, "YQM")}, {"yqrdj", s(f, "Level")}, {"yqrzcsj", s(f, "CreateTime")}}) j.addProperty((String) kv[0], (String) kv[1]);
        else for (String k : List.of("yqrdj", "yqrname", "yqrnc", "yqrphone", "yqrtx", "yqryqm", "yqrzcsj")) j.addProperty(k, "");
        return j;
    }

    /** TeamMemberBean list: keyword, type "0" joined today / "1" yesterday, px "2" by sales / "3" by orders / else newest. */
    JsonArray fans(Req r, JsonObject u) {
        LocalDate today = LocalDate.now();
        String keys = r.p("keys"), type = r.p("type"), px = r.p("px");
        List<JsonObject> ms = all(members(u), m -> (s(m, "Name") + s(m, "Phone")).contains(keys)
                && (!type.equals("0") || created(m).equals(today)) && (!type.equals("1") || created(m).equals(today.minusDays(1))));
        ms.sort(Comparator.comparing((JsonObject m) -> px.equals("2") ? -spent(m) : px.equals("3") ? -paidOrders(m).size() : 0.0)
                .thenComparing(m -> s(m, "CreateTime"), Comparator.reverseOrder()));
        return arr(page(ms, r.n("page")), m -> o("Name", s(m, "Name"), "Nickname", s(m, "Name"), "Phone", s(m, "Phone"), "CreateTime", s(m, "CreateTime"),
                "headimgurl", avatar(r, m), "lx", s(m, "Level"), "cds", paidOrders(m).size(), "zxse", (int) spent(m), "city", s(city(i(m, "city")), "Name")));
    }

    String levelName(int level) { return s(find(list(seed, "levels"), x -> i(x, "level") == level), "name"); }

    /** LevelQYInfoModel: each level's benefits (locked above that level) and the progress towards levels 2..5. */
    JsonObject levels(Req r, JsonObject u) {
        List<JsonObject> ls = list(seed, "levels");
        JsonArray qy = new JsonArray(), lv = new JsonArray();
        for (JsonObject l : ls) {
            qy.add(o("level", s(l, "level"), "qyxx", arr(ls, b -> {
                JsonObject q = b.getAsJsonObject("benefit");
                return o("title", s(q, "title"), "desc", s(q, "desc"), "img", r.img(s(q, "img")), "isLock", i(b, "level") > i(l, "level"));
            })));
            if (i(l, "level") >= 2) lv.add(arr(G.fromJson(l.get("need"), List.class), n -> {
                List<?> c = (List<?>) n;
                String kind = (String) c.get(0), unit = (String) c.get(3);
                double need = (Double) c.get(2), now = kind.equals("fans") ? members(u).size() : kind.equals("orders") ? paidOrders(u).size() : teamSales(u);
                return o("title", c.get(1), "img", r.img("cond-" + kind), "jd", Math.min(100, Math.floor(now * 100 / need)), "min", "0" + unit, "max", (int) need + unit, "now", "当前" + (int) now + unit);
            }));
        }
        return o("Level", s(u, "Level"), "DRType", levelName(i(u, "Level")), "Nickname", s(u, "Name"), "headimgurl", avatar(r, u),
                "levelurl", r.img("level" + i(u, "Level")), "qyurl", r.url("/wechat/app/qy.aspx"), "qy", qy, "lv", lv);
    }

    /** UserAddressModel. */
    static JsonObject address(JsonObject a) {
        return o("ID", i(a, "ID"), "Name", s(a, "Name"), "Phone", s(a, "Phone"), "City", s(a, "City"), "Address", s(a, "Address"), "IsDefault", isDefault(a), "Gx", "", "Gy", "");
    }

    static boolean isDefault(JsonObject a) { return a.has("IsDefault") && a.get("IsDefault").getAsBoolean(); }

    /** The user's address `aid`, else the default one. */
    JsonObject addressOf(int user, int aid) { return find(addresses, x -> i(x, "user") == user && (aid > 0 ? i(x, "ID") == aid : isDefault(x))); }

    // ---------------------------------------------------------------- products

    JsonObject product(int id) {
        JsonObject p = find(products, x -> i(x, "ID") == id);
        if (p == null) throw new Fail("商品不存在");
        return p;
    }

    JsonObject brand(JsonObject p) { return find(list(seed, "brands"), b -> i(b, "ID") == i(p, "brand")); }

    /** City `id`, else the first one. */
    JsonObject city(int id) {
        JsonObject c = find(list(seed, "cities"), x -> i(x, "ID") == id);
        return c != null ? c : list(seed, "cities").get(0);
    }

    List<JsonObject> storesOf(JsonObject p) { return all(stores, x -> p.getAsJsonArray("stores").contains(x.get("ID"))); }

    /** Seeded sales plus the units of orders paid while running. */
    int sold(JsonObject p) { return i(p, "sold") + all(orders, x -> i(x, "prod") == i(p, "ID") && paid(x) && !x.has("days")).stream().mapToInt(x -> i(x, "num")).sum(); }

    /** 1 on sale, 2 sold out, 3 ended, 4 not on sale yet. */
    int status(JsonObject p) {
        LocalDateTime now = LocalDateTime.now();
        return now.isBefore(at(p, "saleAt")) ? 4 : now.isAfter(at(p, "offAt")) ? 3 : sold(p) >= i(p, "qty") ? 2 : 1;
    }

    /** Seconds to the sale (status 4) or to the end of the sale (status 1). */
    long seconds(JsonObject p) {
        int st = status(p);
        return st == 4 || st == 1 ? LocalDateTime.now().until(at(p, st == 4 ? "saleAt" : "offAt"), ChronoUnit.SECONDS) : 0;
    }

    /** In category `cat` itself or in one of its children. */
    boolean inCategory(JsonObject p, int cat) {
        JsonObject top = find(list(seed, "categories"), x -> i(x, "ID") == cat);
        for (JsonElement c : p.getAsJsonArray("cats"))
            if (c.getAsInt() == cat || top != null && find(list(top, "children"), x -> i(x, "ID") == c.getAsInt()) != null) return true;
        return false;
    }

    List<JsonObject> cityProducts(Req r, Predicate<JsonObject> f) {
        int city = i(city(r.n("city_id")), "ID");
        return all(products, x -> i(x, "city") == city && f.test(x));
    }

    /** Category and campaign lists: category (top or child), district, campaign; type 1 = no booking needed; px 6 nearest, 3 most sold, else hottest. */
    List<JsonObject> byCategory(Req r) {
        int cat = r.n("category_id"), district = r.n("district_id"), act = r.n("actiontype"), px = r.n("px");
        return sorted(cityProducts(r, x -> status(x) != 3 && (cat == 0 || inCategory(x, cat)) && (district == 0 || i(x, "district") == district)
                && (act == 0 || x.has("acts") && x.getAsJsonArray("acts").contains(G.toJsonTree(act))) && (r.n("type") != 1 || i(x, "book") == -1)),
                x -> px == 6 ? distance(r, x) : px == 3 ? -sold(x) : -i(x, "pv"));
    }

    double distance(Req r, JsonObject p) {
        return storesOf(p).stream().mapToDouble(x -> km(r, x)).min().orElse(km(r, brand(p)));
    }

    /** Kilometres from the request's lat/lng (or its city's centre when it sends none) to a place. */
    double km(Req r, JsonObject place) {
        double la = r.d("lat"), ln = r.d("lng"), lat = d(place, "lat");
        if (la == 0 && ln == 0) { la = d(city(r.n("city_id")), "lat"); ln = d(city(r.n("city_id")), "lng"); }
        double x = Math.toRadians(d(place, "lng") - ln) * Math.cos(Math.toRadians((lat + la) / 2)), y = Math.toRadians(lat - la);
        return Math.round(Math.sqrt(x * x + y * y) * 63710) / 10.0;
    }

    JsonArray items(Req r, List<JsonObject> ps) { return arr(ps, p -> item(r, p)); }

    /** ProductModel. */
    JsonObject item(Req r, JsonObject p) {
        int st = status(p);
        LocalDateTime sale = at(p, "saleAt");
        long days = ChronoUnit.DAYS.between(LocalDate.now(), sale.toLocalDate());
        String when = (days == 0 ? "今天" : days == 1 ? "明天" : sale.format(DateTimeFormatter.ofPattern("M月d日"))) + sale.format(DateTimeFormatter.ofPattern(" HH:mm")) + "开抢";
        return o("ID", i(p, "ID"), "name", s(p, "name"), "brandName", s(brand(p), "Name"), "img", pic(r, p, ""), "bookImg", pic(r, p, ""),
                "price", d(p, "price"), "PRICE", d(p, "price"), "marketPrice", d(p, "market"), "oldPrice", d(p, "market"), "discount", Math.round(d(p, "price") * 100 / d(p, "market")) / 10.0,
                "commission", d(p, "comm"), "distance", distance(r, p), "PV", i(p, "pv"), "saleQty", sold(p), "totalQty", i(p, "qty"), "payCount", sold(p),
                "saleStatus", st, "haveBook", i(p, "book"), "saleTime", s(p, "saleAt"), "totalSeconds", seconds(p), "timeFormat", st == 4 ? when : "剩余" + (seconds(p) / 86400 + 1) + "天",
                "actionImg", p.has("acts") ? r.img("corner-a" + p.getAsJsonArray("acts").get(0).getAsInt()) : null);
    }

    /** StoreModel. */
    JsonObject store(Req r, JsonObject x) {
        return o("ID", i(x, "ID"), "name", s(x, "Name"), "address", s(x, "address"), "phone", s(x, "tel"), "lat", d(x, "lat"), "lng", d(x, "lng"), "distance", km(r, x));
    }

    /** ProductDetailModel; Level is the asking user's level (1 when unknown). */
    JsonObject detail(Req r, JsonObject p) {
        int id = i(p, "ID"), book = i(p, "book");
        JsonObject b = brand(p), u = who(r);
        List<JsonObject> pk = new ArrayList<>();
        if (p.has("pkgs")) for (JsonElement e : p.getAsJsonArray("pkgs")) pk.add(product(e.getAsInt()));
        String sections = r.url("/wechat/product/"), off = s(p, "offAt").substring(0, 10);
        return o("ID", id, "Name", s(p, "name"), "Price", d(p, "price"), "MarketPrice", d(p, "market"), "Commission", d(p, "comm"), "MaxCommission", d(p, "maxComm"),
                "Imgs", G.toJsonTree(List.of(pic(r, p, ""), pic(r, p, "-1"), pic(r, p, "-2"))), "BrandID", i(b, "ID"), "BrandName", s(b, "Name"),
                "BrandLogo", r.img("brand" + i(b, "ID")), "BrandRemark", s(b, "remark"), "StoreQty", i(p, "qty"), "SaleQty", sold(p), "AvaQty", Math.max(0, i(p, "qty") - sold(p)),
                "SaleStatus", status(p), "SaleTime", s(p, "saleAt"), "OfflineTime", s(p, "offAt"), "TotalSeconds", seconds(p), "BookWay", book, "PV", i(p, "pv"),
                "Packages", arr(pk, x -> o("ID", i(x, "ID"), "name", s(x, "name"), "price", d(x, "price"), "saleStatus", status(x))),
                "Stores", arr(storesOf(p), x -> store(r, x)), "Recommends", items(r, cityProducts(r, x -> i(x, "ID") != id && status(x) == 1 && x.get("cats").equals(p.get("cats")))),
                "Remark", String.join("\n", strings(p.getAsJsonArray("setmeal"))), "Condition", String.join("\n", strings(p.getAsJsonArray("condition"))),
                "FXWA", fxwa(p), "ShareUrl", r.url("/wechat/group/detail.aspx?serviceid=" + id), "IsLogistics", i(p, "logistics") == 1, "IsGoHome", i(p, "goHome") == 1,
                "LogisticsInfo", i(p, "logistics") == 1 ? "快递包邮，下单后48小时内发货" : "", "DeliveryRange", i(p, "goHome") == 1 ? "配送范围：门店所在城市" : "",
                "SetmealUrl", sections + "setmeal.aspx?id=" + id, "ConditionUrl", sections + "condition.aspx?id=" + id, "RemarkUrl", sections + "remark.aspx?id=" + id,
                "ErrUrl", r.url("/wechat/group/feedback.aspx?proid=" + id), "upgradeUrl", r.url("/wechat/app/upgrade.aspx"), "Level", u == null ? 1 : i(u, "Level"),
                "HolidayType", i(p, "holiday"), "notice_content", p.has("notice") ? s(p, "notice") + "（有效期至" + off + "）" : null,
                "BookUrl", book == 1 ? r.url("/wechat/Book/book.aspx?proid=" + id) : null);
    }

    String fxwa(JsonObject p) { return "【" + s(brand(p), "Name") + "】" + s(p, "name") + " 仅需" + money(d(p, "price")) + "元，原价" + money(d(p, "market")) + "元"; }

    /** ProductBean: the promotion poster page. */
    JsonObject productBean(Req r, JsonObject p) {
        int id = i(p, "ID");
        JsonObject j = o("ID", id, "NAME", s(p, "name"), "BrandID", i(p, "brand"), "BrandName", s(brand(p), "Name"), "PRICE", d(p, "price"), "OldPrice", d(p, "market"),
                "Rebate1", d(p, "comm"), "Commission", d(p, "comm"), "PayCount", sold(p), "NewPayCount", sold(p), "RemainingInventory", Math.max(0, i(p, "qty") - sold(p)),
                "STATUS", status(p), "HaveBook", i(p, "book"), "SJ_DATE", s(p, "saleAt").replace(' ', 'T'), "XJ_DATE", s(p, "offAt").replace(' ', 'T'),
                "FXWA", fxwa(p), "ShareUrl", r.url("/wechat/group/detail.aspx?serviceid=" + id), "BookImg", pic(r, p, ""), "TopImg", pic(r, p, "-1"), "seaimg", pic(r, p, "-poster"));
        for (int k = 1; k <= 6; k++) j.addProperty("SeaImg" + k, pic(r, p, "-poster" + k));
        return j;
    }

    /** ProductExtModel (pay page): what the form asks for, the user's last order details and address `aid` (else the default). */
    JsonObject extension(Req r) {
        JsonObject p = product(r.n("prod_id")), u = who(r);
        JsonObject last = u == null ? null : sorted(all(orders, x -> i(x, "user") == i(u, "ID") && x.has("name")), x -> -i(x, "ID")).stream().findFirst().orElse(null);
        JsonObject a = u == null ? null : addressOf(i(u, "ID"), r.n("aid"));
        return o("ID", i(p, "ID"), "name", s(p, "name"), "price", d(p, "price"), "img", pic(r, p, ""), "brandName", s(brand(p), "Name"), "bookWay", i(p, "book"),
                "endTimeDisplay", "有效期至：" + s(p, "offAt").substring(0, 10), "haveIdCardNo", i(p, "idCard") == 1, "haveAddress", i(p, "addr") == 1,
                "haveTripDate", i(p, "trip") == 1, "haveQQ", i(p, "qq") == 1, "islogistics", i(p, "logistics") == 1, "addInfo", address(a != null ? a : o("ID", 0)),
                "lastOrder", last == null ? null : o("name", s(last, "name"), "phone", s(last, "phone"), "cardNo", s(last, "cardNo"), "postCode", s(last, "postCode"), "qqNumber", s(last, "qq")));
    }

    /** AvailableTripDateModel: this and next month; state 0 can be booked, 1 not. */
    JsonObject datePicker(JsonObject p) {
        JsonArray months = new JsonArray();
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        for (LocalDate m = first; m.isBefore(first.plusMonths(2)); m = m.plusMonths(1)) {
            JsonArray days = new JsonArray();
            for (LocalDate day = m; day.getMonth() == m.getMonth(); day = day.plusDays(1))
                days.add(o("date", day.toString(), "year", day.getYear(), "month", day.getMonthValue(), "day", day.getDayOfMonth(), "state", bookable(p, day) ? 0 : 1));
            months.add(o("month", m.toString().substring(0, 7), "DateList", days));
        }
        return o("month", first.toString().substring(0, 7), "monthPickers", months);
    }

    /** From tomorrow to the end of the sale, closed weekdays aside. */
    boolean bookable(JsonObject p, LocalDate day) {
        return day != null && day.isAfter(LocalDate.now()) && !day.isAfter(at(p, "offAt").toLocalDate())
                && !(p.has("closed") && p.getAsJsonArray("closed").contains(G.toJsonTree(day.getDayOfWeek().getValue())));
    }

    JsonArray banners(Req r, String kind) {
        JsonObject all = seed.getAsJsonObject("banners");
        if (!all.has(kind)) throw new Fail("广告位不存在");
        return arr(list(all, kind), b -> o("Img", r.img(s(b, "img")), "type", s(b, "type"), "ProdID", i(b, "ProdID"), "Url", r.url(s(b, "Url")), "title", s(b, "title")));
    }

    static JsonObject category(Req r, JsonObject c) { return o("ID", i(c, "ID"), "Name", s(c, "Name"), "Icon", r.img("cat" + i(c, "ID")), "defaultChildId", 0); }

    static JsonObject task(Req r, JsonObject t) {
        return o("ID", i(t, "ID"), "Title", s(t, "Title"), "Describe", s(t, "Describe"), "ImgUrl", r.img(s(t, "img")), "Type", i(t, "Type"),
                "Link1Name", t.get("Link1Name"), "Link1Url", t.get("Link1Url"), "Link2Name", t.get("Link2Name"), "Link2Url", t.get("Link2Url"));
    }

    // ---------------------------------------------------------------- orders

    void newOrder(JsonObject o, LocalDateTime time) {
        o.addProperty("ID", ++nextId);
        o.addProperty("no", "XKC" + time.format(DateTimeFormatter.BASIC_ISO_DATE) + nextId);
        o.addProperty("time", DT.format(time));
        o.addProperty("amount", round(d(product(i(o, "prod")), "price") * i(o, "num")));
    }

    JsonObject order(String key) {
        JsonObject o = find(orders, x -> s(x, "no").equals(key) || s(x, "ID").equals(key));
        if (o == null) throw new Fail("订单不存在");
        return o;
    }

    static boolean paid(JsonObject o) { return i(o, "state") == 1 || i(o, "state") == 2; }

    double fy(JsonObject o) { return d(product(i(o, "prod")), "comm") * i(o, "num"); }

    /** One page of the owner's orders, newest first, by tab state (0 all; an order's ID picks that order) and keyword. */
    List<JsonObject> myOrders(Req r, Predicate<JsonObject> owner) {
        int state = r.n("state");
        String key = r.p("key");
        return page(sorted(all(orders, x -> owner.test(x) && (state == 0 || i(x, "state") == state || i(x, "ID") == state)
                && (s(x, "no") + s(product(i(x, "prod")), "name")).contains(key)), x -> -i(x, "ID")), r.n("page"));
    }

    /** Makes an unpaid order and the pay request for it (WeChat fields, or the Alipay order string for pt 2). */
    JsonObject pay(Req r) {
        JsonObject u = me(r), p = product(r.n("pid", "prod_id", "ProID", "proid"));
        int num = Math.max(1, r.n("num")), pt = r.n("pt", "pay_type", "PayType"), aid = r.n("aid");
        String trip = r.p("tripDate", "trip_date");
        if (status(p) != 1) throw new Fail("该商品" + new String[]{"", "", "已售罄", "已结束", "尚未开售"}[status(p)]);
        if (num > i(p, "qty") - sold(p)) throw new Fail("库存不足");
        if (i(p, "trip") == 1 && !bookable(p, day(trip))) throw new Fail("请选择可用的出行日期");
        if (i(p, "logistics") == 1 && addressOf(i(u, "ID"), aid) == null) throw new Fail("请选择收货地址");
        JsonObject o = o("user", i(u, "ID"), "sharer", i(u, "from"), "prod", i(p, "ID"), "num", num, "state", 0, "pt", pt, "aid", aid,
                "name", r.p("realName", "real_name", "name"), "phone", r.p("mobile"), "cardNo", r.p("cardNo", "card_no"), "address", r.p("address"),
                "postCode", r.p("postCode", "post_code"), "tripDate", trip, "qq", r.p("qq"), "remark", r.p("remark"));
        newOrder(o, LocalDateTime.now());
        orders.add(o);
        String nonce = Long.toHexString(random.nextLong()), ts = String.valueOf(java.time.Instant.now().getEpochSecond());
        // The sign is the hex of a Java hash code, not the MD5 over the sorted fields and merchant
        // key that WeChat Pay checks, and the Alipay orderString carries no app id, method or
        // signature, so these fields only fill the app's pay model and a real payment client would
        // refuse them.
        return o("appid", "wx-stand-in", "partnerid", "1900000000", "prepayid", "prepay_" + s(o, "no"), "noncestr", nonce, "timestamp", ts, "signType", "MD5",
                "sign", Integer.toHexString((s(o, "no") + nonce + ts).hashCode()).toUpperCase(),
                "orderString", pt == 2 ? "out_trade_no=" + s(o, "no") + "&total_amount=" + money(d(o, "amount")) + "&subject=" + s(p, "name") : "");
    }

    /** SelfOrderModel: which buttons show follows the order's state and product. */
    JsonObject selfOrder(Req r, JsonObject o) {
        JsonObject p = product(i(o, "prod")), b = brand(p);
        int st = i(o, "state");
        boolean goHome = i(p, "goHome") == 1, post = i(p, "logistics") == 1;
        return o("ID", i(o, "ID"), "ORDER_NO", s(o, "no"), "ORDER_STATUS", st, "qzt", STATES[st], "Name", s(p, "name"), "serviceid", i(p, "ID"),
                "BrandName", s(b, "Name"), "BrandLogo", r.img("brand" + i(b, "ID")), "Num", i(o, "num"), "TOTAL_AMT", d(o, "amount"),
                "TRANS_DATE", s(o, "time"), "EndTime", s(p, "offAt").substring(0, 10), "Phone", s(user(i(o, "user")), "Phone"),
                "IsGoHome", goHome, "Islogistics", post,
                "IsShowBook", st == 1 && i(p, "book") == 1, "IsShowOrderDis", st != 0, "IsShowOrderPost", paid(o) && post, "IsShowTakeBook", st == 1 && goHome && !o.has("takeout"),
                "IsShowTaskBookDetail", o.has("takeout"), "IsShowDelButton", st == 0 || st == 8);
    }

    /** DistributionOrderModel: an order as its sharer sees it. */
    JsonObject sharedOrder(Req r, JsonObject o) {
        JsonObject p = product(i(o, "prod")), buyer = user(i(o, "user")), sharer = user(i(o, "sharer"));
        return o("ORDER_NO", s(o, "no"), "prod_id", i(p, "ID"), "BrandName", s(brand(p), "Name"), "REMARK", s(p, "name"), "TopImg", pic(r, p, ""),
                "NUM", i(o, "num"), "TOTAL_AMT", d(o, "amount"), "FY", paid(o) ? fy(o) : 0, "TRANS_DATE", s(o, "time"), "xdsj", s(o, "time"), "orderstate", STATES[i(o, "state")],
                "custname", s(buyer, "Name"), "Nickname", s(buyer, "Name"), "custphone", s(buyer, "Phone"), "headimgurl", avatar(r, buyer), "fxr", s(sharer, "Name"), "fxrnc", s(sharer, "Name"));
    }

    String postState(JsonObject o) {
        int st = i(o, "state");
        return st == 0 ? "待付款" : st == 8 ? "已退款" : st == 2 ? "已签收" : at(o, "time").isAfter(LocalDateTime.now().minusDays(1)) ? "待发货" : "已发货";
    }

    /** CouponDetailModel: one code per unit, DiscountState 0 unused, 1 used, 8 refunded. */
    JsonObject coupons(Req r, JsonObject o) {
        JsonObject p = product(i(o, "prod")), u = user(i(o, "user"));
        int st = i(o, "state");
        JsonArray list = new JsonArray();
        for (int k = 1; st != 0 && k <= i(o, "num"); k++) {
            String code = String.format("%06d%03d%03d", i(o, "ID"), i(p, "ID") % 1000, k);
            list.add(o("DiscountNo", code, "DiscountNoPath", r.img("qr-" + code), "DiscountState", st == 1 ? 0 : st == 2 ? 1 : 8, "HXTime", st == 2 ? s(o, "time") : null));
        }
        return o("ID", i(o, "ID"), "OrderNo", s(o, "no"), "OrderState", STATES[st], "ProductId", i(p, "ID"), "ProductName", s(p, "name"),
                "BrandName", s(brand(p), "Name"), "BookImg", pic(r, p, ""), "Num", i(o, "num"), "CouponCodeList", list,
                "TOTAL_AMT", d(o, "amount"), "TRANS_DATE", s(o, "time"), "DiscountEndTime", s(p, "offAt").substring(0, 10),
                "UserName", s(o, "name").isEmpty() ? s(u, "Name") : s(o, "name"), "Phone", s(u, "Phone"));
    }

    /** PostOrderModel: shipping of a logistics order. */
    JsonObject postOrder(Req r, JsonObject o) {
        JsonObject p = product(i(o, "prod")), a = addressOf(i(o, "user"), i(o, "aid")), u = user(i(o, "user"));
        return o("ORDER_NO", s(o, "no"), "ORDER_STATUS", i(o, "state") == 2 ? 1 : i(o, "state"), "PostState", postState(o), "PostName", "顺丰速运",
                "PostNum", "SF" + s(o, "no").substring(3), "BrandName", s(brand(p), "Name"), "BookImg", pic(r, p, ""), "ProName", s(p, "name"), "Num", i(o, "num"),
                "TOTAL_AMT", d(o, "amount"), "TRANS_DATE", s(o, "time"), "Name", s(a != null ? a : u, "Name"), "Phone", s(a != null ? a : u, "Phone"),
                "LinkAddress", a != null ? s(a, "City") + s(a, "Address") : s(o, "address"));
    }

    /** TakeoutBookModel: slist = stores delivering to the address's city, alist = stores to pick up from, DataList = the next days of the sale. */
    JsonObject takeoutInfo(Req r, JsonObject o) {
        JsonObject p = product(i(o, "prod")), a = addressOf(i(o, "user"), r.n("aid"));
        if (i(p, "goHome") != 1) throw new Fail("该商品不支持外送");
        List<JsonObject> shops = storesOf(p);
        List<String> dates = new ArrayList<>();
        for (LocalDate day = LocalDate.now(); dates.size() < 7 && !day.isAfter(at(p, "offAt").toLocalDate()); day = day.plusDays(1))
            if (i(p, "book") != 0 || day.isAfter(LocalDate.now())) dates.add(day.toString());
        return o("ProID", i(p, "ID"), "ProName", s(p, "name"), "ProPrice", d(p, "price"), "BookImg", pic(r, p, ""), "BrandName", s(brand(p), "Name"), "Num", i(o, "num"),
                "FXWA", fxwa(p), "IsSelf", i(p, "selfGet") == 1, "DataList", G.toJsonTree(dates), "remarkp", "请输入备注（如口味、祝福语）", "AddInfo", address(a != null ? a : o("ID", 0)),
                "bookMsg", (i(p, "book") == 0 ? "需提前一天预约，" : "") + "配送时间10:00-20:00",
                "slist", arr(all(shops, x -> a != null && s(a, "City").contains(s(city(i(x, "city")), "Name"))), x -> takeoutStore(r, x)), "alist", arr(shops, x -> takeoutStore(r, x)));
    }

    /** TakeoutStoreModel; STORE_NO carries the distance the pick-up list shows. */
    JsonObject takeoutStore(Req r, JsonObject x) {
        return o("ID", i(x, "ID"), "NAME", s(x, "Name"), "ADDRESS", s(x, "address"), "TELEPHONE", s(x, "tel"), "YYSJ", "10:00-22:00", "STORE_NO", km(r, x) + "km");
    }

    /** Hourly slots 10:00-19:00 of a date; a slot is taken when less than an hour away or two bookings of the store hold it. */
    JsonArray takeoutTimes(Req r) {
        String store = r.p(Boolean.parseBoolean(r.p("ptype")) ? "yystore" : "sid"), date = r.p("yydate");
        if (day(date) == null) throw new Fail("日期格式错误");
        JsonArray a = new JsonArray();
        for (int h = 10; h < 20; h++) {
            String time = String.format("%02d:00", h);
            long taken = orders.stream().filter(x -> x.has("takeout") && s(x.getAsJsonObject("takeout"), "store").equals(store)
                    && s(x.getAsJsonObject("takeout"), "dateTime").equals(date + " " + time)).count();
            a.add(o("Time", time, "IsOk", taken < 2 && day(date).atTime(h, 0).isAfter(LocalDateTime.now().plusHours(1))));
        }
        return a;
    }

    void saveTakeout(Req r) {
        JsonObject o = order(r.p("orderNo", "orderno"));
        boolean self = Boolean.parseBoolean(r.p("ptype"));
        String dateTime = r.p("dateTime", "datetime", "yytime", "time"), phone = r.p("phone", "mobile");
        if (i(o, "state") != 1) throw new Fail("订单未支付或已使用");
        if (o.has("takeout")) throw new Fail("该订单已预约");
        if (!dateTime.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) throw new Fail("请选择预约时间");
        if (phone.isEmpty()) throw new Fail("请填写手机");
        if (!self && addressOf(i(o, "user"), r.n("aid")) == null) throw new Fail("请选择收货地址");
        o.add("takeout", o("self", self, "store", r.p(self ? "yystore" : "sid"), "dateTime", dateTime, "aid", r.n("aid"), "name", r.p("name"), "phone", phone,
                "remark", r.p("remark"), "time", DT.format(LocalDateTime.now())));
    }

    /** ShowTakeoutModel: an order's take-out booking; its state follows the clock. */
    JsonObject showTakeout(Req r, JsonObject o) {
        if (!o.has("takeout")) throw new Fail("该订单还没有预约");
        JsonObject t = o.getAsJsonObject("takeout"), p = product(i(o, "prod"));
        JsonObject shop = find(stores, x -> s(x, "ID").equals(s(t, "store"))), a = find(addresses, x -> i(x, "ID") == i(t, "aid"));
        boolean self = t.get("self").getAsBoolean();
        LocalDateTime when = at(t, "dateTime"), now = LocalDateTime.now();
        String st = now.isAfter(when) ? (self ? "已取货" : "已送达") : now.isAfter(when.minusHours(1)) ? (self ? "待取货" : "配送中") : "已预约";
        double fee = self ? 0 : 6, pack = 2;
        return o("orderno", s(o, "no"), "st", st, "ps", self ? "到店自取" : "商家配送", "ptime", s(t, "dateTime"), "paytime", s(o, "time"), "paytype", i(o, "pt") == 2 ? "支付宝" : "微信支付",
                "proname", s(p, "name"), "bookImg", pic(r, p, ""), "brandname", s(brand(p), "Name"), "fxwa", fxwa(p), "num", i(o, "num"), "price", d(o, "amount"),
                "packFee", pack, "deliveryFee", fee, "total", d(o, "amount") + pack + fee, "name", s(t, "name"), "phone", s(t, "phone"), "bookremark", s(t, "remark"),
                "address", a == null ? null : s(a, "City") + s(a, "Address"), "storename", s(shop, "Name"), "storetel", s(shop, "tel"),
                "delivery", self ? null : o("STATUS", st, "DELIVERY_COMPANY", "同城配送", "DELIVERY_FEE", fee, "PAY_AMT", d(o, "amount") + pack + fee,
                        "TRANSPORTER_NAME", "骑手" + i(o, "ID") % 100, "TRANSPORTER_PHONE", String.format("1370000%04d", i(o, "ID") % 10000), "CREATE_TIME", s(t, "time")));
    }

    // ---------------------------------------------------------------- .ashx calls (BaseResponse)

    JsonElement legacy(Req r, String call) {
        JsonObject u = find(users, x -> s(x, "ID").equals(r.p("userId")));
        List<String> banks = strings(seed.getAsJsonArray("banks"));
        switch (call) {
            case "userinfoapi.ashx?querybanklist": {
                JsonArray a = new JsonArray();
                for (int k = 0; k < banks.size(); k++) a.add(o("ID", k + 1, "Name", banks.get(k)));
                return a;
            }
            case "userinfoapi.ashx?savebank": {
                String no = r.p("BankNo").replace(" ", "");
                if (u == null) throw new Fail("请先登录");
                if (!no.matches("\\d{12,19}")) throw new Fail("银行卡号格式错误");
                if (!banks.contains(r.p("BankName"))) throw new Fail("请选择银行");
                u.add("bank", o("BankName", r.p("BankName"), "BankNo", no, "CreateTime", DT.format(LocalDateTime.now())));
                return bank(u);
            }
            default: throw new NoSuchElementException(call);
        }
    }

    /** UserBankBean. */
    static JsonObject bank(JsonObject u) {
        JsonObject b = u.getAsJsonObject("bank");
        return o("ID", i(u, "ID"), "OrgRegID", i(u, "ID"), "BankName", s(b, "BankName"), "BankNo", s(b, "BankNo"), "BankCustName", s(u, "Name"), "AlipayName", "",
                "CreateTime", b.has("CreateTime") ? s(b, "CreateTime") : s(u, "CreateTime"), "FromUserName", s(u, "open"));
    }

    // ---------------------------------------------------------------- geocoder, web pages, pictures

    /** Reverse geocoding in Baidu's shape: the seeded district nearest to location=LAT,LNG, the nearest store's street. */
    JsonObject geocode(Req r) {
        // Unlike Baidu's reverse geocoder, which needs an ak key and resolves any point from real
        // map data, this stub ignores every parameter but location and always answers with the
        // seeded city, district and store nearest the point, so even far-off coordinates get a
        // seeded address.
        String[] ll = r.p("location").split(",");
        if (ll.length != 2) return o("status", 2, "message", "location 参数错误");
        JsonObject here = o("lat", num(ll[0]), "lng", num(ll[1]));
        Comparator<JsonObject> near = Comparator.comparingDouble(x -> Math.pow(d(x, "lat") - d(here, "lat"), 2) + Math.pow(d(x, "lng") - d(here, "lng"), 2));
        JsonObject c = list(seed, "cities").stream().min(Comparator.comparing((JsonObject x) -> list(x, "districts").stream().min(near).get(), near)).get();
        JsonObject dist = list(c, "districts").stream().min(near).get(), shop = stores.stream().min(near).get();
        String addr = s(shop, "address").replace(s(dist, "Name"), ""), street = addr.replaceAll("\\d.*", ""), number = addr.replaceAll("^\\D*(\\d+号)?.*$", "$1");
        return o("status", 0, "result", o("location", here, "cityCode", i(c, "ID"), "business", s(shop, "Name"),
                "formatted_address", s(c, "province") + (s(c, "province").startsWith(s(c, "Name")) ? "" : s(c, "Name") + "市") + s(dist, "Name") + street + number,
                "addressComponent", o("province", s(c, "province"), "city", s(c, "Name") + "市", "district", s(dist, "Name"), "street", street, "street_number", number, "direction", "", "distance", "")));
    }

    static String html(String title, String... paras) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(esc(title)).append("</title></head><body><h2>").append(esc(title)).append("</h2>");
        for (String p : paras) b.append(p.startsWith("<") ? p : "<p>" + esc(p) + "</p>");
        return b.append("</body></html>").toString();
    }

    /** Web pages: seeded texts (terms, privacy, FAQ, member benefit, business...), product sections, booking, earnings; null when unknown. */
    String page(Req r, String path) {
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".aspx", "");
        JsonObject pages = seed.getAsJsonObject("pages");
        switch (name) {
            case "setmeal": case "condition": case "remark": {
                JsonObject p = product(r.n("id"));
                List<String> lines = strings(p.getAsJsonArray(name.equals("remark") ? "setmeal" : name));
                if (name.equals("remark")) {
                    lines.add(0, s(p, "name") + "：" + s(brand(p), "remark"));
                    for (JsonElement c : p.getAsJsonArray("comments")) lines.add("用户评价 " + c.getAsJsonArray().get(0).getAsString() + "：" + c.getAsJsonArray().get(1).getAsString());
                }
                return html(name.equals("remark") ? "商品详情" : name.equals("condition") ? "商品须知" : "套餐详情", lines.toArray(new String[0]));
            }
            case "detail": {
                JsonObject p = product((int) num(r.p("serviceid").split(",")[0]));
                return html(s(p, "name"), fxwa(p), "<img src=\"" + pic(r, p, "") + "\" width=\"100%\">",
                        "门店：" + storesOf(p).stream().map(x -> s(x, "Name")).collect(Collectors.joining("、")));
            }
            case "book": return bookPage(r);
            case "tixian": {
                JsonObject u = find(users, x -> s(x, "union").equals(r.p("unionid")));
                if (u == null) return html("我的收益", "请先登录");
                Map<String, Double> m = account(u);
                return html("我的收益", "累计收益：" + round(m.getOrDefault("total", 0.0)) + "元", "待结算：" + round(m.getOrDefault("djs", 0.0)) + "元",
                        "可提现：" + round(m.getOrDefault("dtx", 0.0)) + "元", "已提现：" + round(m.getOrDefault("ytx", 0.0)) + "元");
            }
            default: {
                if (!pages.has(name)) return null;
                List<String> t = strings(pages.getAsJsonArray(name));
                if (!r.p("proid").isEmpty()) t.add("商品编号：" + r.p("proid"));
                return html(t.get(0), t.subList(1, t.size()).toArray(new String[0]));
            }
        }
    }

    /** Booking page: the user's paid orders of the product; `date` books the first one not booked yet. */
    String bookPage(Req r) {
        JsonObject p = product(r.n("proid")), u = find(users, x -> s(x, "Phone").equals(r.p("phone")));
        if (u == null) return html("在线预约", "请先登录");
        List<JsonObject> os = all(orders, x -> i(x, "user") == i(u, "ID") && i(x, "prod") == i(p, "ID") && i(x, "state") == 1);
        String msg = "请选择到店日期";
        if (!r.p("date").isEmpty()) {
            JsonObject o = find(os, x -> !x.has("booking"));
            if (o == null) msg = "没有可预约的订单";
            else if (!bookable(p, day(r.p("date")))) msg = r.p("date") + " 不可预约";
            else { o.addProperty("booking", r.p("date")); msg = "预约成功：" + r.p("date"); }
        }
        StringBuilder b = new StringBuilder("<ul>");
        for (JsonObject o : os) b.append("<li>订单 ").append(s(o, "no")).append("：").append(o.has("booking") ? "已预约 " + s(o, "booking") : "未预约").append("</li>");
        b.append("</ul><form method=\"get\"><input type=\"hidden\" name=\"proid\" value=\"").append(i(p, "ID")).append("\"><input type=\"hidden\" name=\"phone\" value=\"")
                .append(esc(r.p("phone"))).append("\"><select name=\"date\">");
        for (LocalDate day = LocalDate.now(); day.isBefore(LocalDate.now().plusDays(15)); day = day.plusDays(1))
            if (bookable(p, day)) b.append("<option>").append(day).append("</option>");
        return html("在线预约 - " + s(p, "name"), msg, b.append("</select> <button type=\"submit\">预约</button></form>").toString());
    }

    /** A plain 120x80 picture of one colour chosen by its name. */
    static byte[] png(String name) {
        BufferedImage im = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65536f, 0.45f, 0.85f);
        for (int y = 0; y < 80; y++) for (int x = 0; x < 120; x++) im.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { javax.imageio.ImageIO.write(im, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return out.toByteArray();
    }

    static String pic(Req r, JsonObject p, String suffix) { return r.img("p" + i(p, "ID") + suffix); }

    static String avatar(Req r, JsonObject u) { return r.img("avatar" + i(u, "ID")); }

    // ---------------------------------------------------------------- small helpers

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) j.add((String) kv[k], kv[k + 1] instanceof JsonElement ? (JsonElement) kv[k + 1] : G.toJsonTree(kv[k + 1]));
        return j;
    }

    static <T> JsonArray arr(List<T> l, Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T x : l) a.add(f.apply(x));
        return a;
    }

    static List<JsonObject> list(JsonObject j, String k) {
        List<JsonObject> l = new ArrayList<>();
        if (j.has(k)) for (JsonElement e : j.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsString());
        return l;
    }

    static JsonObject find(List<JsonObject> l, Predicate<JsonObject> f) { return l.stream().filter(f).findFirst().orElse(null); }

    static List<JsonObject> all(List<JsonObject> l, Predicate<JsonObject> f) { return l.stream().filter(f).collect(Collectors.toList()); }

    static <C extends Comparable<C>> List<JsonObject> sorted(List<JsonObject> l, Function<JsonObject, C> key) {
        List<JsonObject> s = new ArrayList<>(l);
        s.sort(Comparator.comparing(key));
        return s;
    }

    /** Page `page` (from 1; 0 counts as 1) of ten. */
    static <T> List<T> page(List<T> l, int page) {
        int from = Math.max(0, page - 1) * 10;
        return from >= l.size() ? List.of() : l.subList(from, Math.min(l.size(), from + 10));
    }

    static String s(JsonObject j, String k) { return j != null && j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsString() : ""; }

    static int i(JsonObject j, String k) { return (int) d(j, k); }

    static double d(JsonObject j, String k) { return num(s(j, k)); }

    static double num(String s) {
        try { return Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    static LocalDateTime at(JsonObject j, String k) { return LocalDateTime.parse(s(j, k).length() == 16 ? s(j, k) + ":00" : s(j, k), DT); }

    static LocalDate day(String s) {
        try { return LocalDate.parse(s.substring(0, Math.min(10, s.length()))); } catch (RuntimeException e) { return null; }
    }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    static String money(double v) { return String.format("%.2f", v); }

    /** Whether version a is below b, number by number. */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int m = k < x.length ? (int) num(x[k].replaceAll("\\D.*", "")) : 0, n = k < y.length ? (int) num(y[k]) : 0;
            if (m != n) return m < n;
        }
        return false;
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
}
