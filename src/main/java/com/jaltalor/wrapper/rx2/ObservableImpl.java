/*
 * Adapts an RxJava 2 stream of Object to the rxcore Observable API. Each operator wraps the
 * transformed RxJava 2 source in a new ObservableImpl, and each subscribe path turns the returned
 * Disposable into an rxcore Subscription. Values stay wrapped while inside the stream and are
 * unwrapped only where they leave it: in observer callbacks and in flatMap's function.
 */
package com.jaltalor.wrapper.rx2;

import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.Observer;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.functions.Action1;
import com.jaltalor.rxcore.functions.Func1;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * {@link Observable} on RxJava 2. RxJava 2 refuses null values, which rxcore passes on like
 * RxJava 1: a null travels as {@link #NULL} and reaches the observer as null again.
 */
final class ObservableImpl<T> extends Observable<T> {
    /**
     * A plain Object compared by identity, so no value a caller emits can equal it.
     */
    static final Object NULL = new Object();

    /**
     * Typed as Object, not T, because the stream may carry NULL in place of a value.
     */
    final io.reactivex.Observable<Object> source;

    ObservableImpl(io.reactivex.Observable<Object> source) {
        this.source = source;
    }

    /**
     * Used where values enter a stream, as in StaticObservableImpl.create, so that a null result
     * never reaches RxJava 2.
     */
    static Object wrap(Object value) {
        return value == null ? NULL : value;
    }

    @SuppressWarnings("unchecked")
    private static <T> T unwrap(Object value) {
        return value == NULL ? null : (T) value;
    }

    @Override
    public Subscription subscribe(Observer<? super T> observer) {
        return subscribe(source, observer);
    }

    @Override
    public Subscription subscribeOnMainUI(Observer<? super T> observer) {
        return subscribe(source.observeOn(AndroidSchedulers.mainThread()), observer);
    }

    private Subscription subscribe(io.reactivex.Observable<Object> from, Observer<? super T> observer) {
        // rxcore's onCompleted is passed as RxJava's onComplete action, so completion and errors
        // reach the same observer as the values.
        return subscription(from.subscribe(value -> observer.onNext(ObservableImpl.<T>unwrap(value)),
                observer::onError, observer::onCompleted));
    }

    @Override
    public Subscription subscribe(Action1<? super T> onAction) {
        // With no error consumer given, RxJava 2 reports an error in this stream through its
        // global error handler instead of through a callback here.
        return subscription(source.subscribe(value -> onAction.call(ObservableImpl.<T>unwrap(value))));
    }

    @Override
    public Observable<T> delay(long millis) {
        // Without a scheduler argument, RxJava 2 emits the delayed values on its computation
        // scheduler, not on the subscriber's thread.
        return new ObservableImpl<>(source.delay(millis, TimeUnit.MILLISECONDS));
    }

    @Override
    public <R> Observable<R> flatMap(Func1<? super T, ? extends Observable<? extends R>> func) {
        // The cast needs func to return an ObservableImpl; any other rxcore Observable throws
        // ClassCastException. The inner source already holds wrapped values, so they pass through
        // without being wrapped again.
        return new ObservableImpl<>(source.flatMap(
                value -> ((ObservableImpl<?>) func.call(ObservableImpl.<T>unwrap(value))).source));
    }

    /**
     * Both methods read the same Disposable, so isUnsubscribed turns true once unsubscribe has
     * run.
     */
    private static Subscription subscription(final Disposable disposable) {
        return new Subscription() {
            @Override
            public void unsubscribe() {
                disposable.dispose();
            }

            @Override
            public boolean isUnsubscribed() {
                return disposable.isDisposed();
            }
        };
    }
}
