/*
 * Lazily created singleton holding the three executors. getInstance is synchronized, so concurrent
 * first calls still produce one instance.
 */
package com.telretix.app.ebook.database;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Executors of the e-book feature: one thread for disk and database work, one for network
 * downloads, and the main thread.
 */
public class AppExecutors {

    private static AppExecutors sInstance;

    private final Executor diskIO;
    private final Executor networkIO;
    private final Executor mainThread;

    private AppExecutors() {
        // One thread runs disk jobs in submission order, so work queued here never overlaps.
        diskIO = Executors.newSingleThreadExecutor();
        // Runs up to three jobs at once; further jobs wait in the pool's queue.
        networkIO = Executors.newFixedThreadPool(3);
        Handler handler = new Handler(Looper.getMainLooper());
        // Posts each task to a Handler on the main Looper, so a background job can hand UI work
        // back to the main thread.
        mainThread = handler::post;
    }

    public static synchronized AppExecutors getInstance() {
        if (sInstance == null) {
            sInstance = new AppExecutors();
        }
        return sInstance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
