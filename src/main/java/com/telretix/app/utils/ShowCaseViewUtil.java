/*
 * Supplies a config with a fixed delay and two view builders that differ only in the highlight
 * drawn around the target: a rectangle or a circle. Content and dismiss texts are passed in
 * unchanged, and each builder returns a new, independent view per call.
 */
package com.telretix.app.utils;

import android.app.Activity;
import android.view.View;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Builds the steps of a first-use tutorial that highlights views one after the other.
 */
public class ShowCaseViewUtil {

    /**
     * Pause in milliseconds before each step appears, applied through addConfig.
     */
    private static final long SHOWCASE_DELAY_MS = 300;

    public ShowcaseConfig addConfig() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(SHOWCASE_DELAY_MS);
        return config;
    }

    /**
     * Same as the circular builder except that it uses withRectangleShape.
     */
    public MaterialShowcaseView createRectangularShowCaseView(Activity activity, String contentText, View target,
                                                              String dismissText) {
        return new MaterialShowcaseView.Builder(activity)
                .setTarget(target)
                .setContentText(contentText)
                .setDismissText(dismissText)
                .withRectangleShape()
                .build();
    }

    /**
     * Uses withCircleShape; the other builder settings are the same as the rectangular one.
     */
    public MaterialShowcaseView createCircularShowCaseView(Activity activity, String contentText, View target,
                                                           String dismissText) {
        return new MaterialShowcaseView.Builder(activity)
                .setTarget(target)
                .setContentText(contentText)
                .setDismissText(dismissText)
                .withCircleShape()
                .build();
    }
}
