package com.jaltalor.app.smarttv.utils;

import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 描述: 泛型参数
 */
public class ClassTypeUtils {

    /**
     * The first type argument of the nearest generic superclass of the class that is a view model
     * (e.g. VM of AbsGridListActivity&lt;T, VM&gt;), or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getGenericType(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof ParameterizedType) {
                        argument = ((ParameterizedType) argument).getRawType();
                    }
                    if (argument instanceof Class && BaseViewModel.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<T>) argument;
                    }
                }
            }
        }
        return null;
    }
}
