package com.jaltalor.rxcore;

/**
 * 事件总线: post delivers the event to every current subscriber of its code whose class matches.
 */
public interface RxBus {
    void post(int code, Object event);

    <T> Observable<T> toObservable(int code, Class<T> eventType);
}
