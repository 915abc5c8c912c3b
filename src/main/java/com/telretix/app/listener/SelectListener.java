/*
 * Callback reporting a picked list position.
 */
package com.telretix.app.listener;

/**
 * A position picked in a list (e.g. a question in the mock test palette).
 */
public interface SelectListener {
    void onSelect(int position);
}
