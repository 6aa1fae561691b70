/*
 * Builds a request signature by sorting the map's keys, joining the non-empty values as key=value
 * pairs, appending the secret key and hashing the result with md5 into upper-case hex. md5 can
 * also be called on its own for any string.
 */
package com.jaltalor.app.smarttv.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public class SignUtils {
    /**
     * 签名
     * @param packageParams 参数
     * @param key key
     * @return 结果
     */
    public static String buildSign(Map<String, String> packageParams, String key) {
        Set<String> keySet = packageParams.keySet();
        String[] keyArray = keySet.toArray(new String[keySet.size()]);
        // Keys are sorted in natural String order, so the same map always produces the same
        // string. For example, {b=" 2 ", a="1", c=""} with key K becomes "a=1&b=2&key=K" before
        // hashing.
        Arrays.sort(keyArray);

        StringBuilder sb = new StringBuilder();
        for (String k : keyArray) {
            if (k.equals("FIELD_SIGN")) {
                continue;
            }
            if (TextUtils.isEmpty(packageParams.get(k))) {
                continue;
            }
            sb.append(k).append("=").append(packageParams.get(k).trim()).append("&");
        }
        sb.append("key=").append(key);

        return md5(sb.toString());
    }

    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // OR-ing with 0x100 forces three hex digits, and substring(1,3) then keeps a
                // zero-padded byte. For example, 0x0A becomes "10a" and then "0a".
                hexString.append(Integer.toHexString(0xFF & aMessageDigest | 0x100).substring(1, 3));
            }
            return hexString.toString().toUpperCase();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when hashing throws, in which case the input comes back unhashed.
        return s;
    }
}
