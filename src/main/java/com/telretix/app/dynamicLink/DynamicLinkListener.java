/*
 * Callback pair: one method receives the built short link, the other a status string when building
 * fails.
 */
package com.telretix.app.dynamicLink;

/**
 * Receives the share link built by a {@link DynamicLinkPresenter}.
 */
public interface DynamicLinkListener {
    void OnDynamicLinkSuccessListener(String shortDynamicLink);

    void OnDynamicLinkFailureListener(String status);
}
