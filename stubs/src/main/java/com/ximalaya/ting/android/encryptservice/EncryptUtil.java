package com.ximalaya.ting.android.encryptservice;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the audio platform's encryption SDK (not served anywhere). It encodes for real and
 * reversibly: the UTF-8 bytes XOR a fixed key, then Base64 (URL-safe, no padding or wrap); the
 * receiver reverses it with the same key. b(context) gives the one instance, a(context) readies
 * it, d(context) gives the "XD" cookie value: the encoded device token.
 */
public class EncryptUtil {

    private static final byte[] KEY = "smarttv-xd".getBytes(StandardCharsets.UTF_8);
    private static final EncryptUtil INSTANCE = new EncryptUtil();

    public static EncryptUtil b(Context context) {
        return INSTANCE;
    }

    /** The key is fixed, so there is nothing to ready. */
    public void a(Context context) {
    }

    public String d(Context context) {
        return encode(DeviceTokenUtil.getDeviceToken(context));
    }

    static String encode(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= KEY[i % KEY.length];
        }
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
