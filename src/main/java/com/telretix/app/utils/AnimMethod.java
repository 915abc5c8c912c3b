/*
 * Gives touch feedback by briefly scaling a view.
 */
package com.telretix.app.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * Small view animations used as touch feedback.
 */
public class AnimMethod {

    /** Shrinks the view a little and lets it bounce back to its size. */
    public static void bounceEffect(Context context, View view) {
        if (view == null) {
            return;
        }
        // Starts at 90% width and height and grows back to full size around the view's centre
        // (pivots at half its own size); the bounce interpolator settles it over 300 ms with small
        // rebounds.
        ScaleAnimation bounce = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bounce.setDuration(300);
        bounce.setInterpolator(new BounceInterpolator());
        view.startAnimation(bounce);
    }
}
