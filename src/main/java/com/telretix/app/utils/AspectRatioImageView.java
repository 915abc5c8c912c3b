/*
 * Sizes an image view from the width it is given, deriving the height from the drawable's
 * intrinsic proportions so the image shows its natural shape.
 */
package com.telretix.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that takes the full width it is given and sets its height so that the image keeps
 * its own aspect ratio (square while no image is set).
 */
public class AspectRatioImageView extends AppCompatImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width to derive from, the normal ImageView measuring is used instead.
        if (width == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        Drawable drawable = getDrawable();
        int height = width;
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // Multiplying before dividing means integer division only drops the final fraction:
            // width 1080 and a 1600 × 900 image give 1080 × 900 / 1600 = 607. A drawable without
            // an intrinsic size keeps the square height.
            height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        }
        setMeasuredDimension(width, height);
    }
}
