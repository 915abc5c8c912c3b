/*
 * Callback contract between the dashboard sections and their host: a section reports its own tag
 * and whether it had anything to show.
 */
package com.telretix.app.Subscription.Fragment;

/**
 * Told by each dashboard section once its first load is done; the tag names the section and
 * isEmpty says whether it had nothing to show.
 */
public interface LoadedBaseInterface {
    void onLoaded(boolean isEmpty, String tag);
}
