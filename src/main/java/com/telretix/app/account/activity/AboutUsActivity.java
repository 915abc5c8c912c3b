/*
 * Picks a toolbar title and a page address from the one TITLE number, then either loads the page
 * or shows a local note. The two switches choose independently, so a number can get a title
 * without a page: 1 and 3 get their own titles but show the unavailable note, and any unknown
 * number gets the terms title with the note.
 */
package com.telretix.app.account.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telretix.app.R;
import com.telretix.app.ui.activity.PathshalaActivity;

/**
 * Shows one information page of the app in a WebView. The int extra "TITLE" picks it:
 * 1 contact us, 2 terms and conditions, 3 about us, 4 privacy policy.
 */
public class AboutUsActivity extends PathshalaActivity {

    private static final String TERMS_URL = "https://www.app-store.example/terms-and-conditions";
    private static final String PRIVACY_URL = "https://www.app-store.example/privacy-policy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // With no extra the value is 2, so the screen opens on the terms and conditions page.
        int title = getIntent().getIntExtra("TITLE", 2);

        setUpToolBar(getString(titleRes(title)));

        WebView webView = findViewById(R.id.about_web_view);
        // With a WebViewClient set, links followed inside the page load in this WebView instead of
        // leaving the app.
        webView.setWebViewClient(new WebViewClient());
        String url = urlOf(title);
        // An empty address from urlOf means there is no page for this number, so a fixed HTML
        // message is shown instead of a load that would fail.
        if (url.isEmpty()) {
            webView.loadData(getString(R.string.about_page_unavailable), "text/html", "UTF-8");
        } else {
            webView.loadUrl(url);
        }
    }

    private int titleRes(int title) {
        switch (title) {
            case 1:
                return R.string.lbl_contact_us;
            case 3:
                return R.string.lbl_about_us;
            case 4:
                return R.string.lbl_privacy_policy;
            default:
                return R.string.lbl_terms_conditions;
        }
    }

    /**
     * Contact us and about us have no page address, so they show a short note instead.
     */
    private String urlOf(int title) {
        switch (title) {
            case 2:
                return TERMS_URL;
            case 4:
                return PRIVACY_URL;
            default:
                return "";
        }
    }
}
