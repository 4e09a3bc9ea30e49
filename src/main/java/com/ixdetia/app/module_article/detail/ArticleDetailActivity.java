/*
 * Shows one article in an embedded web page and runs a native toolbar around it for like, collect,
 * share and comment. The article comes in as a parcelable intent extra. initializeData fills the
 * toolbar from it and then loads the H5 detail page. The page script calls back through
 * ArticleJSInterface to refresh the counts, open comment and reply pages, or record a reply
 * target. That target stays in the target_* fields until onActivityResult uses it to choose
 * between a new comment and a reply. Like and collect change the toolbar before their request and
 * revert on error; the share count rises only after the server accepts.
 */
package com.ixdetia.app.module_article.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.ArticleEntity;
import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.ReplyBean;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.GsonUtils;
import com.talrario.lib_project_common.utils.ParamsBuilder;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.WebLayout;
import com.talrario.lib_project_common.widget.dialog.ShareOptionDialog2;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.ixdetia.app.module_article.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.allatro.app.utils.UMengUtils;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscription;

/**
 * Routed page for one article; every toolbar action and every bridge call reads and writes the
 * shared article_data entity.
 */
@Route(path = "/module_article/ArticleDetailActivity")
public class ArticleDetailActivity extends BaseToolbarActivity<CustomToolBar> implements View.OnClickListener {
    /**
     * Owns the WebView. It stays null when initializeData finishes early, which is why the
     * lifecycle callbacks check it before forwarding.
     */
    private AgentWeb agent_web;
    private WebViewClient web_client;
    private WebChromeClient chrome_client;
    private UserInfoEntity user_info;
    private FrameLayout flWebContainer;
    private LinearLayout llLike, llCollect, llShare;
    private ImageView ivLikeMarker, ivCollectMarker, ivShareMarker;
    private TextView tvLikeCount, tvCollectCount, tvShareCount;
    private Button btComment;
    /**
     * Starts as the intent extra and is later overwritten field by field from the web bridge;
     * like, collect, share and reporting all read their ids from it.
     */
    private ArticleEntity article_data;

    /**
     * Reply target recorded by writeReply or firstLevelReview and read in onActivityResult. The
     * ints start at 0, which sends a result to a plain comment; a successful reply resets them to
     * -1.
     */
    private int target_user_id, target_comment_id, target_reply_id;
    /**
     * Name shown in the input page, and passed back to it when a reply request fails.
     */
    private String target_user_name;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_article_detail;
    }

    /**
     * Binds the toolbar views and routes all four clickable ones to onClick; initializeData relies
     * on these views already being found.
     */
    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();

        flWebContainer = findView(R.id.fl_web_container);
        llLike = findView(R.id.ll_tool_like);
        llCollect = findView(R.id.ll_tool_collect);
        llShare = findView(R.id.ll_tool_share);
        ivLikeMarker = findView(R.id.iv_tool_like_marker);
        ivCollectMarker = findView(R.id.iv_tool_collect_marker);
        ivShareMarker = findView(R.id.iv_tool_share_marker);
        tvLikeCount = findView(R.id.tv_tool_like_count);
        tvCollectCount = findView(R.id.tv_tool_collect_count);
        tvShareCount = findView(R.id.tv_tool_share_count);
        btComment = findView(R.id.bt_tool_comment);

        llLike.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        llShare.setOnClickListener(this);
        btComment.setOnClickListener(this);
    }

    /**
     * The order matters here: user_info must be read before any request, and without an article
     * the page shows an error and finishes before the web view is built. The toolbar is first
     * drawn from the intent values; the page later replaces them through the bridge.
     */
    @Override
    protected void initializeData() {
        user_info = AppLogicHelper.getGlobalUserInfo();
        article_data = getIntent().getParcelableExtra("extra_article_info");
        if (null == article_data) {
            CustomCenterToast.show(ArticleDetailActivity.this, R.string.exception_common_error);
            finish();
            return;
        }

        updateArticleLikeData();
        updateArticleCollectData();
        updateShareData();

        initializeWebView();
    }

    /**
     * Builds the web view inside flWebContainer, exposes ArticleJSInterface to page script under
     * the name "android", and loads the detail URL. This needs article_data to be non-null, which
     * initializeData guarantees. The two clients only log page start and defer title handling to
     * the default.
     */
    private void initializeWebView() {
        web_client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("Info", "BaseWebActivity onPageStarted");
            }
        };

        chrome_client = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };

        // -1 is MATCH_PARENT, so the web view fills the container in both directions.
        agent_web = AgentWeb.with(this)
                .setAgentWebParent(flWebContainer, new LinearLayout.LayoutParams(-1, -1))
                //---------------以下是AgentWeb的扩展参数---------------
                .useDefaultIndicator()                           // 使用默认进度条
                .addJavascriptInterface("android", new ArticleJSInterface(this)) // 注入Android Object
                .setWebChromeClient(chrome_client)               // 设置WebChromeClient
                .setWebViewClient(web_client)                   // 设置WebViewClient
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)    // 异常页面View
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)        // 校验机制
                .setWebLayout(new WebLayout(this))                // 实现控制
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)   // 打开其他App时的询问接口
                .interceptUnkownUrl()                            // 拦截找不到相关页面的Url
                .createAgentWeb()                                 // 创建AgentWeb对象
                .ready()                                          // 开始
                .go(getArticleDetailUrl());                         // 跳转到指定页面
    }

    /**
     * Handles the text typed on the input page for request code 104. If both comment and reply ids
     * are positive, it replies to a reply. If only the comment id is positive, it replies to the
     * comment with reply id 0. Otherwise it posts a new article comment. Example: writeReply(7,
     * name, 12, 0) leaves target_reply_id at 0, so the middle branch sends comment 12 with reply
     * 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 104) {
            if (null != data) {
                String content = data.getStringExtra("extra_content");
                if (target_comment_id > 0 && target_reply_id > 0) {
                    requestReplyAdd(user_info.getId(), target_user_id, target_comment_id, target_reply_id, content);
                } else if (target_comment_id > 0) {
                    requestReplyAdd(user_info.getId(), target_user_id, target_comment_id, 0, content);
                } else {
                    requestCommentAdd(content);
                }
            }
        }
    }

    /**
     * Maps each toolbar view id to its action; the comment button opens the input page with no
     * target name and no text.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_tool_like) {
            handleLikeAction();
        } else if (v.getId() == R.id.ll_tool_collect) {
            handleCollectAction();
        } else if (v.getId() == R.id.ll_tool_share) {
            showShareOptionDialog();
        } else if (v.getId() == R.id.bt_tool_comment) {
            launchContentInput(null, null);
        }
    }

    /**
     * AgentWeb gets the key first, for example to step back through web history; the activity
     * handles the key only when AgentWeb declines it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (agent_web.handleKeyEvent(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Forwards resume to the web view before the activity's own resume.
     */
    @Override
    protected void onResume() {
        if (agent_web != null)
            agent_web.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (agent_web != null)
            agent_web.getWebLifeCycle().onPause();
        super.onPause();
    }

    /**
     * Tears down the web view after the base class destroy has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (agent_web != null)
            agent_web.getWebLifeCycle().onDestroy();
    }

    private void clearWebCache() {
        if (null != agent_web)
            agent_web.clearWebCache();
    }

    /**
     * Replaces the {id} placeholder with the article id; id 42 gives a query of articleId=42.
     */
    private String getArticleDetailUrl() {
        return "https://www.app-host.example:1081/app-h5/index.html?articleId={id}".replace("{id}", article_data.getId() + "");
    }

    /**
     * Share link for other apps; it uses a different page and the parameter name article_id.
     */
    private String getShareUrl() {
        return "http://www.app-host.example:1081/app-h5/newsShar.html?article_id={id}".replace("{id}", String.valueOf(article_data.getId()));
    }

    /**
     * Share title is a fixed string resource, while the article title is passed separately as the
     * description.
     */
    private String getShareTitle() {
        return activity.getResources().getString(R.string.text_default_share_title);
    }

    /**
     * Appends an image-processing query to the cover address; the result is used as the share
     * thumbnail.
     */
    private String getShareThumb() {
        return article_data.getCover() + "?x-oss-process=image/quality,q_50/rounded-corners,r_10";
    }

    /**
     * 点赞
     */
    private void handleLikeAction() {
        if (null == article_data) {
            ToastUtils.showShort(R.string.exception_common_error);
            return;
        }

        Observable<BaseResult<String>> observable;

        // The request is chosen from the flag before it flips: not liked builds an add request
        // carrying the author id, and liked builds a delete request.
        boolean is_like = article_data.isLike();
        if (!is_like) {
            // 不点赞->点赞
            observable = HttpUtils.requestCommonLikeAdd(
                    user_info.getId(),
                    article_data.getUser_id(),
                    article_data.getId(),
                    BaseOptTypeEnum.ARTICLE);
        } else {
            // 点赞->取消点赞
            observable = HttpUtils.requestCommonLikeDelete(
                    user_info.getId(),
                    article_data.getId(),
                    BaseOptTypeEnum.ARTICLE);
        }

        // Optimistic update: when isLike was false, the flag becomes true and the marker turns
        // selected before the server answers. The count text is redrawn from getLike, which this
        // method does not change.
        article_data.setIsLike(!is_like);
        updateArticleLikeData();

        Subscription subscription = observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable ex) {
                // Undoes the optimistic flip by negating the flag again, so the marker returns to
                // how it was before the tap.
                article_data.setIsLike(!article_data.isLike());
                updateArticleLikeData();
            }

            @Override
            public void onSuccess(String bean) {

            }
        });
        mSubscriptions.add(subscription);
    }

    /**
     * 收藏
     */
    private void handleCollectAction() {
        if (null == article_data) {
            ToastUtils.showShort(R.string.exception_common_error);
            return;
        }

        Observable<BaseResult<String>> observable;

        // Same optimistic pattern as liking, but neither collect request carries the author id.
        boolean is_collect = article_data.isCollect();
        if (!is_collect) {
            // 不收藏->点收藏
            observable = HttpUtils.requestCommonCollectAdd(
                    user_info.getId(),
                    article_data.getId(),
                    BaseOptTypeEnum.ARTICLE);
        } else {
            // 收藏->取消收藏
            observable = HttpUtils.requestCommonCollectDelete(
                    user_info.getId(),
                    article_data.getId(),
                    BaseOptTypeEnum.ARTICLE);
        }

        article_data.setIsCollect(!is_collect);
        updateArticleCollectData();
        Subscription subscription = observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable ex) {
                // Reverts the collect flag and marker when the request fails.
                article_data.setIsCollect(!article_data.isCollect());
                updateArticleCollectData();
            }

            @Override
            public void onSuccess(String bean) {

            }
        });
        mSubscriptions.add(subscription);
    }

    /**
     * 评论
     */
    private void requestCommentAdd(String content) {
        if (null == article_data) {
            ToastUtils.showShort(R.string.exception_common_error);
            return;
        }

        // The loading indicator shown here is hidden in both the success and the error callback.
        showLoading(false);
        Observable<BaseResult<CommentBean>> observable;
        observable = HttpUtils.requestCommentAdd(user_info.getId(), article_data.getUser_id(), article_data.getId(), content, BaseOptTypeEnum.ARTICLE);

        Subscription subscription = observable
                .subscribe(new BaseSubscriber<BaseResult<CommentBean>>() {
                    @Override
                    public void onNext(BaseResult<CommentBean> data) {
                        // Asks the page to re-fetch its comment list so the new comment appears;
                        // the toolbar itself has no comment count.
                        webReloadCommentList();
                        hideLoading();
                        ToastUtils.showShort(R.string.text_comment_success);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        ToastUtils.showShort(throwable.getMessage());
                        hideLoading();
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 回复
     */
    private void requestReplyAdd(int user_id, int target_user_id,
                                 int comment_id, int reply_id, String reply_content) {
        if (null == article_data) {
            ToastUtils.showShort(R.string.exception_common_error);
            return;
        }

        showLoading(false);
        // Sends the reply with the ids chosen in onActivityResult; reply_id is 0 for a reply to a
        // top-level comment.
        addSubscription(HttpUtils.requestReplyAdd(user_id, target_user_id, comment_id, reply_id, reply_content).subscribe(new CommonSubscriber<ReplyBean>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable ex) {
                hideLoading();
                CustomCenterToast.show(ArticleDetailActivity.this, ex.getMessage());
                // 重新返回输入框
                launchContentInput(target_user_name, reply_content);
            }

            @Override
            public void onSuccess(ReplyBean bean) {
                // 清理target_user_id之类的数据
                ArticleDetailActivity.this.target_user_id = -1;
                target_comment_id = -1;
                target_reply_id = -1;
                target_user_name = null;
                // 通知web数据刷新
                webReloadCommentList();

                hideLoading();
                CustomCenterToast.show(ArticleDetailActivity.this, R.string.text_comment_success);
            }
        }));
    }

    /**
     * 分享+1
     */
    private void requestShareAdd() {
        Observable<BaseResult<String>> observable;
        // Records one share of this article for the current user.
        observable = HttpUtils.requestShareRecordAdd(user_info.getId(), article_data.getId(), BaseOptTypeEnum.ARTICLE);
        addSubscription(observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onSuccess(String data) {
                // Unlike like and collect, the local share count grows only after success; errors
                // are ignored and the count stays as it was.
                article_data.setShare(article_data.getShare() + 1);
                updateShareData();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable ex) {
            }
        }));
    }

    /**
     * 更新点赞成员内容
     */
    private void updateArticleLikeData() {
        // Bridge methods run off the main thread, so all three refresh helpers post to the UI
        // thread. When called from the UI thread, runOnUiThread runs the block at once. With no
        // article, they show an unselected marker and "0".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != article_data) {
                    ivLikeMarker.setSelected(article_data.isLike());
                    tvLikeCount.setText(CommonUtils.getCountStr(article_data.getLike()));
                } else {
                    ivLikeMarker.setSelected(false);
                    tvLikeCount.setText("0");
                }
            }
        });
    }

    /**
     * 更新收藏成员内容
     */
    private void updateArticleCollectData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != article_data) {
                    ivCollectMarker.setSelected(article_data.isCollect());
                    tvCollectCount.setText(CommonUtils.getCountStr(article_data.getCollect()));
                } else {
                    ivCollectMarker.setSelected(false);
                    tvCollectCount.setText("0");
                }
            }
        });
    }

    /**
     * 更新分享成员内容
     */
    private void updateShareData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != article_data) {
                    tvShareCount.setText(CommonUtils.getCountStr(article_data.getShare()));
                } else {
                    tvShareCount.setText("0");
                }
            }
        });
    }

    /**
     * 弹出分享
     */
    private void showShareOptionDialog() {
        // Dialog that closes on any option click or outside tap, offers report and copy, and hides
        // download and delete.
        ShareOptionDialog2.Builder builder = new ShareOptionDialog2.Builder();
        ShareOptionDialog2 dialog = builder
                .clickDismiss(true)
                .cancelOutside(true)
                .reportEnable(true)
                .downloadEnable(false)
                .copyEnable(true)
                .deleteEnable(false)
                .setTitleRes(R.string.text_share_with_friend)
                .setOnShareOptionClickListener(new ShareOptionDialog2.SimpleShareOptionClickListener() {
                    @Override
                    public void onWechatFriend() {
                        super.onWechatFriend();
                        // Each share option calls the base listener first and then its own
                        // handler.
                        handleShareArticle2Wechat();
                    }

                    @Override
                    public void onWechatMoment() {
                        super.onWechatMoment();
                        handleShareArticle2WechatMoment();
                    }

                    @Override
                    public void onQQFriend() {
                        super.onQQFriend();
                        handleShareArticle2QQ();
                    }

                    @Override
                    public void onQQZone() {
                        super.onQQZone();
                        handleShareArticle2QQZone();
                    }

                    @Override
                    public void onCopy() {
                        super.onCopy();
                        handleCopyArticleLink();
                    }

                    @Override
                    public void onCollect() {
                        super.onCollect();
                        // Collect in the dialog toggles exactly as the toolbar button does,
                        // including the optimistic update and the revert.
                        handleCollectAction();
                    }

                    @Override
                    public void onReport() {
                        super.onReport();
                        // Opens the report page for this article.
                        launchInformant(ArticleDetailActivity.this);
                    }
                }).build();
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Each share handler passes the thumbnail, the fixed title, the article title and the share
     * link, then records a share. The record is requested as soon as the share call returns; the
     * share outcome is not checked here.
     */
    private void handleShareArticle2Wechat() {
        UMengUtils.share2Wechat(activity,
                getShareThumb(),
                getShareTitle(),
                article_data.getTitle(),
                getShareUrl());
        requestShareAdd();
    }

    private void handleShareArticle2WechatMoment() {
        UMengUtils.share2WechatMoment(activity,
                getShareThumb(),
                getShareTitle(),
                article_data.getTitle(),
                getShareUrl());
        requestShareAdd();
    }

    private void handleShareArticle2QQ() {
        UMengUtils.share2QQ(activity,
                getShareThumb(),
                getShareTitle(),
                article_data.getTitle(),
                getShareUrl());
        requestShareAdd();
    }

    private void handleShareArticle2QQZone() {
        UMengUtils.share2QQZone(activity,
                getShareThumb(),
                getShareTitle(),
                article_data.getTitle(),
                getShareUrl());
        requestShareAdd();
    }

    /**
     * Puts the share link on the clipboard under a fixed label and confirms with a centred toast.
     */
    private void handleCopyArticleLink() {
        CommonUtils.copyContent2Clipboard(activity, "游必知", getShareUrl());
        CustomCenterToast.show(ArticleDetailActivity.this, R.string.text_copy_to_clipboard_success);
    }

    /**
     * Opens the report form for this article's id, tagged with the ARTICLE type code.
     */
    public void launchInformant(BaseActivity activity) {
        AppRouteUtils.launchSimpleReport(activity, article_data.getId(), BaseOptTypeEnum.ARTICLE.getCode());
    }

    private void launchCommentInputPage() {
        // Uses request code 104, the only code onActivityResult acts on.
        AppRouteUtils.launchContentInput(this, null, null, 104);
    }

    private void launchContentInput(String target_name, String reply_content) {
        // Opens the text input page with an optional target name and prefilled text. The toolbar
        // passes both as null; a failed reply passes the old values.
        AppRouteUtils.launchInput(this, target_name, reply_content, false);
    }

    private void launchCommentListPage(int target_id) {
        // Passes the target id and the ARTICLE type in a bundle to the comment list route.
        Bundle bundle = new Bundle();
        bundle.putInt("target_id", target_id);
        bundle.putSerializable("base_opt_type", BaseOptTypeEnum.ARTICLE);
        ARouterUtils.navigation("/module_comment/CommentListActivity", bundle);
    }

    private void launchUserHomePage(int target_user_id) {
        AppRouteUtils.launchUserHomePage(this, target_user_id);
    }

    private void webReloadCommentList() {
        // Loading a javascript: URL calls the page's reloadCommentList function, so the web
        // comment list picks up a new comment or reply.
        if (null != agent_web)
            agent_web.getUrlLoader().loadUrl("javascript:reloadCommentList()");
    }

    class ArticleJSInterface {
        private BaseActivity activity;

        ArticleJSInterface(BaseActivity activity) {
            this.activity = activity;
        }

        /**
         * The page pushes the server's current counts and flags. The flags arrive as ints and go
         * to setIs_like and setIs_collect; the article id is also copied into the target id.
         */
        @JavascriptInterface
        public void transmitArticleDetailData(int article_id,
                                              int user_id,
                                              int like_count,
                                              int is_like,
                                              int collect_count,
                                              int is_collect,
                                              int share_count) {
            LogUtils.iTag(TAG, "transmitArticleDetailData has been touch ->" +
                    " article_id = " + article_id +
                    " user_id = " + user_id +
                    " like_count = " + like_count +
                    " is_like = " + is_like +
                    " collect_count = " + collect_count +
                    " is_collect = " + is_collect +
                    " share_count = " + share_count);

            // Creates an entity if none exists, then overwrites only the fields named here, so
            // other intent values such as the cover and title remain.
            if (null == article_data)
                article_data = new ArticleEntity();
            article_data.setId(article_id);

            article_data.setTarget_id(article_id);
            article_data.setUser_id(user_id);
            article_data.setLike(like_count);
            article_data.setIs_like(is_like);
            article_data.setCollect(collect_count);
            article_data.setIs_collect(is_collect);
            article_data.setShare(share_count);

            updateArticleLikeData();
            updateArticleCollectData();
            updateShareData();
        }

        /**
         * Same as transmitArticleDetailData, but it also takes the cover and the description,
         * which becomes the title used when sharing.
         */
        @JavascriptInterface
        public void transmitArticleDetailDataNew(
                int article_id,
                String cover,
                String desc,
                int user_id,
                int like_count,
                int is_like,
                int collect_count,
                int is_collect,
                int share_count) {
            LogUtils.iTag(TAG, "transmitArticleDetailData has been touch ->" +
                    " article_id = " + article_id +
                    " cover = " + cover +
                    " desc = " + desc +
                    " user_id = " + user_id +
                    " like_count = " + like_count +
                    " is_like = " + is_like +
                    " collect_count = " + collect_count +
                    " is_collect = " + is_collect +
                    " share_count = " + share_count);

            if (null == article_data)
                article_data = new ArticleEntity();
            article_data.setId(article_id);
            article_data.setTarget_id(article_id);
            // 去掉首尾包裹的引号
            String cover_copy = cover.substring(1, cover.length() - 1);
            article_data.setCover(cover_copy);
            String desc_copy = desc.substring(1, desc.length() - 1);
            article_data.setTitle(desc_copy);

            article_data.setUser_id(user_id);
            article_data.setLike(like_count);
            article_data.setIs_like(is_like);
            article_data.setCollect(collect_count);
            article_data.setIs_collect(is_collect);
            article_data.setShare(share_count);

            updateArticleLikeData();
            updateArticleCollectData();
            updateShareData();
        }

        /**
         * Returns JSON with the current user id and token for the page. A negative id is clamped,
         * so -1 is sent as 0.
         */
        @JavascriptInterface
        public String loadHtml() {
            ParamsBuilder pb = new ParamsBuilder();
            String json = GsonUtils.toJson(pb.putInt("curr_user_id", Math.max(user_info.getId(), 0), false)
                    .putString("token", user_info.getToken(), true).getParams());
            LogUtils.iTag(TAG, "loadHtml has been touch");
            return json;
        }

        @JavascriptInterface
        public void lookMoreComment() {
            // Opens the full comment list for this article and its author, or shows an error toast
            // when there is no article.
            if (null != article_data) {
                AppRouteUtils.launchAllComment(activity, article_data.getId(), article_data.getUser_id(),
                        BaseOptTypeEnum.ARTICLE.getCode());
            } else {
                CustomCenterToast.show(activity, R.string.exception_common_error);
            }
        }

        @JavascriptInterface
        public void launchAllCommentPage() {
            LogUtils.iTag(TAG, "launchAllCommentPage has been touch");
            if (null != article_data) {
                AppRouteUtils.launchAllComment(activity, article_data.getId(), article_data.getUser_id(),
                        BaseOptTypeEnum.ARTICLE.getCode());
            } else {
                CustomCenterToast.show(activity, R.string.exception_common_error);
            }
        }

        @JavascriptInterface
        public void launchAllReplyPage(String comment_info) {
            LogUtils.iTag(TAG, "comment_info : " + comment_info);
            // The page sends the comment as JSON, which is parsed into a CommentBean for the reply
            // list. A null or empty string shows an error toast instead.
            if (!TextUtils.isEmpty(comment_info)) {
                CommentBean comment = GsonUtils.fromJson(comment_info, CommentBean.class);
                AppRouteUtils.launchAllReply(activity, comment);
            } else {
                CustomCenterToast.show(activity, R.string.exception_common_error);
            }
        }

        @JavascriptInterface
        public void launchUserHomePage(int target_user_id) {
            // Opens the profile of the user tapped in the page.
            AppRouteUtils.launchUserHomePage(activity, target_user_id);
        }

        @JavascriptInterface
        public void writeComment() {
            // The comment input is opened with request code 104. The result becomes a plain
            // comment provided target_comment_id is 0 or below.
            launchCommentInputPage();
        }

        /**
         * Records all four target fields before opening the input page. Example: (7, name, 12, 30)
         * makes onActivityResult reply to reply 30 under comment 12.
         */
        @JavascriptInterface
        public void writeReply(int target_user_id,
                               String target_user_name,
                               int target_comment_id,
                               int target_reply_id) {
            // 记录下资料
            ArticleDetailActivity.this.target_user_id = target_user_id;
            ArticleDetailActivity.this.target_user_name = target_user_name;
            ArticleDetailActivity.this.target_comment_id = target_comment_id;
            ArticleDetailActivity.this.target_reply_id = target_reply_id;

            LogUtils.iTag(TAG, "writeReply work" +
                    " user_id = " + target_user_id +
                    " user_name = " + target_user_name +
                    " comment_id = " + target_comment_id +
                    " reply_id = " + target_reply_id);

            // 进入文字输入框
            AppRouteUtils.launchInput(ArticleDetailActivity.this, target_user_name, null, false);
        }

        @JavascriptInterface
        public void firstLevelReview(int user_id, int comment_id, int reply_id, String user_name) {
            // 记录下资料
            target_user_id = user_id;
            target_comment_id = comment_id;
            target_user_name = user_name;

            // 进入文字输入框
            AppRouteUtils.launchInput(ArticleDetailActivity.this, user_name, null, false);
        }

        @JavascriptInterface
        public void shareArticle() {
            showShareOptionDialog();
        }
    }
}
