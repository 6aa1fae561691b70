package com.jaltalor.httpcore;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Converts a response body to the type a service method declares.
 */
public interface Converter<F, T> {
    T convert(F value) throws IOException;

    abstract class Factory {
        /**
         * The converter for this type, or null when this factory does not handle it.
         */
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                Retrofit retrofit) {
            return null;
        }
    }
}
