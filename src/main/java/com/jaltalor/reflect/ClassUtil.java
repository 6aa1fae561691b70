/*
 * Creates objects by reflection from a class name or a Class and the public constructor that
 * matches the given parameter types, and tests whether a class name loads. Each create call logs
 * the request at verbose level. Any Exception from lookup or construction is caught and logged at
 * debug level with its class name, and the call then returns null, so callers must check for null.
 */
package com.jaltalor.reflect;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.Arrays;

public class ClassUtil {
    public ClassUtil() {
    }

    public static <T> T createFromClass(String className) {

        // The empty type and argument arrays mean only a public no-argument constructor matches.
        return ClassUtil.<T>createFromClass(className, new Class[0], new Object[0]);
    }

    public static <T> T createFromClass(String className,
                                        Class<?>[] paramTypes, Object[] params) {
        Log.v("DemoPlatformTAG", "ClassUtil createFromClass() " + className
                + "   params " + Arrays.toString(params));

        T result = null;

        try {
            // The cast is unchecked, so a T that doesn't fit the loaded class can surface as a
            // ClassCastException where the caller uses the result, not here.
            Class<T> tClass = (Class<T>) Class.forName(className);
            Constructor<T> constructor = tClass.getConstructor(paramTypes);

            constructor.setAccessible(true);

            result = constructor.newInstance(params);
        } catch (Exception e) {
            Log.d("DemoPlatformTAG", "ClassUtil createFromClass() params "
                    + className + e.getClass().getName());
        }

        return result;
    }

    public static <T> T createFromClass(Class<?> clz, Class<?>[] paramTypes,
                                        Object[] params) {
        Log.v("DemoPlatformTAG", "ClassUtil createFromClass() " + clz
                + "   params " + Arrays.toString(params));

        T result = null;

        try {
            Constructor<T> constructor = (Constructor<T>) clz.getConstructor(paramTypes);

            constructor.setAccessible(true);

            result = constructor.newInstance(params);
        } catch (Exception e) {
            Log.d("DemoPlatformTAG", "ClassUtil createFromClass() params "
                    + clz + e.getClass().getName());
        }

        return result;
    }

    public static boolean exist(String className) {
        try {
            // forName returns a Class or throws, so this is true whenever loading succeeds. It
            // also initializes the class, and any Error it throws is not caught.
            return Class.forName(className) != null;
        } catch (ClassNotFoundException e) {
            Log.v("DemoPlatformTAG", "exist() ClassNotFoundException "
                    + className);
            return false;
        }
    }
}
