// Stand-in for AgentWeb (com.just.agentweb), not served by any registry: only the members this app calls,
// driving a real android.webkit.WebView.
package com.just.agentweb;

/**
 * 随页面生命周期暂停、恢复、销毁 WebView
 */
public interface WebLifeCycle {

    void onResume();

    void onPause();

    void onDestroy();
}
