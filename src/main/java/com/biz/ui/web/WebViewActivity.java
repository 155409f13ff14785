/*
 * Opens a screen that loads one URL in a WebView made in code and placed in the layout's
 * container, with the toolbar title taken from the intent.
 */
package com.biz.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.biz.base.BaseActivity;
import com.biz.ui.R;

/**
 * Shows one web page under a toolbar that carries the given title.
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Both extras are written by startWebView and read in onCreate through these keys, so only
     * intents built by startWebView carry them.
     */
    private static final String KEY_URL = "KEY_VALUE";
    private static final String KEY_TITLE = "KEY_TITLE";

    public static void startWebView(Activity activity, String url, String title) {
        activity.startActivity(new Intent(activity, WebViewActivity.class)
                .putExtra(KEY_URL, url)
                .putExtra(KEY_TITLE, title));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_layout);
        // A missing title extra gives null here.
        mToolbar.setTitle(getIntent().getStringExtra(KEY_TITLE));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        FrameLayout container = findViewById(R.id.container);
        // The WebView fills the container's full width and height.
        container.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Loads the URL extra after JavaScript and the client are set, so the first page already
        // uses both.
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }
}
