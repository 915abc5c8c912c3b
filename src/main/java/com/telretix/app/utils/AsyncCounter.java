/*
 * Serves as a join point: each task must call success or failure exactly once, and the listener
 * fires on the call that brings the count to expectedCount.
 */
package com.telretix.app.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the results of a known number of asynchronous tasks and hands the list over once every
 * task has reported, successfully or not. Failed tasks leave no entry in the list.
 */
public class AsyncCounter<T> {

    private final int expectedCount;
    private final AsyncListener<List<T>> listener;
    private final List<T> results = new ArrayList<>();
    private int reportedCount;

    public AsyncCounter(int expectedCount, AsyncListener<List<T>> listener) {
        this.expectedCount = expectedCount;
        this.listener = listener;
        // With nothing to wait for, the listener gets an empty list straight away, from the
        // constructor.
        if (expectedCount <= 0) {
            listener.onResponse(new ArrayList<>());
        }
    }

    /**
     * Synchronized so tasks reporting from different threads neither lose counts nor entries.
     */
    public synchronized void success(T result) {
        results.add(result);
        report();
    }

    public synchronized void failure() {
        report();
    }

    private void report() {
        reportedCount++;
        if (reportedCount == expectedCount) {
            // The listener gets a copy, in reporting order rather than task order; reports beyond
            // the expected count never call it again.
            listener.onResponse(new ArrayList<>(results));
        }
    }
}
