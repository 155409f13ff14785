/*
 * Base class for the object that a WebView's page scripts call into. addJavascriptInterface
 * exposes it under the name "app" so scripts can reach share, login and detail, and it keeps the
 * activity for subclasses.
 */
package com.biz.ui.web;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.biz.base.BaseActivity;

public abstract class WebToFunctionHolder {
    protected BaseActivity activity;

    @JavascriptInterface
    public abstract void share(String title, String description, String url, String image);

    @JavascriptInterface
    public abstract void login();

    @JavascriptInterface
    public abstract void detail(String id);


    public void addJavascriptInterface(BaseActivity activity, WebView wb) {
        wb.addJavascriptInterface(this, "app");
        this.activity = activity;
    }

}
