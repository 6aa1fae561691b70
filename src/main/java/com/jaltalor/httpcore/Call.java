package com.jaltalor.httpcore;

import java.io.IOException;

/**
 * One service-method invocation; each execute sends the request anew.
 *
 * @param <T> the body type
 */
public interface Call<T> {
    Response<T> execute() throws IOException;
}
