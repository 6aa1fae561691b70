/*
 * Converts objects to and from JSON through a single static Gson instance, with methods for one
 * object or a typed list.
 */
package com.jaltalor.platform.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON through one shared Gson. Reading never throws: empty or malformed text gives null.
 */
public class GsonHelper {
    /**
     * A Gson instance is thread-safe, so sharing one instance is fine.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return parse(json, clazz);
    }

    private static <T> T parse(String json, Type type) {
        // Null, empty and whitespace-only text give null without calling Gson.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            Logger.w("GsonHelper", "fromJson() " + type, e);
            return null;
        }
    }

    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
        // getParameterized builds List<clazz>, so each element is parsed as clazz rather than as a
        // generic map.
        return parse(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
