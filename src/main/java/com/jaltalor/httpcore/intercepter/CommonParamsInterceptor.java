/*
 * Adds a shared set of client parameters to each request's parameter map and signs the result.
 * convert passes the configured CommonParams to processParams, which merges API, common and extra
 * parameters into a key-sorted map. calcSig then joins them as key=value pairs and Base64-encodes
 * the text. It HMAC-SHA1s that with the app secret and MD5-hex-encodes the digest into the sig
 * entry.
 */
package com.jaltalor.httpcore.intercepter;

import android.text.TextUtils;
import android.util.Base64;

import com.jaltalor.httpcore.ParamsInterceptor;
import com.jaltalor.httpcore.wrapper.CommonParams;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * the convert demo for adding common params and sig rule：
 * 1. 所有的参数按key排序，然后按照如下方式拼装a=b&c=d
 * 2. 将以上拼装的字符串转换为base64值
 * 3. 将base64值和appsecret作为key用hmac调用sha1算法
 * 4. 将以上生成的值使用md5生成32位字符签名
 */
public class CommonParamsInterceptor implements ParamsInterceptor {

    private CommonParams commonParams;
    /**
     * When true, API parameters are written last and win over common and extra ones that share a
     * key; when false they are written first and get overwritten.
     */
    private final boolean apiParamPrior;

    public CommonParamsInterceptor(CommonParams commonParams, boolean apiParamPrior) {
        this.apiParamPrior = apiParamPrior;
        this.commonParams = commonParams;
    }

    @Override
    public Map<String, String> convert(Map<String, String> request) {
        return processParams(commonParams, request);
    }

    /**
     * The commonParams argument shadows the field; convert passes the field. Extra parameters
     * always override the fixed common keys, and sig is put last, so it replaces any sig from the
     * API map.
     */
    public Map<String, String> processParams(CommonParams commonParams, final Map<String, String> apiParams) {
        // The TreeMap keeps keys in case-sensitive String order (appKey sorts before app_key), and
        // parseMapToParams joins them in that order for signing.
        TreeMap<String, String> finalParams = new TreeMap<>();

        // common params
        // api params first?
        if (!apiParamPrior) {
            finalParams.putAll(apiParams);
        }
        // common params override api params or not?
        finalParams.put("version", commonParams.getVersion());
        finalParams.put("version_code", String.valueOf(commonParams.getVersionCode()));
        finalParams.put("client_os_type", String.valueOf(commonParams.getClientOsType()));
        finalParams.put("device_id", commonParams.getDeviceId());
        String deviceIdType = commonParams.getDeviceIdType();
        // device_id_type and uid are left out when null or empty rather than sent blank.
        if(!TextUtils.isEmpty(deviceIdType)){
            finalParams.put("device_id_type", deviceIdType);
        }
        finalParams.put("app_key", commonParams.getAppKey());
        finalParams.put("sn", commonParams.getSn());
        finalParams.put("product_type", commonParams.getProductType());
        finalParams.put("productType", commonParams.getProductType());
        String uid = commonParams.getUid();
        if(!TextUtils.isEmpty(uid)){
            finalParams.put("uid", uid);
        }

        // nonce and timestamp change on each call, so two identical requests get different
        // signatures.
        finalParams.put("nonce", getRandomString(10));
        finalParams.put("timestamp", String.valueOf(System.currentTimeMillis()));
        finalParams.put("clientOsType", String.valueOf(commonParams.getClientOsType()));
        finalParams.put("deviceId", commonParams.getDeviceId());
        finalParams.put("appKey", commonParams.getAppKey());

        Map<String,String> extraParams = commonParams.getExtraParams();
        if(extraParams != null){
            finalParams.putAll(extraParams);
        }

        if (apiParamPrior) {
            finalParams.putAll(apiParams);
        }
        // calc sign
        finalParams.put("sig", calcSig(commonParams.getAppSecret(), finalParams));
        return finalParams;
    }

    /**
     * Each of the length characters is drawn from the 62 letters and digits; nextInt(62) matches
     * that alphabet's size exactly.
     */
    public static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    /**
     * For example {a=1,b=2} becomes "a=1&b=2" and is Base64-encoded without line breaks. It is
     * HMAC-SHA1-hashed with the secret's bytes as key, and the 20-byte result is MD5-hashed into
     * 32 hex characters. Strings become bytes in the platform default charset.
     */
    private static String calcSig(String appSecret, Map<String, String> finalParams) {
        return crypt(hamcsha1(Base64.encodeToString(parseMapToParams(finalParams).getBytes(), Base64.NO_WRAP).getBytes(), appSecret.getBytes()));
    }

    /**
     * md5加密 得到32位的长度
     */
    public static String crypt(byte[] str) {
        try {
            // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算后获得字节数组
            md.update(str);

            byte[] bytes = md.digest();
            return byte2hex(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new NullPointerException();
        }
    }

    /**
     * Returns the 20-byte HMAC-SHA1 of data; if the algorithm or key is rejected, the stack trace
     * is printed and null is returned.
     */
    public static byte[] hamcsha1(byte[] data, byte[] key) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            return mac.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 二行制转字符串
    public static String byte2hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        String tmp = null;
        // A null array ends the loop at once and yields an empty string.
        for (int n = 0; b != null && n < b.length; n++) {
            // 整数转成十六进制表示
            tmp = Integer.toHexString(b[n] & 0XFF);
            // toHexString drops leading zeros, so 0x0A gives "a", padded to "0a"; masking with
            // 0xFF turns byte -1 into 255, giving "ff".
            if (tmp.length() == 1) {
                sb.append('0');
            }
            sb.append(tmp);
        }
        return sb.toString();
    }

    public static String parseMapToParams(Map<String, String> params) {
        StringBuilder paramsSb = new StringBuilder();
        for (String key : params.keySet()) {
            paramsSb.append(key);
            paramsSb.append("=");
            // A null value is appended as the text "null".
            paramsSb.append(params.get(key));
            paramsSb.append("&");
        }
        // Drops the trailing "&"; an empty map would reach setLength(-1) and throw, but
        // processParams always supplies entries.
        paramsSb.setLength(paramsSb.length() - 1);
        return paramsSb.toString();
    }
}
