/*
 * Shows a fixed privacy-policy page in a WebView under a toolbar whose up arrow acts as back.
 * onCreate sets the layout, then setupWebView stores the progress bar in a package-visible field
 * and starts loading. BrowserWebViewClient keeps every link inside this view and hides that
 * progress bar when the page first becomes visible.
 */
package com.peldedor.guptrog.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.malediseases.hindi.R;

public class BrowserActivity extends AppCompatActivity {

    ProgressBar progressBar;
    /**
     * The only page this screen opens; nothing in the shown code changes it.
     */
    private String url = "http://www.policy-site.example/privacy-policy/";

    /**
     * progressBar must be assigned before loadUrl, because BrowserWebViewClient reads it as soon
     * as the page is committed. LOAD_NO_CACHE makes each opening fetch the page again.
     */
    private void setupWebView() {
        progressBar = findViewById(R.id.progressBar);
        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(this.url);
    }

    private void setupToolbar() {
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setTitle("Privacy policy");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_browser);
        this.setupWebView();
        this.setupToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setupToolbar behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
