/*
 * A one-method callback that hands back a single value, which may be null.
 */
package com.telretix.app.utils;

/**
 * Receives the result of an asynchronous step (a download, a resolved URL, a collected list).
 */
public interface AsyncListener<T> {
    void onResponse(T response);
}
