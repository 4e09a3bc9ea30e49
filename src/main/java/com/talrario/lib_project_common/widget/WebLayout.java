/*
 * Gives AgentWeb a FrameLayout and a WebView that fills it, both created once in the constructor.
 * getLayout and getWebView return those same two instances on every call, so the WebView is
 * already attached to the layout returned.
 */
package com.talrario.lib_project_common.widget;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.just.agentweb.IWebLayout;

/**
 * AgentWeb 的网页布局: 一个 FrameLayout 包着 WebView
 */
public class WebLayout implements IWebLayout {

    private FrameLayout mLayout;
    private WebView mWebView;

    public WebLayout(Activity activity) {
        mLayout = new FrameLayout(activity);
        // Created with the Activity as its context.
        mWebView = new WebView(activity);
        mLayout.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public ViewGroup getLayout() {
        return mLayout;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }
}
