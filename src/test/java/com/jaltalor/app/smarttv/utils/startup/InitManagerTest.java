/*
 * Checks that InitManager orders tasks by their declared dependencies and that execute returns
 * only after the whole batch has finished, async tasks included. Two tasks, one synchronous and
 * one async, both depend on a slow async task. They are added in reverse dependency order, so add
 * order alone cannot give the expected log.
 */
package com.jaltalor.app.smarttv.utils.startup;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.jaltalor.app.smarttv.utils.startup.task.InitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class InitManagerTest {
    /**
     * Shared by every task instance and written from the async tasks' threads, hence a thread-safe
     * list. It is static, so the test clears it first.
     */
    static final List<String> log = new CopyOnWriteArrayList<>();

    /**
     * Sleeps 200 ms off the calling thread before logging, so a dependent that does not wait for
     * it would log first. An interrupt is swallowed, and the entry is still written.
     */
    static class Slow extends InitTask {
        @Override
        public void run() {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
            log.add("slow");
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    static class NeedsSlow extends InitTask {
        @Override
        public void run() {
            log.add("needsSlow");
        }

        @Override
        public List<Class<? extends InitTask>> getDependencies() {
            return Collections.singletonList(Slow.class);
        }
    }

    /**
     * Inherits the dependency on Slow but runs asynchronously, covering an async task that waits
     * on another async task.
     */
    static class AsyncNeedsSlow extends NeedsSlow {
        @Override
        public void run() {
            log.add("asyncNeedsSlow");
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    @Test
    public void executeWaitsForTheWholeBatchInDependencyOrder() {
        log.clear();
        Context context = RuntimeEnvironment.getApplication();
        InitManager manager = new InitManager(context);
        // start is called before execute, which is the order this test relies on.
        manager.addTask(new AsyncNeedsSlow()).addTask(new NeedsSlow()).addTask(new Slow()).start();
        manager.execute();

        // All three entries are present immediately after execute, so it blocked until the async
        // tasks were done.
        assertEquals(3, log.size());
        assertEquals("slow", log.get(0));
    }
}
