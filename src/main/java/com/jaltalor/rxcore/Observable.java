package com.jaltalor.rxcore;

import android.util.Log;

import com.jaltalor.reflect.ClassUtil;
import com.jaltalor.rxcore.functions.Action1;
import com.jaltalor.rxcore.functions.Func1;

import java.util.concurrent.TimeUnit;

/**
 * 被观察者基类
 *
 * @param <T> 泛型
 */
public abstract class Observable<T> {

    private static StaticObservable staticObservable;

    /**
     * 获取总线
     *
     * @return {@link RxBus}
     */
    public static RxBus createRxBus() {
        // Resolves the RxJava-specific implementation on first use; throws if neither RxJava 1.x
        // nor 2.x is on the classpath.
        checkStaticObservable();
        return staticObservable.createRxBus();
    }

    /**
     * 延时输出数值
     *
     * @param initialDelay        第一次推送延迟
     * @param period              推送间隔
     * @param unit                时间单位
     * @return Observable<Long>
     */
    public static Observable<Long> interval(long initialDelay, long period, TimeUnit unit) {
        checkStaticObservable();
        return staticObservable.interval(initialDelay, period, unit);
    }

    /**
     * 产生观察者
     *
     * @param action 回调
     * @param <T>    泛型
     * @return Observable<T>
     */
    public static <T> Observable<T> create(Func1<Void, T> action) {
        // The action receives no input (Void) and its result becomes the emitted value.
        checkStaticObservable();
        return staticObservable.create(action);
    }

    /**
     * 检查观察者, 按已存在的 RxJava 版本加载对应实现
     */
    private static void checkStaticObservable() {
        if (staticObservable == null) {
            if (ClassUtil.exist("rx.Observable")) {
                // The wrapper class is loaded by name, so only the matching RxJava version has to
                // be on the classpath.
                staticObservable = (StaticObservable) ClassUtil.createFromClass("com.jaltalor.wrapper.rx.StaticObservableImpl");
            } else if (ClassUtil.exist("io.reactivex.Observable")) {
                staticObservable = (StaticObservable) ClassUtil.createFromClass("com.jaltalor.wrapper.rx2.StaticObservableImpl");
            } else {
                RuntimeException runtimeException = new RuntimeException("RxJava not exist. please setting 1.xx or 2.xx version.");
                Log.e("JaltalorPlatformTAG", "RxCore checkStaticObservable()", runtimeException);
                throw runtimeException;
            }
        }
    }

    /**
     * 订阅观察
     *
     * @param observer 观察者
     * @return Subscription
     */
    public abstract Subscription subscribe(Observer<? super T> observer);

    /**
     * 订阅观察
     *
     * @param observer 观察者
     * @return Subscription
     */
    public abstract Subscription subscribeOnMainUI(final Observer<? super T> observer);

    /**
     * 订阅观察
     *
     * @param onAction 回调
     * @return Subscription
     */
    public abstract Subscription subscribe(final Action1<? super T> onAction);

    /**
     * 延迟
     *
     * @param millis 延迟时长
     * @return Observable
     */
    public abstract Observable<T> delay(long millis);

    /**
     * 转换成另一个数据源
     *
     * @param par1      数据源
     * @param <R>       泛型
     * @return Observable
     */
    public abstract <R> Observable<R> flatMap(Func1<? super T, ? extends Observable<? extends R>> par1);

}
