/*
 * Tests the project's own Observable. create runs its function off the main thread, flatMap and
 * delay chain further steps, and subscribeOnMainUI delivers the value, then completion, on the
 * main thread. interval ticks on the main looper until its subscription is dropped through a
 * CompositeSubscription. An RxBus delivers only posts that match both the subscribed code and the
 * subscribed type.
 */
package com.jaltalor.rxcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltalor.app.smarttv.CoreTestSupport;
import com.jaltalor.rxcore.subscriptions.CompositeSubscription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ObservableTest {
    /**
     * Captured at construction on the test thread, which Robolectric runs as the main thread, so
     * later checks can tell where code ran.
     */
    private final Thread main = Thread.currentThread();

    @Test
    public void createRunsInBackgroundAndDeliversNullsAndValuesOnMainUi() throws InterruptedException {
        List<Object> got = new ArrayList<>();
        // The first create yields main if it ran on the main thread, else null. The inner create
        // turns null into background. The single expected value background therefore shows that
        // the first step ran off the main thread and that a null was still passed on.
        Observable.create(v -> Thread.currentThread() == main ? "main" : (String) null)
                .flatMap(value -> Observable.create(v -> value == null ? "background" : value))
                .delay(20)
                .subscribeOnMainUI(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        got.add("completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        got.add(e);
                    }

                    @Override
                    public void onNext(String s) {
                        got.add(s);
                        got.add(Thread.currentThread() == main);
                    }
                });
        // Waits until three entries are logged: the value, whether it arrived on the main thread,
        // and completion.
        CoreTestSupport.await(() -> got.size() >= 3, 30000);
        assertEquals(Arrays.asList("background", true, "completed"), got);
    }

    @Test
    public void intervalTicksOnTheMainThreadUntilUnsubscribed() {
        List<Long> ticks = new ArrayList<>();
        CompositeSubscription subscriptions = new CompositeSubscription();
        Subscription subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribe(tick -> ticks.add(Thread.currentThread() == main ? tick : -1));
        subscriptions.add(subscription);
        // idleFor advances the paused main looper's clock by one second, which covers the tick at
        // 0 and the tick at 1 second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(0L, 1L), ticks);

        subscriptions.unsubscribe();
        assertTrue(subscription.isUnsubscribed());
        // After unsubscribing, ten more seconds of looper time add no ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, ticks.size());
    }

    @Test
    public void busDeliversPostsByCodeAndType() {
        RxBus bus = Observable.createRxBus();
        List<RxMessage> got = new ArrayList<>();
        // Subscribes to code 1 with type RxMessage. The post under code 2 and the String under
        // code 1 are both filtered out, so only the third post arrives.
        bus.toObservable(1, RxMessage.class).subscribe(got::add);
        bus.post(2, new RxMessage(2, null));
        bus.post(1, "not a message");
        bus.post(1, new RxMessage(7, "payload"));
        assertEquals(1, got.size());
        assertEquals("payload", got.get(0).getObject());
    }
}
