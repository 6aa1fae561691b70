package com.jaltalor.platform.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a request body that is sent as one parameter: Base64 of its UTF-8 bytes, on one line.
 */
public class EncryptUtil {

    public static String encoder(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
