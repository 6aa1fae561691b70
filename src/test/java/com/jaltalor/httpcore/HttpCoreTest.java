/*
 * Runs the HTTP wrapper end to end against a local MockWebServer under Robolectric. The annotated
 * TestApi is built through RetrofitFactory. Each test queues canned responses, calls the
 * interface, then checks what the server recorded. The await helper turns an Observable into a
 * plain value or a thrown error, while a Call is executed directly. The HostSetting system
 * property and the server are shared state and are reset in tearDown; one test also installs a
 * CommonParams source through a static init call. The cases cover typed calls, signed common
 * parameters, error mapping, offline cache replay, the params-info header, developer-mode logging
 * and certificate pinning.
 */
package com.jaltalor.httpcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jaltalor.httpcore.http.AddCommonParams;
import com.jaltalor.httpcore.http.Field;
import com.jaltalor.httpcore.http.FormUrlEncoded;
import com.jaltalor.httpcore.http.GET;
import com.jaltalor.httpcore.http.Headers;
import com.jaltalor.httpcore.http.POST;
import com.jaltalor.httpcore.http.Query;
import com.jaltalor.httpcore.http.Url;
import com.jaltalor.httpcore.wrapper.CommonParams;
import com.jaltalor.httpcore.wrapper.HostSetting;
import com.jaltalor.httpcore.wrapper.ParamsInterceptor.Params;
import com.jaltalor.httpcore.wrapper.RetrofitFactory;
import com.jaltalor.httpcore.wrapper.glide.HTTPSUtils;
import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.Observer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HttpCoreTest {

    /**
     * Target of JSON conversion: its field names match the keys of the queued body, so the first
     * test reads back "album" and 3.
     */
    static class Item {
        String name;
        int count;
    }

    interface TestApi {
        @GET("items")
        Observable<Item> item(@Query("id") int id, @Query("q") String q);

        @GET("text")
        Observable<String> text();

        @GET
        Observable<String> get(@Url String url);

        @GET("http://api.example.com/abs/path")
        Observable<String> absolute();

        /**
         * The raw field is marked encoded, so "x%20y" is sent as given, while "a b" in name is
         * percent-encoded by the framework; the test expects both to end up as %20.
         */
        @FormUrlEncoded
        @POST("save")
        Call<String> save(@Field("name") String name, @Field(value = "raw", encoded = true) String raw);

        /**
         * When replace is "true", the caller's version 9.9 is kept and the flag itself is not
         * sent; when it is null, the common version 1.4.2 replaces the caller's.
         */
        @AddCommonParams
        @GET("signed")
        Observable<String> signed(@Query("version") String version, @Query("replaceJaltalorCommonParam") String replace);

        /**
         * With the argument 1 on a form POST, the test expects the caller's version 9.9 to stay in
         * the signed body.
         */
        @AddCommonParams(1)
        @FormUrlEncoded
        @POST("signed")
        Observable<String> signedApiPrior(@Field("version") String version);

        /**
         * This header makes the call return the built request's Params instead of sending it;
         * paramsInfoRequestsAreEchoedNotSent checks that no request reaches the server.
         */
        @Headers(com.jaltalor.httpcore.wrapper.ParamsInterceptor.HEADER_PARAMS_INFO)
        @GET("echo")
        Observable<Params> echo(@Query("a") String a);
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private TestApi api;

    @Before
    public void setUp() {
        // The second argument is off, so response bodies are not logged;
        // bodiesAreLoggedInDeveloperModeOnly relies on this.
        api = create(new RetrofitFactory(context, false));
    }

    @After
    public void tearDown() throws IOException {
        // Cleared so the next test does not route absolute URLs to this test's server.
        System.clearProperty(HostSetting.PROPERTY);
        server.shutdown();
    }

    private TestApi create(RetrofitFactory factory) {
        // The base URL is the server root, so a relative path such as "items" resolves to /items.
        return factory.getBuilder(server.url("/").toString()).build().create(TestApi.class);
    }

    @SuppressWarnings("unchecked")
    static <T> T await(Observable<T> observable) throws Throwable {
        Object[] result = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        observable.subscribe(new Observer<T>() {
            @Override
            public void onCompleted() {
                done.countDown();
            }

            @Override
            public void onError(Throwable e) {
                result[1] = e;
                done.countDown();
            }

            @Override
            public void onNext(T t) {
                result[0] = t;
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        if (result[1] != null) {
            throw (Throwable) result[1];
        }
        return (T) result[0];
    }

    @Test
    public void typedCallsFromAnnotatedInterfaces() throws Throwable {
        // The five calls below use these responses in queue order.
        server.enqueue(new MockResponse().setBody("{\"name\":\"album\",\"count\":3}"));
        server.enqueue(new MockResponse().setBody("saved"));
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse().setBody("far"));
        server.enqueue(new MockResponse().setBody("by url"));

        // The null q is dropped from the query, so only id=7 is sent.
        Item item = await(api.item(7, null));
        assertEquals("album", item.name);
        assertEquals(3, item.count);
        assertEquals("/items?id=7", server.takeRequest().getPath());

        assertEquals("saved", api.save("a b", "x%20y").execute().body());
        RecordedRequest save = server.takeRequest();
        assertEquals("POST", save.getMethod());
        assertEquals("name=a%20b&raw=x%20y", save.getBody().readUtf8());

        // An empty 200 body gives await a null result.
        assertNull(await(api.text()));
        // This request is taken off the server so that the next takeRequest returns the
        // absolute-URL call.
        server.takeRequest();

        // Once the host property names the server, absolute URLs on another host are served by the
        // mock server with their path and query kept, as the next four assertions show.
        System.setProperty(HostSetting.PROPERTY, server.url("/").toString());
        assertEquals("far", await(api.absolute()));
        assertEquals("/abs/path", server.takeRequest().getPath());
        assertEquals("by url", await(api.get("https://api.example.com/other?x=1")));
        assertEquals("/other?x=1", server.takeRequest().getPath());
    }

    @Test
    public void commonParamsAreAddedAndSigned() throws Throwable {
        // The proxy's handler answers each CommonParams getter by looking up its method name in
        // this map.
        Map<String, Object> values = new HashMap<>();
        values.put("getVersion", "1.4.2");
        values.put("getVersionCode", 10402);
        values.put("getClientOsType", 2);
        values.put("getDeviceId", "dev-1");
        values.put("getAppKey", "key");
        values.put("getAppSecret", "secret");
        values.put("getSn", "sn-1");
        values.put("getProductType", "TV");
        values.put("getExtraParams", Collections.singletonMap("extra", "e"));
        ParamsInterceptor.Factory.init((CommonParams) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{CommonParams.class},
                (proxy, method, args) -> values.get(method.getName())));
        // One response for each of the three signed calls.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody("ok"));
        }

        // The common version 1.4.2 overrides the caller's 9.9 in the query.
        await(api.signed("9.9", null));
        Map<String, String> sent = checkSig(server.takeRequest().getRequestUrl().query());
        assertEquals("1.4.2", sent.get("version"));
        assertEquals("dev-1", sent.get("deviceId"));
        assertEquals("e", sent.get("extra"));
        // No uid parameter is sent with this setup.
        assertFalse(sent.containsKey("uid"));

        await(api.signedApiPrior("9.9"));
        assertEquals("9.9", checkSig(server.takeRequest().getBody().readUtf8()).get("version"));

        // With the replace flag "true", the caller's 9.9 survives and the flag key is stripped
        // from the query.
        await(api.signed("9.9", "true"));
        sent = checkSig(server.takeRequest().getRequestUrl().query());
        assertEquals("9.9", sent.get("version"));
        assertFalse(sent.containsKey(RetrofitFactory.TAG_REPLACE_COMMON_PARAM));
    }

    /**
     * The sent parameters, sorted, after checking that their sig is md5(hmacSha1(base64(a=b&c=d))).
     */
    private static Map<String, String> checkSig(String form) throws Exception {
        // A TreeMap sorts the keys, which gives the order the signature text is built in.
        Map<String, String> params = new TreeMap<>();
        for (String pair : form.split("&")) {
            // The limit of 2 keeps any '=' inside a value.
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        // sig is removed first because it is not part of its own input.
        String sig = params.remove("sig");
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Joins the sorted pairs, so {b=2, a=1} becomes "a=1&b=2".
            plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        // The key matches the getAppSecret value given in commonParamsAreAddedAndSigned.
        mac.init(new SecretKeySpec("secret".getBytes("UTF-8"), "HmacSHA1"));
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest(mac.doFinal(Base64.getEncoder().encode(plain.toString().getBytes("UTF-8"))));
        // The signum 1 reads the digest as unsigned, and %032x zero-pads it to 32 lowercase hex
        // digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sig);
        // Each signed request must carry a 10-character nonce.
        assertEquals(10, params.get("nonce").length());
        return params;
    }

    @Test
    public void serverErrorsBecomeHttpExceptions() {
        // The 500 carries a JSON error_desc, which becomes the exception message; the 504 has a
        // non-JSON body, so a fixed fallback message is expected instead.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"error_desc\":\"maintenance\"}"));
        server.enqueue(new MockResponse().setResponseCode(504).setBody("<html>gateway</html>"));

        HttpException e = assertThrows(HttpException.class, () -> await(api.text()));
        assertEquals(500, e.code());
        assertEquals("maintenance", e.getMessage());
        e = assertThrows(HttpException.class, () -> await(api.text()));
        assertEquals(504, e.code());
        assertEquals("服务器开小差了~", e.getMessage());
    }

    @Test
    public void offlineRequestsAreAnsweredFromTheCache() throws Throwable {
        server.enqueue(new MockResponse().setBody("cached body"));
        assertEquals("cached body", await(api.text()));

        // With no active network the client treats the device as offline, so the second call is
        // served from the cached first response and the server sees only one request.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertEquals("cached body", await(api.text()));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void paramsInfoRequestsAreEchoedNotSent() throws Throwable {
        // No response is queued; Params.url holds the fully resolved URL including its query.
        Params params = await(api.echo("1"));
        assertTrue(params.isGET);
        assertEquals(server.url("/echo?a=1").toString(), params.url);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void bodiesAreLoggedInDeveloperModeOnly() throws Throwable {
        server.enqueue(new MockResponse().setBody("quiet body"));
        server.enqueue(new MockResponse().setBody("logged body"));
        await(api.text());
        await(create(new RetrofitFactory(context, true)).text());

        // ShadowLog collects android.util.Log output, read here under the OkHttp tag.
        String log = ShadowLog.getLogsForTag("OkHttp").toString();
        assertFalse(log.contains("quiet body"));
        assertTrue(log.contains("logged body"));
    }

    @Test
    public void pinnedClientTrustsTheBundledCertificate() throws Exception {
        // Loads a bundled PKCS12 key pair into a server TLS context, so the mock server presents
        // that certificate.
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(getClass().getResourceAsStream("/tls/ximalayaos.com.p12"), password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        // The second argument false means the server does not act as a tunnel proxy.
        server.useHttps(tls.getSocketFactory(), false);
        server.enqueue(new MockResponse().setBody("secure"));

        // The URL names the certificate's host, and the DNS override below resolves that name to
        // the mock server, so host-name checks see the expected name.
        Request request = new Request.Builder().url("https://api.ximalayaos.com:" + server.getPort() + "/").build();
        OkHttpClient pinned = new HTTPSUtils(context).getInstance().newBuilder()
                .dns(host -> Collections.singletonList(InetAddress.getByName(server.getHostName()))).build();
        assertEquals("secure", pinned.newCall(request).execute().body().string());
        // A client with default trust but the same DNS is refused, which shows the acceptance
        // comes from the HTTPSUtils client setup.
        OkHttpClient plain = new OkHttpClient.Builder().dns(pinned.dns()).build();
        assertThrows(IOException.class, () -> plain.newCall(request).execute());
    }
}
