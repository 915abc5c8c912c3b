/*
 * Static view helpers: a "0" default for empty strings, a lookup of a toolbar's navigation icon
 * view, and display of HTML question text in a WebView when it holds images or in a TextView
 * otherwise. In the WebView path, image requests are fetched through Picasso and handed back
 * re-encoded, while other requests load normally.
 */
package com.telretix.app.mocktest.util;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.NetworkUtil;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class UtilMethod {

    private static DecimalFormat df2 = new DecimalFormat("#.##");

    /**
     * No numeric parsing happens: non-empty text comes back unchanged, e.g. "abc" stays "abc", and
     * empty input or any exception from the check gives "0".
     */
    public static String getProperDecimal(String value) {
        try {
            return !AppUtils.isEmpty(value) ? value : "0";
        } catch (Exception ex) {
            return "0";
        }
    }

    public static View getToolbarNavigationIcon(Toolbar toolbar) {
        // We will check if the toolbar already have the content description.
        //      If it has we will give the duty content description to it back after we find our needs no need to
        //      alter it forever.
        boolean hadContentDescription = !TextUtils.isEmpty(toolbar.getNavigationContentDescription());
        String contentDescription = !hadContentDescription ? "navigationIcon" : String.valueOf(toolbar.getNavigationContentDescription());
        toolbar.setNavigationContentDescription(contentDescription);
        ArrayList<View> potentialViews = new ArrayList<View>();
        //If we did not find the navigation icon by the content description it will return empty list.
        toolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View navIcon = null;
        // When several views match, the first one found is taken; with none, the method returns
        // null.
        if (potentialViews.size() > 0) {
            navIcon = potentialViews.get(0);
        }

        //If we had a description before that we found the navigation icon we will return it its description.
        //Else we will remove it.
        if (!hadContentDescription) {
            // A description that already existed was reused as is, so only the temporary one needs
            // clearing.
            toolbar.setNavigationContentDescription(null);
        }
        return navIcon;
    }

    /**
     * Both views are hidden first, and exactly one is shown at the end. The "<img" check is
     * case-sensitive, and a null webText throws here.
     */
    public static void handleWebText(WebView webView, TextView textView, String webText) {

        webView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);

        if (webText.contains("<img")) {
            WebSettings settings = webView.getSettings();


            settings.setAppCacheEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(false);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(false);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            // When offline, cached copies are used first and the network only as a fallback.
            if (!NetworkUtil.checkNetworkStatus(webView.getContext())) {
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } else {
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            }

            settings.setAppCacheEnabled(true);
            settings.setDomStorageEnabled(true);

            webView.setFocusable(true);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(true);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    // The type is guessed from the URL's file name, e.g. ".../a.png" gives
                    // "image/png"; no match gives null, and the request then loads normally.
                    String mimeType = URLConnection.guessContentTypeFromName(url);
                    if (mimeType != null) {
                        if (mimeType.startsWith("image")) {
                            // shouldInterceptRequest runs off the UI thread, so the blocking
                            // Picasso get() below is allowed here.
                            try {
                                // Load images through Picasso so they are served from its cache
                                Bitmap bitmap = Picasso.get().load(url).get();
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                // Only JPEG and PNG are re-encoded, at quality 100; other image
                                // types such as GIF go to the default loader.
                                if (mimeType.endsWith("jpeg")) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                } else if (mimeType.endsWith("png")) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                } else {
                                    return super.shouldInterceptRequest(view, url);
                                }
                                ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());

                                return new WebResourceResponse(mimeType, "UTF-8", bis);
                            } catch (IOException e) {
                                Log.e("webView", "Unable to load image", e);
                                return super.shouldInterceptRequest(view, url);
                            }
                        }
                    }
                    return super.shouldInterceptRequest(view, url);
                }
            });
            // With a null base URL, only absolute image URLs in the HTML can be fetched.
            webView.loadDataWithBaseURL(null, webText.trim(), "text/html", "utf-8", null);
            webView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        } else {
            // Html.fromHtml strips the tags and toString drops the spans, so bold, links and other
            // formatting are lost, leaving plain text.
            textView.setText(Html.fromHtml(webText).toString().trim());
            webView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
