package com.jaltalor.app.smarttv.utils;

import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.RxBus;
import com.jaltalor.rxcore.RxMessage;

/**
 * The app's one event bus over rxcore's bus. A subscriber gets the events posted on its code
 * whose class matches the class it asked for; every subscriber in the app asks for RxMessage, so
 * events without content are posted as {@link #EMPTY}.
 */
public class EventBus {

    /** The payload of an event that carries nothing (e.g. code 8 "refresh", code 9 "re-typed"). */
    public static final RxMessage EMPTY = new RxMessage(0, null);

    private static volatile EventBus instance;

    private final RxBus bus = Observable.createRxBus();

    public static EventBus getDefault() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public static EventBus getInstance() {
        return getDefault();
    }

    public void post(int code, Object event) {
        bus.post(code, event);
    }

    public <T> Observable<T> toObservable(int code, Class<T> eventType) {
        return bus.toObservable(code, eventType);
    }

    public <T> Observable<T> observe(int code, Class<T> eventType) {
        return toObservable(code, eventType);
    }
}
