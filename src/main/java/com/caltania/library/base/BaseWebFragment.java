/*
 * The fragment version of BaseWebActivity, using the same bridge name. The WebView is set up in
 * initView and loaded in initData, which BaseFragment runs at most once per view, and later for
 * lazy pages. Teardown happens in destroy, that is in onDestroy, and not when only the view is
 * destroyed.
 */
package com.caltania.library.base;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwz.library.R;

/**
 * WebView 页面（fragment_base_web）
 * 页面 JavaScript 通过 "android" 调用 getJavascriptClass() 返回对象的 @JavascriptInterface 方法
 */
public abstract class BaseWebFragment extends BaseFragment {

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

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_web;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    @Override
    protected void initView(View view) {
        webView = view.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 链接在本页面内打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        javascriptClass = getJavascriptClass();
        // Uses the activity's constant, so page scripts reach the bridge under the same name in
        // both hosts.
        webView.addJavascriptInterface(javascriptClass, BaseWebActivity.JAVASCRIPT_NAME);
    }

    @Override
    protected void initData() {
        // Runs through BaseFragment.loadData, so with lazy loading the URL loads only when the
        // page becomes visible.
        webView.loadUrl(getLoadUrl());
    }

    @Override
    protected void destroy() {
        if (webView != null) {
            webView.removeJavascriptInterface(BaseWebActivity.JAVASCRIPT_NAME);
            webView.destroy();
        }
    }
}
