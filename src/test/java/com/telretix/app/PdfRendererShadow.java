/*
 * Stands in for Android's PdfRenderer under Robolectric, where the native PDF code is unavailable.
 * The constructor reads the whole file descriptor once, rejects input without a PDF header and
 * counts page objects into pageCount. getPageCount and the bounds check in openPage rely on that
 * count. Pages come from PageShadow, which reports a fixed size, renders nothing and holds no
 * resources, so close and finalize on both classes have nothing to release.
 */
package com.telretix.app;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Android's PdfRenderer reads a PDF through a native library that Robolectric does not have. This
 * one reads the document's page objects as Android does (a file that is not a PDF fails with an
 * IOException, an index out of range with an IllegalArgumentException) and draws nothing, so no
 * test needs native graphics.
 */
@Implements(PdfRenderer.class)
public class PdfRendererShadow {

    /**
     * Matches a page object's type entry but not the page tree's "/Type /Pages": in "/Type/Pages"
     * the letter s after "/Page" fails the negative lookahead, while "/Type /Page>>" counts as one
     * page.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    /**
     * The renderer this shadow belongs to, handed to each Page so the page is constructed with its
     * own renderer.
     */
    @RealObject
    private PdfRenderer realRenderer;
    /**
     * Set only by the constructor and never changed afterwards, so it is also the exclusive upper
     * bound for openPage.
     */
    private int pageCount;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // Buffers the entire file in memory; the loop stops once read returns -1 at end of stream.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(input.getFileDescriptor())) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
        }
        // ISO-8859-1 maps every byte to exactly one char, so binary streams decode without error
        // and the header and pattern checks see the raw bytes.
        String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        Matcher m = PAGE.matcher(text);
        while (m.find()) {
            pageCount++;
        }
    }

    @Implementation
    protected int getPageCount() {
        return pageCount;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // For a two-page file, indexes 0 and 1 are accepted; -1 and 2 are rejected.
        if (index < 0 || index >= pageCount) {
            throw new IllegalArgumentException("Invalid page index");
        }
        // The real Page constructor is called reflectively, so PageShadow's empty constructor runs
        // in its place.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void finalize() {
    }

    /** A page of US letter size (612 x 792 points). */
    @Implements(PdfRenderer.Page.class)
    public static class PageShadow {

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            // Every page reports 612 x 792, whatever the document says.
            return 612;
        }

        @Implementation
        protected int getHeight() {
            return 792;
        }

        /**
         * Leaves the destination bitmap untouched.
         */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }

        @Implementation
        protected void finalize() {
        }
    }
}
