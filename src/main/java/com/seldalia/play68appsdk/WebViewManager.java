/*
 * Creates a full-size WebView with JavaScript enabled, exposes a bridge object to the page under
 * the given name, and loads the URL. Later answers run as JavaScript on that same view, so
 * loadWebView must be called before webViewCallback or destroy.
 */
package com.seldalia.play68appsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Hosts the game page in a WebView over the activity's content.
 */
public class WebViewManager {

    private Activity mActivity;
    private WebView mWebView;

    WebViewManager(Activity activity) {
        mActivity = activity;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public void loadWebView(Object bridge, String name, String url) {
        mWebView = new WebView(mActivity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Added before loadUrl so that the page sees the bridge object when it starts.
        mWebView.addJavascriptInterface(bridge, name);
        mActivity.addContentView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.loadUrl(url);
    }

    /**
     * Page calls arrive off the UI thread, so the answer is evaluated on it.
     */
    public void webViewCallback(final String js) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mWebView.evaluateJavascript(js, null);
            }
        });
    }

    public void destroy() {
        mWebView.destroy();
    }
}
