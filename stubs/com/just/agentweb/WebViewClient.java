// Stand-in for AgentWeb (com.just.agentweb), not served by any registry: only the members this app calls,
// driving a real android.webkit.WebView.
package com.just.agentweb;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * 页面用的 WebViewClient: http(s) 链接留在 WebView 里, 其他协议交给 AgentWeb 处理 (询问后打开其他应用, 或拦截);
 * 主页面加载出错时显示错误页, 成功加载后隐藏。
 */
public class WebViewClient extends android.webkit.WebViewClient {

    AgentWeb mAgentWeb;
    private boolean mMainFrameError = false;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (mAgentWeb == null) {
            return super.shouldOverrideUrlLoading(view, request);
        }
        return mAgentWeb.handleOtherUrl(request.getUrl().toString());
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame() && mAgentWeb != null) {
            mMainFrameError = true;
            mAgentWeb.showErrorView();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!mMainFrameError && mAgentWeb != null) {
            mAgentWeb.hideErrorView();
        }
        mMainFrameError = false;
    }
}
