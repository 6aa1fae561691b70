package com.jaltalor.app.smarttv.utils;

import java.util.UUID;

/**
 * 描述: 请求用的随机串
 */
public class NonceUtil {

    /** 32 random hex digits, new on every call. */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
