package com.jaltalor.rxcore;

import com.jaltalor.rxcore.functions.Func1;

import java.util.concurrent.TimeUnit;

/**
 * The static factories of {@link Observable}, implemented once per RxJava version.
 */
public interface StaticObservable {
    RxBus createRxBus();

    Observable<Long> interval(long initialDelay, long period, TimeUnit unit);

    <T> Observable<T> create(Func1<Void, T> action);
}
