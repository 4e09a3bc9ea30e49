// Stand-in for AgentWeb (com.just.agentweb), not served by any registry: only the members this app calls,
// driving a real android.webkit.WebView.
package com.just.agentweb;

import android.webkit.WebView;

/**
 * 页面用的 WebChromeClient: 进度变化时更新 AgentWeb 的进度条, 其余同 android.webkit.WebChromeClient
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    AgentWeb mAgentWeb;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mAgentWeb != null) {
            mAgentWeb.updateProgress(newProgress);
        }
    }
}
