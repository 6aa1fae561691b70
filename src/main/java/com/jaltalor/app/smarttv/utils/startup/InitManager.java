package com.jaltalor.app.smarttv.utils.startup;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.jaltalor.app.smarttv.utils.process.ProcessUtils;
import com.jaltalor.app.smarttv.utils.startup.task.InitTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Runs a batch of start-up tasks: each after the tasks of the batch that it depends on, async ones
 * in order on the batch's worker thread, a looper thread that stays for the handlers they make
 * there; execute() returns when every task of the batch has ended.
 */
public class InitManager {
    private static final String TAG = "InitManager";

    private final Context context;
    private final List<InitTask> tasks = new ArrayList<>();
    private final Map<Class<?>, CountDownLatch> done = new HashMap<>();
    private List<InitTask> ordered = new ArrayList<>();

    public InitManager(Context context) {
        this.context = context;
    }

    public InitManager addTask(InitTask task) {
        tasks.add(task);
        return this;
    }

    /**
     * Orders the batch by its dependencies and leaves out the main-process tasks in other processes.
     */
    public InitManager start() {
        boolean mainProcess = ProcessUtils.isMainProcess(context);
        ordered = new ArrayList<>();
        for (InitTask task : tasks) {
            visit(task, mainProcess, new ArrayList<>());
        }
        done.clear();
        for (InitTask task : ordered) {
            done.put(task.getClass(), new CountDownLatch(1));
        }
        return this;
    }

    private void visit(InitTask task, boolean mainProcess, List<InitTask> path) {
        if (ordered.contains(task) || path.contains(task) || (task.isMainProcess() && !mainProcess)) {
            return;
        }
        path.add(task);
        for (Class<? extends InitTask> dependency : task.getDependencies()) {
            for (InitTask other : tasks) {
                if (other.getClass() == dependency) {
                    visit(other, mainProcess, path);
                }
            }
        }
        ordered.add(task);
    }

    public void execute() {
        HandlerThread worker = new HandlerThread(TAG);
        worker.start();
        Handler handler = new Handler(worker.getLooper());
        try {
            for (InitTask task : ordered) {
                if (task.isAsync()) {
                    handler.post(() -> runTask(task));
                } else {
                    runTask(task);
                }
            }
            for (CountDownLatch latch : done.values()) {
                latch.await();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void runTask(InitTask task) {
        try {
            for (Class<? extends InitTask> dependency : task.getDependencies()) {
                CountDownLatch latch = done.get(dependency);
                if (latch != null) {
                    latch.await();
                }
            }
            task.run();
        } catch (Throwable e) {
            Log.e(TAG, "init task failed: " + task.getClass().getName(), e);
        } finally {
            done.get(task.getClass()).countDown();
        }
    }
}
