/*
 * Shows the web page named by the "web_page_url" intent extra in an AgentWeb view inside the
 * layout's root container, and sets the toolbar title from each page's title. The view client
 * records each page's URL into the shared WebJavaScriptInterface as it starts loading. Pages reach
 * that interface as "AndroidWeb". Key presses go to the web view first, and the web view follows
 * the activity's resume, pause and destroy.
 */
package com.talrario.bl_ixdetia.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.WebLayout;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import lee.gokho.lib_common.base.BaseToolbarActivity;

@Route(
        path = "/module_app/WebPageActivity"
)
public class WebPageActivity extends BaseToolbarActivity<CustomToolBar> {
    private LinearLayout rootContainer;

    private WebViewClient web_client;
    private WebChromeClient chrome_client;
    private String web_page_url;
    private AgentWeb agent_web;
    /**
     * A single instance is shared: the view client writes page_url into it and page scripts read
     * through it, so the URL check in getUserId always sees the page this view last started
     * loading.
     */
    private final WebJavaScriptInterface web_interface = new WebJavaScriptInterface();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_web_page;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();

        rootContainer = (LinearLayout) findView(R.id.root_container);
    }

    @Override
    protected void initializeData() {
        web_page_url = getIntent().getStringExtra("web_page_url");
        if (TextUtils.isEmpty(web_page_url)) {
            finish();
        }
        web_client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("Info", "BaseWebActivity onPageStarted");
                // Recording the URL as soon as loading starts, before the page's scripts run,
                // means getUserId judges the page now loading rather than the one before it.
                web_interface.page_url = url;
            }
        };
        chrome_client = new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The toolbar title follows whatever title the page reports, so it changes as the
                // user moves between pages.
                getToolbar().setTitle(title);
            }
        };
        // Needs rootContainer, which initializeRes has already set. The -1, -1 layout params fill
        // the parent. The interface is added before go() so it exists when the first page runs.
        agent_web = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(rootContainer, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件
                .useDefaultIndicator()// 使用默认进度条
                .addJavascriptInterface("AndroidWeb", web_interface)
                .setWebChromeClient(chrome_client)
                .setWebViewClient(web_client) //WebViewClient ， 与 WebView 使用一致
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(new WebLayout(this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)// 打开其他应用时，弹窗咨询用户是否前往其他应用

                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(web_page_url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // handleKeyEvent returns true when the web view used the key itself, for example going
        // back in its history; otherwise the activity handles the key as usual.
        if (agent_web.handleKeyEvent(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        agent_web.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        agent_web.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        agent_web.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
