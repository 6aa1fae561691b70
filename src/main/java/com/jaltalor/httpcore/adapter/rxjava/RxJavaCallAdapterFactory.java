/*
 * Chooses the call adapter for service methods whose declared return type is a parameterized
 * Observable, handing its type argument on as the body type.
 */
package com.jaltalor.httpcore.adapter.rxjava;

import com.jaltalor.httpcore.CallAdapter;
import com.jaltalor.httpcore.Retrofit;
import com.jaltalor.rxcore.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Service methods that return {@code Observable<T>} get the body T through {@link RxJavaCallAdapter}.
 */
public final class RxJavaCallAdapterFactory extends CallAdapter.Factory {

    public static RxJavaCallAdapterFactory create() {
        return new RxJavaCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // A raw Observable or any other return type gets null, meaning this factory offers no
        // adapter for the method.
        if (!(returnType instanceof ParameterizedType)
                || ((ParameterizedType) returnType).getRawType() != Observable.class) {
            return null;
        }
        // The first type argument is the body type, e.g. User for Observable<User>.
        return new RxJavaCallAdapter<>(((ParameterizedType) returnType).getActualTypeArguments()[0], true);
    }
}
