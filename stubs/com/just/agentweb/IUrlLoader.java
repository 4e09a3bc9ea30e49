// Stand-in for AgentWeb (com.just.agentweb), not served by any registry: only the members this app calls,
// driving a real android.webkit.WebView.
package com.just.agentweb;

/**
 * 在同一个 WebView 里加载地址 (也可以是 javascript: 调用)
 */
public interface IUrlLoader {

    void loadUrl(String url);
}
