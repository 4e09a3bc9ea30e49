// Stand-in for AgentWeb (com.just.agentweb), not served by any registry: only the members this app calls,
// driving a real android.webkit.WebView.
package com.just.agentweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网页容器: 把 WebView (或 IWebLayout 给的布局) 放进页面的父控件, 注入 JS 对象, 装上页面的 WebViewClient / WebChromeClient,
 * 顶部进度条显示加载进度, 主页面出错时盖上错误页 (点击重新加载)。
 */
public class AgentWeb {

    public enum SecurityType {
        /** 只注入显式给出的 JS 对象 */
        STRICT_CHECK
    }

    private final Activity mActivity;
    private final WebView mWebView;
    private final FrameLayout mFrameLayout;
    private ProgressBar mIndicator;
    private final int mErrorLayoutRes;
    private final int mErrorClickViewId;
    private View mErrorView;
    private final DefaultWebClient.OpenOtherPageWays mOpenOtherPageWays;
    private final boolean mInterceptUnknownUrl;

    private AgentWeb(AgentBuilder builder) {
        mActivity = builder.mActivity;
        mErrorLayoutRes = builder.mErrorLayoutRes;
        mErrorClickViewId = builder.mErrorClickViewId;
        mOpenOtherPageWays = builder.mOpenOtherPageWays;
        mInterceptUnknownUrl = builder.mInterceptUnknownUrl;

        mFrameLayout = new FrameLayout(mActivity);
        View content;
        if (builder.mWebLayout != null) {
            mWebView = builder.mWebLayout.getWebView();
            content = builder.mWebLayout.getLayout();
        } else {
            mWebView = new WebView(mActivity);
            content = mWebView;
        }
        mFrameLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.mUseDefaultIndicator) {
            // The indicator is a plain horizontal ProgressBar 3dp high, hidden once progress
            // reaches 100. AgentWeb's default indicator is its own animated bar view.
            mIndicator = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            mIndicator.setMax(100);
            int height = (int) (3 * mActivity.getResources().getDisplayMetrics().density);
            mFrameLayout.addView(mIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            mIndicator.setVisibility(View.GONE);
        }
        if (builder.mParent != null) {
            if (builder.mLayoutParams != null) {
                builder.mParent.addView(mFrameLayout, builder.mLayoutParams);
            } else {
                builder.mParent.addView(mFrameLayout);
            }
        }

        // Only JavaScript and DOM storage are switched on here. AgentWeb's default settings also
        // set cache mode, zoom, file access and other options.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        for (Map.Entry<String, Object> entry : builder.mJavaObjects.entrySet()) {
            mWebView.addJavascriptInterface(entry.getValue(), entry.getKey());
        }

        WebViewClient webViewClient = builder.mWebViewClient != null ? builder.mWebViewClient : new WebViewClient();
        webViewClient.mAgentWeb = this;
        mWebView.setWebViewClient(webViewClient);
        WebChromeClient webChromeClient = builder.mWebChromeClient != null ? builder.mWebChromeClient : new WebChromeClient();
        webChromeClient.mAgentWeb = this;
        mWebView.setWebChromeClient(webChromeClient);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public IUrlLoader getUrlLoader() {
        return new IUrlLoader() {
            @Override
            public void loadUrl(String url) {
                mWebView.loadUrl(url);
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                mWebView.onResume();
                mWebView.resumeTimers();
            }

            @Override
            public void onPause() {
                mWebView.onPause();
                mWebView.pauseTimers();
            }

            @Override
            public void onDestroy() {
                mWebView.stopLoading();
                ViewParent parent = mFrameLayout.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mFrameLayout);
                }
                mWebView.removeAllViews();
                mWebView.destroy();
            }
        };
    }

    /**
     * 返回键先在网页里后退, 网页不能后退时返回 false 交给页面
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void clearWebCache() {
        mWebView.clearCache(true);
        mWebView.clearHistory();
    }

    //region WebViewClient / WebChromeClient 调用

    void updateProgress(int newProgress) {
        if (mIndicator == null) {
            return;
        }
        mIndicator.setProgress(newProgress);
        mIndicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    void showErrorView() {
        // When no error layout was given, no error page appears here, whereas AgentWeb falls back
        // to its own built-in error page.
        if (mErrorLayoutRes == 0) {
            return;
        }
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(mActivity).inflate(mErrorLayoutRes, mFrameLayout, false);
            View clickView = mErrorClickViewId == -1 ? mErrorView : mErrorView.findViewById(mErrorClickViewId);
            if (clickView == null) {
                clickView = mErrorView;
            }
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorView();
                    mWebView.reload();
                }
            });
            mFrameLayout.addView(mErrorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * http(s) 等网页地址返回 false 留在 WebView 里; 其他协议: 有应用能打开时 (ASK 先询问) 打开它,
     * 没有应用能打开时 interceptUnkownUrl 则拦下
     */
    boolean handleOtherUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("about") || scheme.equals("javascript") || scheme.equals("data")) {
            return false;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        boolean canOpen = intent.resolveActivity(mActivity.getPackageManager()) != null;
        if (!canOpen) {
            return mInterceptUnknownUrl;
        }
        if (mOpenOtherPageWays == DefaultWebClient.OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(mActivity)
                    .setMessage("即将离开本应用，打开其他应用")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startOther(intent);
                        }
                    })
                    .show();
        } else {
            startOther(intent);
        }
        return true;
    }

    private void startOther(Intent intent) {
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // 没有应用能打开时留在当前页
        }
    }

    //endregion

    /**
     * AgentWeb.with(activity) 开始的配置链
     */
    public static final class AgentBuilder {

        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private boolean mUseDefaultIndicator;
        private final Map<String, Object> mJavaObjects = new LinkedHashMap<>();
        private WebChromeClient mWebChromeClient;
        private WebViewClient mWebViewClient;
        private int mErrorLayoutRes;
        private int mErrorClickViewId = -1;
        private SecurityType mSecurityType = SecurityType.STRICT_CHECK;
        private IWebLayout mWebLayout;
        private DefaultWebClient.OpenOtherPageWays mOpenOtherPageWays;
        private boolean mInterceptUnknownUrl;

        AgentBuilder(Activity activity) {
            this.mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.mParent = parent;
            this.mLayoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            this.mUseDefaultIndicator = true;
            return this;
        }

        public AgentBuilder addJavascriptInterface(String name, Object o) {
            mJavaObjects.put(name, o);
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.mWebChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            this.mWebViewClient = webViewClient;
            return this;
        }

        /**
         * clickViewId 为 -1 时点击整个错误页重新加载
         */
        public AgentBuilder setMainFrameErrorView(int errorLayoutRes, int clickViewId) {
            this.mErrorLayoutRes = errorLayoutRes;
            this.mErrorClickViewId = clickViewId;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            // The type is only stored and is never read afterwards, so it changes nothing in this
            // stub. AgentWeb uses it when it adds the JavaScript objects.
            this.mSecurityType = type;
            return this;
        }

        public AgentBuilder setWebLayout(IWebLayout webLayout) {
            this.mWebLayout = webLayout;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays openOtherPageWays) {
            this.mOpenOtherPageWays = openOtherPageWays;
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            this.mInterceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    /**
     * 建好但还没加载地址的 AgentWeb
     */
    public static final class PreAgentWeb {

        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.mAgentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            // Does nothing here, because all setup already ran in the AgentWeb constructor during
            // createAgentWeb. In AgentWeb, ready performs the WebView setup that go relies on.
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null && url.length() > 0) {
                mAgentWeb.getUrlLoader().loadUrl(url);
            }
            return mAgentWeb;
        }
    }
}
