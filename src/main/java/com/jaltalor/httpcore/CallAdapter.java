package com.jaltalor.httpcore;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Turns a {@link Call} into the return type of a service method.
 */
public interface CallAdapter<R, T> {
    /**
     * The body type that the converters produce for this adapter.
     */
    Type responseType();

    T adapt(Call<R> call);

    abstract class Factory {
        /**
         * The adapter for this return type, or null when this factory does not handle it.
         */
        public abstract CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);
    }
}
