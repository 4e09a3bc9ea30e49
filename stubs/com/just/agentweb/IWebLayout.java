// Stand-in for AgentWeb (com.just.agentweb), not served by any registry: only the members this app calls,
// driving a real android.webkit.WebView.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 自定义网页布局: getLayout 是放进页面的根布局, getWebView 是其中的 WebView
 */
public interface IWebLayout {

    ViewGroup getLayout();

    WebView getWebView();
}
