package com.jaltalor.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.IntBinaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stands in for the web services the app calls and that cannot be had here: the content and
 * account APIs, the QR-code login and pay APIs, the update server, the voice NLU service and the
 * TV vendor's pay host. One HTTP server (okhttp's MockWebServer) on 127.0.0.1; a route is found by
 * the method and the last two segments of the path, whatever host the code names (the host
 * setting {@code jaltalor.host} points the app here). Each answer is computed from the request and
 * from the data set in {@code stub-server/*.json}. Requests that carry the common parameters must
 * be signed as CommonParamsInterceptor signs them, with the app key and secret of the manifest.
 * Sign-in and billing are stand-ins: an SMS code is issued (printed) and accepted, a QR code is
 * confirmed only by {@code POST /stub/scan?qrcode_id=…[&uid=…]} (the phone's scan), and every
 * purchase is unpaid unless a test calls {@link #markBought}. Covers and audio are files that the
 * server makes under {@code /media/}, where the update APK is the build's {@code target/update/app.apk};
 * a radio programme's replay ({@code /history/…}) is its recording.
 */
public final class StubServer extends Dispatcher {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Route {
        /** A JsonElement, a String or a MockResponse. */
        Object answer(Req r) throws Exception;
    }

    /** A refused request: its HTTP status and the text the app shows. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request's method, path and parameters (query and form, decoded and as sent). */
    static final class Req {
        final String method, path;
        final Map<String, String> params = new TreeMap<>(), raw = new TreeMap<>();
        /** The body as sent (a JSON body stays here; a form body also goes to the parameters). */
        final String body;

        Req(RecordedRequest rec) {
            method = rec.getMethod();
            HttpUrl url = rec.getRequestUrl();
            path = url.encodedPath();
            add(url.encodedQuery());
            String type = rec.getHeader("Content-Type");
            body = rec.getBody().clone().readUtf8();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) add(body);
        }

        private void add(String pairs) {
            if (pairs == null || pairs.isEmpty()) return;
            for (String pair : pairs.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
                raw.put(key, value);
                try {
                    params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (Exception e) {
                    params.put(key, value);
                }
            }
        }

        String str(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        String need(String key) {
            String v = str(key).trim();
            if (v.isEmpty()) throw new Fail(400, key + " is required");
            return v;
        }

        long num(String key, long def) {
            try {
                return Long.parseLong(str(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int page() {
            return (int) Math.max(1, num("page", 1));
        }
    }

    static final String UPDATE_APK = "target/update/app.apk";
    public final MockWebServer server = new MockWebServer();
    final JsonObject content = load("content.json"), radio = load("radio.json");
    final String appKey, appSecret;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> signed = new HashSet<>();
    private String base;
    final ContentRoutes contentRoutes;
    final AccountRoutes accounts;

    private StubServer() throws IOException {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        appKey = metaData(manifest, "JALTALOR_APP_KEY");
        appSecret = metaData(manifest, "JALTALOR_APP_SECRET");
        contentRoutes = new ContentRoutes(this);
        accounts = new AccountRoutes(this);
        new VoiceUpdateRoutes(this);
    }

    /** Starts on 127.0.0.1 (port 0: a free one) and points the host setting at itself. */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer();
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
        stub.server.setDispatcher(stub);
        stub.server.start(InetAddress.getByName("127.0.0.1"), port);
        stub.base = "http://127.0.0.1:" + stub.server.getPort();
        System.setProperty("jaltalor.host", stub.base);
        return stub;
    }

    /** Starts on the port of the system property stub.port, or on a free one. */
    public static StubServer start() throws IOException {
        return start(Integer.getInteger("stub.port", 0));
    }

    /** Runs until killed; prints the base URL. Argument: the port (default: stub.port or free). */
    public static void main(String[] args) throws Exception {
        StubServer stub = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
        System.out.println(stub.baseUrl());
        Thread.currentThread().join();
    }

    public String baseUrl() {
        return base;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** Test-side billing switch, not reachable over HTTP: the user has bought the album or track. */
    public void markBought(long uid, long albumOrTrackId) {
        synchronized (this) {
            accounts.bought.add(uid + ":" + albumOrTrackId);
        }
    }

    /** The SMS code last issued to the phone (the text the phone would receive), or null. */
    public synchronized String smsCode(String phone) {
        String[] code = accounts.sms.get(phone);
        return code == null ? null : code[0];
    }

    /** Registers a route; key = the last two path segments; signedParams = carries the common params. */
    void on(String method, String key, boolean signedParams, Route route) {
        routes.put(method + " " + key, route);
        if (signedParams) signed.add(method + " " + key);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest rec) {
        try {
            Req r = new Req(rec);
            if (r.path.startsWith("/media/")) return media(r.path);
            if (r.path.startsWith("/history/")) return media(contentRoutes.replay(r));
            String[] seg = r.path.split("/");
            String key = seg.length < 2 ? r.path : seg[seg.length - 2] + "/" + seg[seg.length - 1];
            Route route = routes.get(r.method + " " + key);
            if (route == null) {
                boolean other = routes.containsKey("GET " + key) || routes.containsKey("POST " + key);
                throw new Fail(other ? 405 : 404, "no route for " + r.method + " " + r.path);
            }
            if (signed.contains(r.method + " " + key)) checkSignature(r);
            Object answer = route.answer(r);
            if (answer instanceof MockResponse) return (MockResponse) answer;
            boolean json = answer instanceof JsonElement;
            return new MockResponse().setHeader("Content-Type", (json ? "application/json" : "text/plain") + "; charset=utf-8")
                    .setBody(json ? GSON.toJson((JsonElement) answer) : String.valueOf(answer));
        } catch (Fail f) {
            return error(f.status, f.getMessage());
        } catch (Exception e) {
            return error(500, String.valueOf(e));
        }
    }

    /** Both error styles the app reads: the API envelope's code/msg and the open API's error_desc. */
    private static MockResponse error(int status, String message) {
        JsonObject body = obj("code", status, "msg", message, "error_no", status, "error_code", String.valueOf(status), "error_desc", message);
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(body));
    }

    /** The app key must be the manifest's, and sig must be CommonParamsInterceptor's over the rest. */
    private void checkSignature(Req r) {
        String sig = r.params.get("sig");
        if (sig == null) throw new Fail(401, "sig is required");
        if (!appKey.equals(r.str("app_key"))) throw new Fail(403, "app_key is invalid");
        if (!sig.equals(sign(r.params, appSecret)) && !sig.equals(sign(r.raw, appSecret))) throw new Fail(403, "sig is invalid");
    }

    /** md5hex(HmacSHA1(base64(sorted "k=v&…" without sig), secret)). */
    static String sign(Map<String, String> params, String secret) {
        try {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
                if (e.getKey().equals("sig")) continue;
                text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] hmac = mac.doFinal(Base64.getEncoder().encode(text.toString().getBytes(StandardCharsets.UTF_8)));
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(hmac)) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String metaData(String manifest, String name) {
        Matcher m = Pattern.compile("android:name=\"" + name + "\"\\s+android:value=\"([^\"]*)\"").matcher(manifest);
        if (!m.find()) throw new IllegalStateException(name + " is not in the manifest");
        return m.group(1);
    }

    static JsonObject load(String name) {
        try (InputStreamReader in = new InputStreamReader(StubServer.class.getResourceAsStream("/stub-server/" + name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- JSON and paging helpers shared by the route groups ----

    /** An object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** The API envelope: code 10000 is success. */
    static JsonObject ok(Object result) {
        return obj("code", 10000, "msg", "success", "result", result);
    }

    static <T> List<T> page(List<T> all, int page, int count) {
        int from = Math.min(all.size(), (page - 1) * Math.max(1, count));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(1, count))));
    }

    static int pages(int total, int count) {
        return (total + Math.max(1, count) - 1) / Math.max(1, count);
    }

    String cover(String key) {
        return base + "/media/cover/" + key + ".png";
    }

    String audio(String key) {
        return base + "/media/audio/" + key + ".wav";
    }

    String apk() {
        return base + "/media/app.apk";
    }

    // ---- media that the server makes ----

    private MockResponse media(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int hash = name.hashCode();
        byte[] bytes;
        String type;
        if (path.startsWith("/media/cover/") && name.endsWith(".png")) {
            int rgb = 0x404040 | (hash & 0xbfbfbf);
            bytes = png(64, 64, (x, y) -> rgb);
            type = "image/png";
        } else if (path.startsWith("/media/audio/") && name.endsWith(".wav")) {
            bytes = wav(220 + Math.floorMod(hash, 440), contentRoutes.seconds(name.substring(0, name.length() - 4)));
            type = "audio/wav";
        } else if (path.equals("/media/app.apk") && Files.exists(Paths.get(UPDATE_APK))) {
            // build/aar.sh makes it with aapt: this app's manifest and resources, the update's version
            bytes = Files.readAllBytes(Paths.get(UPDATE_APK));
            type = "application/vnd.android.package-archive";
        } else {
            throw new Fail(404, "no media " + path);
        }
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(bytes));
    }

    /** A PNG of the QR code of the text, base64 as a data URI. */
    static String qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
            byte[] png = png(m.getWidth() * 4, m.getHeight() * 4, (x, y) -> m.get(x / 4, y / 4) ? 0 : 0xffffff);
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(png);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An RGB PNG whose pixel colours come from rgbAt(x, y). */
    static byte[] png(int w, int h, IntBinaryOperator rgbAt) {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            pixels.write(0);
            for (int x = 0; x < w; x++) {
                int rgb = rgbAt.applyAsInt(x, y);
                pixels.write(rgb >> 16 & 0xff);
                pixels.write(rgb >> 8 & 0xff);
                pixels.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(pixels.toByteArray());
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        while (!deflater.finished()) zipped.write(chunk, 0, deflater.deflate(chunk));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        pngChunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        pngChunk(out, "IDAT", zipped.toByteArray());
        pngChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        ByteBuffer b = ByteBuffer.allocate(12 + data.length).putInt(data.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(data);
        out.write(b.putInt((int) crc.getValue()).array(), 0, b.capacity());
    }

    /** A sine tone of the given length, 8 kHz 8-bit mono PCM. */
    static byte[] wav(int hz, int seconds) {
        int rate = 8000, n = wavBytes(seconds) - 44;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        // a whole number of cycles a second: the first second repeats
        for (int i = 0; i < n; i++) b.put(i < rate ? (byte) (128 + 100 * Math.sin(2 * Math.PI * hz * i / rate)) : b.get(44 + i - rate));
        return b.array();
    }

    static int wavBytes(int seconds) {
        return 44 + 8000 * seconds;
    }
}
