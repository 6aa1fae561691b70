package com.jaltalor.app.smarttv.utils;

import java.lang.reflect.Field;

/**
 * 描述: 反射读字段
 */
public class ReflectUtils {

    /** The value of the declared field of that class on the object, or null if it cannot be read. */
    public static Object getFieldValue(Class<?> clazz, Object target, String fieldName) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception e) {
            return null;
        }
    }
}
