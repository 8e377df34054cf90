/*
 * Process-wide executors created when the class loads: a scheduled pool of two threads and a
 * cached pool for network work, reached through one shared instance.
 */
package com.beldano.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();
    private final ScheduledExecutorService scheduled = Executors.newScheduledThreadPool(2);
    /**
     * A cached pool starts a thread for each concurrent task and reuses idle ones, so a long
     * download does not hold up short requests.
     */
    private final ExecutorService networkIO = Executors.newCachedThreadPool();

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public ScheduledExecutorService scheduledExecutor() {
        return scheduled;
    }

    /** The pool that requests, downloads and reports run on. */
    public ExecutorService networkIO() {
        return networkIO;
    }
}
