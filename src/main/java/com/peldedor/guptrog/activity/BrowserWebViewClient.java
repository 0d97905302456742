/*
 * Navigation hooks for BrowserActivity's WebView: they hide the activity's progress bar once a
 * page is visible and load followed links in the same WebView.
 */
package com.peldedor.guptrog.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient {
    final BrowserActivity activity;

    BrowserWebViewClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        // Relies on setupWebView having assigned progressBar before loading started.
        this.activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        super.shouldOverrideUrlLoading(view, url);
        // Returning true after loading the URL here keeps every followed link inside this WebView
        // instead of handing it to another app.
        view.loadUrl(url);
        return true;
    }
}
