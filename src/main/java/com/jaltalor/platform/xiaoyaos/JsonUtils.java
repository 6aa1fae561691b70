package com.jaltalor.platform.xiaoyaos;

import com.jaltalor.platform.xiaoyaos.c.Logger2;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Map;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * Null when the text is not JSON of that shape.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Logger2.log("NluTAG", "JsonUtils fromJson()", e);
            return null;
        }
    }

    /**
     * defValue when the text is null or not a whole number.
     */
    public static long parseLong(String value, long defValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return defValue;
        }
    }

    /**
     * "k1=v1&k2=v2" in the map's order, nothing encoded: the text that the NLU request signs.
     */
    public static String toQueryString(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(param.getKey()).append('=').append(param.getValue());
        }
        return query.toString();
    }
}
