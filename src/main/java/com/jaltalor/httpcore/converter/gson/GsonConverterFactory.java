/*
 * Makes response converters that parse a JSON body into the requested type with the Gson instance
 * passed to create. The type's adapter is looked up once when a converter is made, then reused for
 * each body that converter reads.
 */
package com.jaltalor.httpcore.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.jaltalor.httpcore.Converter;
import com.jaltalor.httpcore.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Reads any type from a JSON body with the given Gson.
 */
public final class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Fetched outside the lambda so every body this converter reads shares one adapter.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // The body is read as characters through a reader built by the same Gson, so the reader
        // follows that instance's settings.
        return body -> adapter.read(gson.newJsonReader(body.charStream()));
    }
}
