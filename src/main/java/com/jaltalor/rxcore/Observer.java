package com.jaltalor.rxcore;

/**
 * 观察者: onNext for each value, then onCompleted or onError once.
 *
 * @param <T> 泛型
 */
public interface Observer<T> {
    void onCompleted();

    void onError(Throwable e);

    void onNext(T t);
}
