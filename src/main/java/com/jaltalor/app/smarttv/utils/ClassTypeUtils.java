package com.jaltalor.app.smarttv.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 描述: 泛型参数
 */
public class ClassTypeUtils {

    /**
     * The first type argument of the nearest generic superclass of the class (e.g. the view model
     * of a BaseMVVMActivity subclass), or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getGenericType(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof Class) {
                    return (Class<T>) argument;
                }
                if (argument instanceof ParameterizedType) {
                    return (Class<T>) ((ParameterizedType) argument).getRawType();
                }
            }
        }
        return null;
    }
}
