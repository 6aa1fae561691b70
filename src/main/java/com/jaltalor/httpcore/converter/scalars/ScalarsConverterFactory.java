/*
 * Supplies a response converter only when the requested type is exactly String, giving back the
 * whole body text; every other type is declined.
 */
package com.jaltalor.httpcore.converter.scalars;

import com.jaltalor.httpcore.Converter;
import com.jaltalor.httpcore.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * A String return type gets the body text as it is.
 */
public final class ScalarsConverterFactory extends Converter.Factory {

    public static ScalarsConverterFactory create() {
        return new ScalarsConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Only String.class matches, not CharSequence or Object; null tells the caller this
        // factory has no converter.
        return type == String.class ? ResponseBody::string : null;
    }
}
