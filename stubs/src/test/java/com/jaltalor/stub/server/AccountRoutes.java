/*
 * Registers the account and money routes on the shared StubServer when constructed, and keeps
 * their state in in-memory maps for the instance's life; the one exception is the analytics
 * events, which are appended to EVENTS_FILE. Sign-in happens by SMS verify or QR scan and yields a
 * login token. v2/authorize trades that token for an access and refresh pair from issue, and token
 * or user then resolve the access token on each later request, so the calls must come in that
 * order. QR codes wait in qrCodes until POST stub/scan attaches a user, and get_qrcode_status then
 * reports the login and the pay state read from bought. Uploaded play statistics and live history
 * raise the counts that ContentRoutes reports.
 */
package com.jaltalor.stub.server;

import static com.jaltalor.stub.server.ContentRoutes.each;
import static com.jaltalor.stub.server.ContentRoutes.parse;
import static com.jaltalor.stub.server.ContentRoutes.str;
import static com.jaltalor.stub.server.StubServer.obj;
import static com.jaltalor.stub.server.StubServer.ok;
import static com.jaltalor.stub.server.StubServer.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server routes for accounts and money: SMS sign-in (the code is printed, as the phone
 * would receive it), OAuth tokens issued and checked, the profile, QR-code sign-in confirmed only
 * by the phone's scan (POST /stub/scan) and pushed through the broker to a device that holds a
 * broker session (as the sign-in side publishes it), device-linked sign-in, subscriptions and play
 * history kept per user, statistics, click reports and the analytics collector's events, VIP plans,
 * prices, orders and pay codes. Billing is a stand-in: nothing is ever paid, except what a test
 * marks through StubServer.markBought.
 */
final class AccountRoutes {
    private static final long TOKEN_SECONDS = 7200, QR_MILLIS = 300_000, SMS_MILLIS = 300_000;
    private final StubServer s;
    private final ContentRoutes content;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    /** access token → {uid (0 = the app's own token), expiry millis} */
    private final Map<String, long[]> access = new HashMap<>();
    private final Map<String, Long> refresh = new HashMap<>(), login = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>();
    private final Map<String, JsonObject> qrCodes = new HashMap<>(), unions = new HashMap<>(), orders = new HashMap<>();
    final Set<String> bought = new HashSet<>();
    private final Map<Long, LinkedHashMap<Long, Long>> subscriptions = new HashMap<>();
    private final Map<Long, LinkedHashMap<String, JsonObject>> history = new HashMap<>();
    private final Map<String, Integer> reports = new HashMap<>();
    /** device id → the nonce of its broker session (deviceQrCode/createQrCode) */
    private final Map<String, String> nonces = new HashMap<>();
    /** Where the analytics events are kept, one JSON object a line. */
    static final String EVENTS_FILE = "target/stub-server/events.jsonl";
    private int events;

    AccountRoutes(StubServer s) {
        this.s = s;
        content = s.contentRoutes;
        for (JsonObject u : each(StubServer.load("users.json"), "users")) {
            users.put(u.get("uid").getAsLong(), u);
        }

        // SMS sign-in and tokens
        s.on("POST", "mobile_login/get_verify_code", true, r -> {
            String phone = r.need("phone");
            if (!phone.matches("1\\d{10}")) return obj("ret", 1, "msg", "手机号格式不正确");
            String code = String.format("%06d", random.nextInt(1_000_000));
            sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_MILLIS)});
            System.out.println("[stub-server] SMS code for " + phone + ": " + code);
            return obj("ret", 0, "msg", "验证码已发送", "expire_in", SMS_MILLIS / 1000);
        });
        s.on("POST", "mobile_login/verify_code", true, r -> {
            String phone = r.need("phone");
            String[] sent = sms.get(phone);
            if (sent == null || !sent[0].equals(r.str("sms_code")) || Long.parseLong(sent[1]) < System.currentTimeMillis()) {
                return obj("ret", 1, "success", false, "msg", "验证码错误或已过期");
            }
            sms.remove(phone);
            JsonObject user = null;
            for (JsonObject u : users.values()) if (str(u, "phone").equals(phone)) user = u;
            boolean first = user == null;
            if (first) {
                long uid = users.keySet().stream().mapToLong(Long::longValue).max().orElse(1000) + 1;
                user = obj("uid", uid, "phone", phone, "nickname", "用户" + phone.substring(7));
                users.put(uid, user);
            }
            long uid = user.get("uid").getAsLong();
            String avatar = s.cover("user-" + uid);
            return obj("ret", 0, "success", true, "msg", "登录成功", "uid", uid, "token", loginToken(uid), "nickname", str(user, "nickname"),
                    "isFirst", first, "mPhone", phone.substring(0, 3) + "****" + phone.substring(7), "smallLogo", avatar, "middleLogo", avatar, "largeLogo", avatar);
        });
        s.on("POST", "v2/authorize", true, r -> {
            Long uid = login.get(r.need("token"));
            if (uid == null || !String.valueOf(uid).equals(r.str("uid"))) throw new StubServer.Fail(401, "token is invalid");
            return issue(uid);
        });
        s.on("POST", "oauth2/refresh_token", true, r -> {
            Long uid = refresh.get(r.need("refresh_token"));
            if (uid == null) throw new StubServer.Fail(401, "refresh_token is invalid");
            return issue(uid);
        });
        s.on("GET", "oauth2/secure_access_token", true, r -> issue(0));
        s.on("GET", "profile/user_info", true, r -> profile(user(r, "access_token")));

        // QR-code sign-in and device-linked sign-in
        // every caller decodes the answer's qrCode as a PNG, whatever need_qr_img says
        s.on("POST", "login_pay_qrcode/create_qrcode", true, r -> newQrCode(r.need("action"), r.str("pay_info"),
                !Boolean.parseBoolean(r.str("is_login")), r.str("device_id")));
        s.on("POST", "deviceQrCode/createQrCode", true, r -> {
            JsonObject answer = newQrCode(r.need("action"), r.str("payInfo"), !Boolean.parseBoolean(r.str("isLogin")), r.str("device_id"));
            // the device's broker session: its login message carries the nonce of the device's request
            qrCodes.get(str(answer.getAsJsonObject("result"), "sid")).addProperty("nonce", r.str("nonce"));
            if (!r.str("device_id").isEmpty()) nonces.put(r.str("device_id"), r.need("nonce"));
            return answer;
        });
        s.on("GET", "login_pay_qrcode/get_qrcode_status", true, r -> {
            JsonObject qr = qrCodes.get(r.need("sid"));
            if (qr == null || qr.get("created").getAsLong() + QR_MILLIS < System.currentTimeMillis()) return obj("code", 41001, "msg", "二维码已失效");
            JsonArray cmds = new JsonArray();
            if (qr.get("needLogin").getAsBoolean()) cmds.add("user_login");
            if (qr.has("pay")) cmds.add("pay");
            boolean scanned = qr.has("uid");
            JsonObject cmdData = new JsonObject();
            if (scanned && qr.get("needLogin").getAsBoolean()) cmdData.addProperty("user_login", qr.get("userLogin").getAsString());
            if (scanned && qr.has("pay")) {
                String item = str(qr.getAsJsonObject("pay"), "pay_content");
                boolean paid = bought.contains(qr.get("uid").getAsLong() + ":" + item);
                cmdData.addProperty("pay", StubServer.GSON.toJson(obj("pay_status", paid ? 1 : 0, "pay_content", item)));
            }
            return obj("code", 0, "msg", "success", "data", obj("status", scanned ? 1 : 0, "text", scanned ? "已扫码" : "等待扫码", "wait_cmds", cmds, "cmd_data", cmdData));
        });
        s.on("POST", "stub/scan", false, r -> {
            JsonObject qr = qrCodes.get(r.need("qrcode_id"));
            if (qr == null || qr.get("created").getAsLong() + QR_MILLIS < System.currentTimeMillis()) throw new StubServer.Fail(404, "二维码已失效");
            long uid = r.num("uid", users.keySet().iterator().next());
            JsonObject user = users.get(uid);
            if (user == null) throw new StubServer.Fail(404, "user " + uid + " not found");
            JsonObject tokens = issue(uid);
            qr.addProperty("uid", uid);
            qr.addProperty("userLogin", StubServer.GSON.toJson(obj("uid", uid, "access_token", str(tokens, "access_token"), "refresh_token", str(tokens, "refresh_token"),
                    "cookie", uid + "&" + loginToken(uid), "nick_name", str(user, "nickname"), "logo_pic", s.cover("user-" + uid))));
            // user_login: the message the sign-in side pushes to the device through the broker
            JsonObject push = JsonParser.parseString(qr.get("userLogin").getAsString()).getAsJsonObject();
            push.addProperty("cmd", "user_login");
            if (qr.has("nonce")) push.add("nonce", qr.get("nonce"));
            // a login code of a device that holds a broker session: the login goes to its queue too
            String device = str(qr, "device"), nonce = nonces.remove(device);
            if (qr.get("needLogin").getAsBoolean() && nonce != null) {
                push.addProperty("nonce", nonce);
                publish(String.format("jaltalor.%s.device.%s", s.appKey, device), StubServer.GSON.toJson(push));
            }
            return obj("code", 0, "msg", "scanned", "uid", uid, "user_login", StubServer.GSON.toJson(push));
        });
        s.on("POST", "distributed_login_info/upload_union_login_info", true, r -> {
            JsonObject info = JsonParser.parseString(r.need("user_info")).getAsJsonObject();
            long[] token = access.get(str(info, "access_token"));
            if (token == null || !String.valueOf(token[0]).equals(str(info, "uid"))) throw new StubServer.Fail(401, "access_token is invalid or expired");
            unions.put(r.need("union_id"), obj("uid", token[0], "access_token", str(info, "access_token"), "refresh_token", str(info, "refresh_token"),
                    "cookie", str(info, "cookie"), "nick_name", str(info, "nick_name"), "logo_pic", str(info, "avatar")));
            return obj("code", 10000, "msg", "success");
        });
        s.on("GET", "distributed_login_info/get_union_login_info", true, r -> {
            JsonObject info = unions.get(r.need("union_id"));
            return obj("code", 10000, "msg", info == null ? "no login info" : "success", "userInfo", info);
        });
        s.on("POST", "distributed_login_info/logout", true, r ->
                obj("code", 10000, "msg", unions.remove(r.need("union_id")) == null ? "not signed in" : "signed out"));

        // subscriptions and play history
        s.on("GET", "subscribe/get_albums_by_uid", true, r -> {
            // newest first; timeline is the cursor (0: from the newest), offset the page size
            long uid = user(r, "access_token"), cursor = r.num("timeline", 0);
            List<Map.Entry<Long, Long>> subs = new ArrayList<>(subscriptions(uid).entrySet());
            subs.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            JsonArray out = new JsonArray();
            int total = 0;
            for (Map.Entry<Long, Long> e : subs) {
                JsonObject album = content.album(e.getKey());
                if (!Boolean.parseBoolean(r.str("contains_paid")) && album.get("is_paid").getAsBoolean()) continue;
                total++;
                if ((cursor <= 0 || e.getValue() < cursor) && out.size() < Math.max(1, r.num("offset", 20))) {
                    album.addProperty("timeline", e.getValue());
                    out.add(album);
                }
            }
            return obj("uid", uid, "total_count", total, "subscribe_albums", out);
        });
        s.on("POST", "subscribe/add_or_delete", true, r -> {
            long uid = user(r, "access_token"), album = content.album(parse(r.need("album_id"))).get("id").getAsLong();
            boolean add = r.num("operation_type", 1) == 1;
            LinkedHashMap<Long, Long> subs = subscriptions(uid);
            // each subscription's timeline is unique, so the cursor never skips one
            if (add) subs.put(album, Math.max(System.currentTimeMillis(), subs.values().stream().mapToLong(Long::longValue).max().orElse(0) + 1));
            else subs.remove(album);
            return obj("code", 10000, "msg", "success", "album_id", album, "subscribed", add);
        });
        s.on("POST", "subscribe/is_subscribed", true, r -> {
            long uid = user(r, "access_token");
            JsonObject answer = new JsonObject();
            for (String id : r.need("ids").split(",")) answer.addProperty(id.trim(), subscriptions(uid).containsKey(parse(id)));
            return answer;
        });
        s.on("POST", "play_history/batch_upload", true, r -> {
            long uid = user(r, "access_token");
            int n = 0;
            for (JsonElement e : JsonParser.parseString(r.need("play_history_records")).getAsJsonArray()) {
                JsonObject rec = e.getAsJsonObject();
                boolean live = rec.has("content_type") && rec.get("content_type").getAsInt() == 2;
                history.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(live ? "radio-" + str(rec, "radio_id") : "album-" + str(rec, "album_id"), rec);
                if (live) content.radioPlayed(parse(str(rec, "radio_id")));
                n++;
            }
            return obj("uploaded", n);
        });
        s.on("GET", "play_history/get_by_uid", true, r -> {
            long uid = user(r, "access_token");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject rec : history.getOrDefault(uid, new LinkedHashMap<>()).values()) {
                JsonObject entry = historyEntry(rec);
                if (Boolean.parseBoolean(r.str("contains_paid")) || !entry.has("is_paid") || !entry.get("is_paid").getAsBoolean()) list.add(entry);
            }
            list.sort((a, b) -> Long.compare(b.get("play_end_at").getAsLong(), a.get("play_end_at").getAsLong()));
            JsonArray out = new JsonArray();
            page(list, r.page(), (int) r.num("count", 50)).forEach(out::add);
            return obj("uid", uid, "sync_at", System.currentTimeMillis(), "play_histories", out);
        });

        // statistics and reports
        s.on("POST", "v1/events", false, r -> {
            // the analytics collector: one JSON event (or an array of them) a request, each kept in EVENTS_FILE
            JsonElement body;
            try {
                body = JsonParser.parseString(r.body.isEmpty() ? "null" : r.body);
            } catch (JsonParseException e) {
                throw new StubServer.Fail(400, "not JSON: " + e.getMessage());
            }
            JsonArray batch = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
            if (body.isJsonObject()) batch.add(body);
            if (batch.size() == 0) throw new StubServer.Fail(400, "no JSON events");
            for (JsonElement e : batch) {
                if (!e.isJsonObject() || !e.getAsJsonObject().has("metaId") || !e.getAsJsonObject().has("ts")) throw new StubServer.Fail(400, "an event needs metaId and ts");
            }
            StringBuilder lines = new StringBuilder();
            for (JsonElement e : batch) lines.append(StubServer.GSON.toJson(e)).append('\n');
            Files.createDirectories(Paths.get(EVENTS_FILE).getParent());
            Files.write(Paths.get(EVENTS_FILE), lines.toString().getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            events += batch.size();
            return obj("code", 0, "msg", "accepted", "accepted", batch.size(), "total", events);
        });
        s.on("POST", "openapi-collector-app/track_batch_records", true, r -> {
            token(r.need("access_token"));
            JsonArray records = JsonParser.parseString(r.need("track_records")).getAsJsonArray();
            for (JsonElement e : records) content.played(parse(str(e.getAsJsonObject(), "track_id")));
            return obj("counted", records.size());
        });
        for (String kind : new String[]{"recordBannerClick", "recordCardClick", "recordNavigationClick"}) {
            s.on("POST", "app/" + kind, false, r -> report(r, kind + ":" + r.str("channelId") + ":" + r.str("resourceId")));
        }
        s.on("GET", "statisticsSystem/recordPayAlbum", false, r -> report(r, "payAlbum:" + r.need("albumId") + ":" + r.need("behaviorType")));
        s.on("POST", "reporting/device_activate", true, r -> {
            int times = reports.merge("activate:" + r.need("device_id"), 1, Integer::sum);
            return obj("code", 10000, "msg", times == 1 ? "activated" : "already activated", "ext_records", r.str("ext_records"));
        });

        // VIP plans, prices, bought status, paid play and orders (never paid)
        s.on("GET", "membership/list", false, r -> {
            r.need("deviceId");
            if (!s.appKey.equals(r.str("appKey"))) return obj("code", 403, "msg", "appKey is invalid");
            return obj("code", 10000, "msg", "success", "info", obj("membership_infos", s.content.getAsJsonArray("vipPlans")));
        });
        s.on("GET", "openPayOrder/openPayGetPriceInfo", false, r -> {
            token(r.need("accessToken"));
            JsonObject album = content.albums.get(parse(r.need("albumId")));
            if (album == null) return obj("code", 404, "msg", "album not found");
            return ok(obj("json", obj("album_id", album.get("id"), "price_type_detail", content.priceTypes(album))));
        });
        s.on("GET", "open_pay/album_bought_status", true, r -> boughtStatus(r));
        s.on("GET", "open_pay/track_bought_status", true, r -> boughtStatus(r));
        s.on("GET", "open_pay/get_bought_albums", true, r -> {
            long uid = user(r, "access_token");
            JsonArray list = new JsonArray();
            for (long id : content.albums.keySet()) if (bought.contains(uid + ":" + id)) list.add(content.album(id));
            return list;
        });
        s.on("GET", "open_pay/browse_paid_album_tracks_v2", true, r -> {
            long uid = token(r.need("access_token"));
            JsonObject album = content.albumData(parse(r.need("album_id")));
            List<JsonObject> tracks = content.sorted(album, r.str("sort"));
            for (JsonObject t : tracks) t.addProperty("authorized", isBought(uid, t.get("id").getAsLong()));
            return content.trackPage(album, tracks, r.page(), (int) r.num("count", 20));
        });
        s.on("GET", "open_pay/get_play_info", true, r -> {
            long uid = user(r, "access_token"), id = parse(r.need("track_id"));
            JsonObject track = content.track(id);
            if (!content.free(id) && !isBought(uid, id)) throw new StubServer.Fail(403, "该声音需购买后收听");
            String audio = s.audio("track-" + id);
            return obj("track_id", id, "play_type", 1, "play_url_24_aac", audio, "play_url_64_aac", audio, "play_url_32_mp3", audio,
                    "play_url_64_mp3", audio, "play_duration", track.get("duration"));
        });
        s.on("GET", "business/getItemId", false, r -> ok(obj("itemId", "item-" + r.need("domain") + "-" + (r.str("skuId").isEmpty() ? r.need("skuIds") : r.str("skuId")),
                "productType", r.str("productType"))));
        s.on("POST", "placeorder/v2", false, r -> {
            long uid = cookieUser(r.need("cookie"));
            String no = newOrder(uid, r.need("orderItems"));
            return ok(obj("unifiedOrderNo", no, "orderStatus", 0, "returnUrl", r.str("returnUrl")));
        });
        s.on("POST", "deviceQrCode/getPayQrCode", false, r -> {
            if (!s.appKey.equals(r.str("appKey"))) throw new StubServer.Fail(403, "appKey is invalid");
            JsonObject order = orders.get(r.need("unifiedOrderNo"));
            if (order == null) throw new StubServer.Fail(404, "order not found");
            return ok(obj("qrCode", StubServer.qrPng("stub-order:" + str(order, "no")), "unifiedOrderNo", str(order, "no"), "payStatus", 0));
        });
        s.on("POST", "api/getQrcode", false, r -> {
            for (String key : new String[]{"merchant_code", "pid", "product_code", "total_amount", "device_id", "sign"}) r.need(key);
            String no = newOrder(0, r.str("product_code") + ":" + r.str("total_amount"));
            return obj("code", 0, "msg", "success", "data", obj("order_no", no, "qrcode_url", "stub-order:" + no, "pay_status", 0));
        });
    }

    /** As the sign-in side does: the message to the device's queue on the broker (the host setting's host), kept 5 minutes. */
    private void publish(String queue, String message) {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(URI.create(s.baseUrl()).getHost());
        factory.setUsername("YOUR_MQ_USERNAME");
        factory.setPassword("YOUR_MQ_PASSWORD");
        try (Connection connection = factory.newConnection(); Channel channel = connection.createChannel()) {
            // declared as MQService declares it, so that a message waits for the device's first connection
            channel.queueDeclare(queue, true, false, true, null);
            channel.basicPublish("", queue, new AMQP.BasicProperties.Builder().expiration(String.valueOf(QR_MILLIS)).build(),
                    message.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.out.println("[stub-server] no broker for " + queue + ": " + e);
        }
    }

    private JsonObject newQrCode(String action, String payInfo, boolean needLogin, String device) {
        String sid = hex(8);
        JsonObject qr = obj("sid", sid, "action", action, "needLogin", needLogin || action.equals("login"), "created", System.currentTimeMillis(), "device", device);
        if (!action.equals("login") && !action.equalsIgnoreCase("report_user_info") && payInfo.trim().startsWith("{")) {
            qr.add("pay", JsonParser.parseString(payInfo));
        }
        qrCodes.put(sid, qr);
        String scan = s.baseUrl() + "/stub/scan?qrcode_id=" + sid;
        return ok(obj("sid", sid, "qrCode", StubServer.qrPng(scan), "expire_seconds", QR_MILLIS / 1000));
    }

    private JsonArray boughtStatus(StubServer.Req r) {
        long uid = user(r, "access_token");
        JsonArray list = new JsonArray();
        for (String id : r.need("ids").split(",")) list.add(obj("id", parse(id), "has_bought", isBought(uid, parse(id))));
        return list;
    }

    /** A track counts as bought when it or its whole album was bought. */
    private boolean isBought(long uid, long id) {
        return bought.contains(uid + ":" + id) || content.trackData(id) != null && bought.contains(uid + ":" + id / 100);
    }

    /** A play-history entry as the app reads it; titles and covers come from the data set. */
    private JsonObject historyEntry(JsonObject rec) {
        JsonObject entry = obj("kind", "history", "content_type", rec.get("content_type"), "break_second", rec.get("break_second"),
                "play_begin_at", rec.get("play_begin_at"), "play_end_at", rec.get("play_end_at"));
        long trackId = rec.has("track_id") ? parse(str(rec, "track_id")) : 0;
        if (content.trackData(trackId) == null) return entry;
        JsonObject track = content.track(trackId), album = content.album(trackId / 100);
        entry.add("track_id", track.get("id"));
        entry.add("track_title", track.get("track_title"));
        entry.add("track_duration", track.get("duration"));
        entry.add("album_id", album.get("id"));
        entry.add("album_title", album.get("album_title"));
        for (String size : new String[]{"small", "middle", "large"}) {
            entry.add("track_cover_url_" + size, track.get("cover_url_" + size));
            entry.add("album_cover_url_" + size, album.get("cover_url_" + size));
        }
        for (String key : new String[]{"is_paid", "is_vipfree", "is_vip_exclusive"}) entry.add(key, album.get(key));
        return entry;
    }

    private JsonObject report(StubServer.Req r, String key) {
        r.need("deviceId");
        if (!s.appKey.equals(r.str("appKey"))) return obj("code", 403, "msg", "appKey is invalid");
        return obj("code", 10000, "msg", "success", "result", reports.merge(key, 1, Integer::sum));
    }

    private String newOrder(long uid, String items) {
        String no = "SO" + System.currentTimeMillis() + hex(2);
        orders.put(no, obj("no", no, "uid", uid, "items", items, "status", "unpaid"));
        return no;
    }

    private JsonObject issue(long uid) {
        String token = hex(16), refreshToken = uid == 0 ? null : hex(16);
        access.put(token, new long[]{uid, System.currentTimeMillis() + TOKEN_SECONDS * 1000});
        if (refreshToken != null) refresh.put(refreshToken, uid);
        return obj("access_token", token, "refresh_token", refreshToken, "expires_in", TOKEN_SECONDS, "uid", uid == 0 ? null : String.valueOf(uid),
                "scope", uid == 0 ? "app" : "user");
    }

    private String loginToken(long uid) {
        String token = hex(12);
        login.put(token, uid);
        return token;
    }

    /** The uid the access token stands for (0 for the app's own token); refused when unknown or expired. */
    private long token(String token) {
        long[] t = access.get(token);
        if (t == null || t[1] < System.currentTimeMillis()) throw new StubServer.Fail(401, "access_token is invalid or expired");
        return t[0];
    }

    private long user(StubServer.Req r, String key) {
        long uid = token(r.need(key));
        if (uid == 0) throw new StubServer.Fail(401, "access_token is not a user's");
        return uid;
    }

    /** The user whose sign-in token the cookie carries. */
    private long cookieUser(String cookie) {
        for (String part : cookie.split("[&;=,\\s]+")) if (login.containsKey(part)) return login.get(part);
        throw new StubServer.Fail(401, "cookie is invalid");
    }

    private JsonObject profile(long uid) {
        JsonObject u = users.get(uid);
        return obj("id", uid, "nickname", str(u, "nickname"), "avatar_url", s.cover("user-" + uid), "kind", "user", "is_vip", false,
                "is_verified", false, "vip_expired_at", "0");
    }

    private LinkedHashMap<Long, Long> subscriptions(long uid) {
        return subscriptions.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder out = new StringBuilder();
        for (byte x : b) out.append(String.format("%02x", x & 0xff));
        return out.toString();
    }
}
