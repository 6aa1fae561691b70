/*
 * Builds a signed query URL for the NLU text endpoint and hands it to transport hooks that
 * subclasses override. requestNlu builds an unencoded URL for startRequest and, if that hook
 * returns null, an encoded one for startEncodedRequest. Both builders fill a sorted parameter map,
 * sign it with the app secret and append the result as sig. Each URL is built and signed
 * separately, so each gets its own timestamp and nonce.
 */
package com.jaltalor.platform.xiaoyaos.b;

import android.os.Build;
import android.util.Base64;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.xiaoyaos.JsonUtils;
import com.jaltalor.platform.xiaoyaos.PlayerHub;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * NLU请求: 构建签名后的请求URL并发起请求
 */
public abstract class NluRequest {
    /**
     * 发起NLU请求
     *
     * @param params   请求参数
     * @param query    查询文本
     * @param callback 请求回调
     * @return a instance of Closeable which you can close this request
     */
    public Closeable requestNlu(RequestParams params, String query, ResultCallback callback) {
        String url = buildUrl(params, query);
        Closeable closeable = startRequest(url, callback);//同步或异步形式发起HTTP
        // A null Closeable means the hook is not implemented; the base class returns null from
        // both hooks, so a subclass must override at least one.
        if (closeable == null) {
            String encodeUrl = buildEncodedUrl(params, query);
            closeable = startEncodedRequest(encodeUrl, callback);//同步或异步形式发起HTTP
        }
        // With neither hook implemented, the caller gets onFailure synchronously and a null
        // return.
        if (closeable == null)
            callback.onFailure("you must override method startRequestNlu or startEncodeRequestNlu");
        return closeable;
    }

    protected String buildEncodedUrl(RequestParams params, String text) {
        // TreeMap keeps keys sorted, so both the query string and the signed string list
        // parameters alphabetically, e.g. app_key before device_id before text.
        Map<String, String> m = new TreeMap<>();
        m.put("text", text);
        m.put("app_key", params.getAppKey());
        m.put("client_os_type", "2");
        m.put("device_id", params.deviceId);
        m.put("sn", params.getSn());
        m.put("timestamp", String.valueOf(System.currentTimeMillis()));
        m.put("nonce", randomNonce(10));
        m.put("device_type", "1");
        m.put("sys_type", "1");
        m.put("app_version", PlayerHub.Holder.INSTANCE.get().getAppInfo());
        m.put("sys_version", android.os.Build.BRAND + android.os.Build.VERSION.SDK_INT);
        // The signature covers every entry put so far; sig itself is added afterwards and is not
        // part of the signed string.
        m.put("sig", computeSignature(params, m));
        try {
            // The text is encoded only after signing, so the signature is computed over the raw
            // text while the URL carries the encoded form. If encoding throws, the raw text stays.
            m.put("text", URLEncoder.encode(text, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String j = JsonUtils.toQueryString(m);
        String url = "https://api.nlu.example/voice-skill/api/v2/text/ask" + "?" + j;
        return url;
    }

    /**
     * Same parameters and signing as buildEncodedUrl, but the text goes into the query unencoded.
     */
    protected String buildUrl(RequestParams params, String query) {
        Map<String, String> m = new TreeMap<>();
        m.put("text", query);
        m.put("app_key", params.getAppKey());
        m.put("client_os_type", "2");
        m.put("device_id", params.deviceId);
        m.put("sn", params.getSn());
        m.put("timestamp", String.valueOf(System.currentTimeMillis()));
        m.put("nonce", randomNonce(10));
        m.put("device_type", "1");
        m.put("sys_type", "1");
        m.put("app_version", PlayerHub.Holder.INSTANCE.get().getAppInfo());
        m.put("sys_version", Build.BRAND + Build.VERSION.SDK_INT);
        m.put("sig", computeSignature(params, m));
        String url = "https://api.nlu.example/voice-skill/api/v2/text/ask" + "?" + JsonUtils.toQueryString(m);
        return url;
    }

    /**
     * Draws count characters from 62 letters and digits with a fresh Random, giving the
     * 10-character nonces used above.
     */
    private static String randomNonce(int count) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        int len = str.length();
        for (int i = 0; i < count; i++) {
            sb.append(str.charAt(random.nextInt(len)));
        }
        return sb.toString();
    }

    /**
     * Signs in four steps. First the sorted query string is Base64-encoded. That Base64 text gets
     * an HMAC-SHA1 keyed with the secret. The HMAC becomes a lowercase MD5 hex string, 32
     * characters long.
     */
    private String computeSignature(RequestParams params, Map<String, String> m) {
        String j = JsonUtils.toQueryString(m);
        String s = Base64.encodeToString(j.getBytes(), 2);
        byte[] bytes1 = s.getBytes();
        byte[] bytes2 = hmacSha1(bytes1, params.getSecret().getBytes());
        String digest = md5Hex(bytes2);
        return digest;
    }

    private static String md5Hex(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            byte[] digest = messageDigest.digest();
            return toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw null;
        }
    }

    private static byte[] hmacSha1(byte[] body, byte[] signature) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(signature, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(body);
            return rawHmac;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Masks with 0xFF so negative bytes print as two digits, and pads single digits: byte -1
     * becomes "ff" and byte 10 becomes "0a".
     */
    private static String toHex(byte[] dataByte) {
        StringBuilder sbuilder = new StringBuilder();
        if (dataByte != null) {
            for (int i = 0; i < dataByte.length; i++) {
                String strHex = Integer.toHexString(dataByte[i] & 0xFF);
                if (strHex.length() == 1) sbuilder.append('0');
                sbuilder.append(strHex);
            }
        }
        return sbuilder.toString();

    }

    /**
     * 发起HTTP请求，此模式使用的URL查询文本不会做URL编码
     *
     * @param url      请求URL
     * @param callback 请求回调
     * @return a instance of Closeable which you can close this request
     */
    protected Closeable startRequest(String url, ResultCallback callback) {
        return null;
    }

    /**
     * 发起HTTP请求，此模式使用的URL查询文本会做URL编码
     *
     * @param url      请求URL
     * @param callback 请求回调
     * @return a instance of Closeable which you can close this request
     */
    protected Closeable startEncodedRequest(String url, ResultCallback callback) {
        return null;
    }

    /**
     * 请求回调
     */
    public interface ResultCallback {
        void onSuccess(NluEntity entity);

        void onFailure(String error);
    }

    /**
     * Holds one client's credentials: the secret is used only as the HMAC key and never placed in
     * the URL, while appKey, sn and deviceId are sent as parameters.
     */
    public static class RequestParams {

        private final String baseUrl = "https://api.nlu.example/voice-skill";
        private final String appKey;
        private final String secret;
        private final String sn;
        private final String deviceId;

        public RequestParams(String appKey, String secret, String sn, String deviceId) {
            this.appKey = appKey;
            this.secret = secret;
            this.sn = sn;
            this.deviceId = deviceId;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getSecret() {
            return secret;
        }

        public String getSn() {
            return sn;
        }
    }
}
