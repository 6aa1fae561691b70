package com.jaltalor.wrapper.rx2;

import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.RxBus;
import com.jaltalor.rxcore.StaticObservable;
import com.jaltalor.rxcore.functions.Func1;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The RxJava 2 implementation of rxcore, loaded by name from {@link Observable}.
 */
public class StaticObservableImpl implements StaticObservable {

    @Override
    public RxBus createRxBus() {
        final Subject<Object[]> bus = PublishSubject.<Object[]>create().toSerialized();
        return new RxBus() {
            @Override
            public void post(int code, Object event) {
                bus.onNext(new Object[]{code, event});
            }

            @Override
            public <T> Observable<T> toObservable(int code, Class<T> eventType) {
                return new ObservableImpl<>(bus
                        .filter(pair -> (Integer) pair[0] == code && eventType.isInstance(pair[1]))
                        .map(pair -> pair[1]));
            }
        };
    }

    /**
     * Ticks arrive on the main thread, where the callers update their views.
     */
    @Override
    public Observable<Long> interval(long initialDelay, long period, TimeUnit unit) {
        return new ObservableImpl<>(io.reactivex.Observable
                .interval(initialDelay, period, unit, AndroidSchedulers.mainThread()).cast(Object.class));
    }

    /**
     * The action runs on a background thread: callers block in it on the network and on latches.
     */
    @Override
    public <T> Observable<T> create(Func1<Void, T> action) {
        return new ObservableImpl<>(io.reactivex.Observable
                .fromCallable(() -> ObservableImpl.wrap(action.call(null))).subscribeOn(Schedulers.io()));
    }
}
