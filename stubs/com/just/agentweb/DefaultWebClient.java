// Stand-in for AgentWeb (com.just.agentweb), not served by any registry: only the members this app calls,
// driving a real android.webkit.WebView.
package com.just.agentweb;

/**
 * 打开其他应用 (非 http 链接) 的方式
 */
public final class DefaultWebClient {

    private DefaultWebClient() {
    }

    public enum OpenOtherPageWays {
        /** 先弹窗询问用户是否前往其他应用 */
        ASK
    }
}
