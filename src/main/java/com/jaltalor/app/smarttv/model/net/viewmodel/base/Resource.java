package com.jaltalor.app.smarttv.model.net.viewmodel.base;

/**
 * A Result with the factory names the screens use: complete and empty are data-less successes,
 * failed and failure data-less errors, and loading marks a load in progress.
 */
public class Resource<T> extends Result<T> {

    public Resource(Status status) {
        this(status, "", null);
    }

    public Resource(Status status, String message, T data) {
        super(status, message, data);
    }

    public static <T> Resource<T> loading() {
        return new Resource<T>(Status.LOADING);
    }

    public static <T> Resource<T> success() {
        return new Resource<T>(Status.SUCCESS);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<T>(Status.SUCCESS, "", data);
    }

    public static <T> Resource<T> complete() {
        return success();
    }

    public static <T> Resource<T> empty() {
        return success();
    }

    public static <T> Resource<T> error() {
        return new Resource<T>(Status.ERROR);
    }

    public static <T> Resource<T> error(String message) {
        return new Resource<T>(Status.ERROR, message, null);
    }

    public static <T> Resource<T> failed() {
        return error();
    }

    public static <T> Resource<T> failure() {
        return error();
    }
}
