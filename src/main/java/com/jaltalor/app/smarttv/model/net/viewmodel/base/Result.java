/*
 * Wraps the outcome of a load as a status, a message and an optional payload, so an observer
 * branches on isLoading, isSuccess or isError and then reads the data or the message. The static
 * factories build only SUCCESS and ERROR results, with an empty message unless one is given and
 * with null data unless success gets a value.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel.base;

public class Result<T> {
    public enum Status {
        LOADING,
        SUCCESS,
        ERROR
    }

    private Status status;
    private String message;
    private T data;

    /**
     * The public constructor is the only route here to a LOADING status; status is not checked,
     * and a null status answers false to all three is-methods.
     */
    public Result(Status status, String message, T data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public static <T> Result<T> success() {
        return new Result<T>(Status.SUCCESS, "", null);
    }

    public static <T> Result<T> success(T data) {
        return new Result<T>(Status.SUCCESS, "", data);
    }

    public static <T> Result<T> error() {
        return new Result<T>(Status.ERROR, "", null);
    }

    public static <T> Result<T> error(String message) {
        return new Result<T>(Status.ERROR, message, null);
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isLoading() {
        return status == Status.LOADING;
    }

    /**
     * A LOADING result answers false to both isSuccess and isError; only Resource.loading creates
     * one.
     */
    public boolean isSuccess() {
        return status == Status.SUCCESS;
    }

    public boolean isError() {
        return status == Status.ERROR;
    }
}
