/*
 * Single untyped callback; the receiver must check and cast the object it gets.
 */
package com.telretix.app.listener;

/**
 * Receives the outcome of a background call (a model, or a Boolean success flag).
 */
public interface ResponseListener {
    void onResponse(Object data);
}
