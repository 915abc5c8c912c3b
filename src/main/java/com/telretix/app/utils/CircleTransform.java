/*
 * Turns a bitmap into a circular one for Picasso: the source is cut to its centred square, painted
 * through a shader as a filled circle, and optionally outlined.
 */
package com.telretix.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops an image to a centred circle, optionally with a thin white
 * border.
 */
public class CircleTransform implements Transformation {

    private static final float BORDER_WIDTH = 2f;

    private final boolean withBorder;

    public CircleTransform() {
        this(false);
    }

    public CircleTransform(boolean withBorder) {
        this.withBorder = withBorder;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The side is the shorter edge: a 400 × 300 source gives size 300 with x = 50 and y = 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // Picasso expects the source to be recycled when a different bitmap is returned;
        // createBitmap can hand back the source itself when nothing is cut, so only a new bitmap
        // triggers recycling here.
        if (squared != source) {
            source.recycle();
        }

        // getConfig can be null for some bitmaps, so ARGB_8888 is the fallback for the new one.
        Bitmap.Config config = squared.getConfig() != null ? squared.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(size, size, config);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        if (withBorder) {
            Paint borderPaint = new Paint();
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(BORDER_WIDTH);
            borderPaint.setAntiAlias(true);
            // A stroke is centred on its path, so shrinking the radius by half the width keeps the
            // whole 2 px border inside the bitmap.
            canvas.drawCircle(radius, radius, radius - BORDER_WIDTH / 2, borderPaint);
        }

        // The square is no longer needed once drawn; when it was the source itself, recycling it
        // here also meets Picasso's rule.
        squared.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        // Differs by border setting, so Picasso caches bordered and plain results of the same
        // image separately.
        return "circle(border=" + withBorder + ")";
    }
}
