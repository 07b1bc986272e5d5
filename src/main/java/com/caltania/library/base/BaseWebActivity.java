/*
 * Web screen. initView configures the WebView and exposes the subclass's bridge object before
 * initData loads the URL, so the bridge is present from the first page load. destroy removes the
 * bridge and destroys the WebView while BaseActivity's onDestroy is still running. Subclasses
 * still provide getLayoutId.
 */
package com.caltania.library.base;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwz.library.R;

/**
 * WebView 页面，布局（子类 getLayoutId）需有 id 为 webView 的 WebView
 * 页面 JavaScript 通过 "android" 调用 getJavascriptClass() 返回对象的 @JavascriptInterface 方法
 */
public abstract class BaseWebActivity extends BaseActivity {

    /**
     * JavaScript 中访问 javascriptClass 的名字
     */
    public static final String JAVASCRIPT_NAME = "android";

    protected WebView webView;

    protected Object javascriptClass;

    /**
     * 提供给页面 JavaScript 调用的对象
     */
    public abstract Object getJavascriptClass();

    /**
     * 要加载的网址
     */
    protected abstract String getLoadUrl();

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    @Override
    protected void initView() {
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Turns on localStorage and sessionStorage for the loaded page.
        settings.setDomStorageEnabled(true);
        // 链接在本页面内打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        javascriptClass = getJavascriptClass();
        // Added before the first loadUrl. An interface added afterwards only becomes visible to
        // scripts after the next page load.
        webView.addJavascriptInterface(javascriptClass, JAVASCRIPT_NAME);
    }

    @Override
    protected void initData() {
        webView.loadUrl(getLoadUrl());
    }

    @Override
    public void destroy() {
        // webView is still null if onCreate failed before initView assigned it.
        if (webView != null) {
            webView.removeJavascriptInterface(JAVASCRIPT_NAME);
            webView.destroy();
        }
    }
}
