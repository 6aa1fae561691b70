package com.jaltalor.httpcore;

/**
 * A response whose status the caller does not accept; the message is the server's error text.
 */
public class HttpException extends RuntimeException {
    private final int code;

    public HttpException(Response<?> response, String msg) {
        super(msg);
        this.code = response.code();
    }

    public int code() {
        return code;
    }
}
