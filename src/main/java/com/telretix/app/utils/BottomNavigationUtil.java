/*
 * Gives a BottomNavigationView one shared appearance so the tab screens look alike.
 */
package com.telretix.app.utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.telretix.app.ui.activity.BaseActivity;

/**
 * Look of the bottom navigation bar shared by the tab screens.
 */
public class BottomNavigationUtil {

    /**
     * Every tab shows its icon with its label (no shifting mode, so the five tabs keep their width
     * and the selected one is not enlarged).
     */
    public static void showAllLabels(BaseActivity activity, BottomNavigationView navigationView) {
        if (navigationView == null) {
            return;
        }
        // LABELED shows every item's label, not only the selected one; turning off horizontal
        // translation stops the items from sliding when the selection changes. A null view is
        // ignored.
        navigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        navigationView.setItemHorizontalTranslationEnabled(false);
    }
}
