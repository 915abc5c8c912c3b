/*
 * Lazily builds one process-wide instance that holds a single-thread executor. Callers fetch it
 * with getInstance and submit work through diskIO.
 */
package com.telretix.app.mocktest.database;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shared executors of the app. diskIO runs storage and upload work off the main thread, one task
 * at a time, in the order given.
 */
public class AppExecutors {

    private static AppExecutors instance;

    private final Executor diskIO;

    private AppExecutors(Executor diskIO) {
        this.diskIO = diskIO;
    }

    /**
     * Synchronized so that two threads hitting the first call together still share one instance
     * and one worker thread.
     */
    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors(Executors.newSingleThreadExecutor());
        }
        return instance;
    }

    public Executor diskIO() {
        return diskIO;
    }
}
