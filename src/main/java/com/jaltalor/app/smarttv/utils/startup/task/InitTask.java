package com.jaltalor.app.smarttv.utils.startup.task;

import java.util.Collections;
import java.util.List;

/**
 * One start-up step run by InitManager.
 */
public abstract class InitTask {

    public abstract void run();

    /**
     * Tasks of the same batch that must have run before this one.
     */
    public List<Class<? extends InitTask>> getDependencies() {
        return Collections.emptyList();
    }

    /**
     * A task that answers true runs only in the app's main process.
     */
    public boolean isMainProcess() {
        return true;
    }

    /**
     * A task that answers true runs on a worker thread instead of the caller's.
     */
    public boolean isAsync() {
        return false;
    }
}
