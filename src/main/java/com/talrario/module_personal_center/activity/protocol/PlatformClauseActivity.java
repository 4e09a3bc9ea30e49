/*
 * Shows one of three bundled legal texts chosen by an integer intent extra. initializeData maps
 * the extra to a toolbar title and an asset file name, and loadProtocolData reads that asset on an
 * IO thread, then renders it as HTML in a scrollable text view on the main thread. A missing
 * extra, or a value outside the three constants, ends with an error toast and the activity
 * finishing.
 */
package com.talrario.module_personal_center.activity.protocol;

import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_personal_center.R;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Opened by this router path; callers must put the clause type under the "extra_clause_type" int
 * extra.
 */
@Route(path = "/module_personal_center/PlatformClauseActivity")
public class PlatformClauseActivity extends BaseToolbarActivity<CustomToolBar> {
    // 服务条款
    public static final int SERVICE_CLAUSE = 0;
    // 隐私政策
    public static final int PRIVACY_POLICY = 1;
    // 评论准则
    public static final int COMMENT_RULE = 2;

    private TextView tvContent;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_platform_clause;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        tvContent = (TextView) findView(R.id.tv_content);
        // Lets the TextView scroll its own long text without a surrounding scroll container.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initializeData() {
        String clause_file_name = "";

        // 判定类型
        int clause_type = getIntent().getIntExtra("extra_clause_type", -1);
        // -1 is the default returned when the extra is absent, so a launch without a type closes
        // the screen at once.
        if (clause_type == -1) {
            CustomCenterToast.show(this, R.string.exception_common_error);
            finish();
            return;
        }
        // 根据类型设置 TL 标题和查找对应到文件
        if (clause_type == SERVICE_CLAUSE) {
            getToolbar().setTitle(R.string.text_terms_of_platform_and_service_clause);
            clause_file_name = "service_clause.txt";
        } else if (clause_type == PRIVACY_POLICY) {
            getToolbar().setTitle(R.string.text_platform_privacy_policy);
            clause_file_name = "privacy_policy.txt";
        } else if (clause_type == COMMENT_RULE) {
            getToolbar().setTitle(R.string.text_review_and_comment_rules);
            clause_file_name = "review_and_comment_rule.txt";
        }
        // For a type such as 3 none of the branches match, the name stays empty, and
        // loadProtocolData shows the error and finishes.
        loadProtocolData(clause_file_name);
    }

    private void loadProtocolData(final String clause_file_name) {
        // Guards the unmatched-type case from initializeData, since opening an empty asset name
        // cannot yield a clause.
        if (TextUtils.isEmpty(clause_file_name)) {
            ToastUtils.showShort(R.string.exception_common_error);
            finish();
            return;
        }

        showLoading();
        // Work inside call runs on Schedulers.io, keeping asset reading off the main thread; the
        // result is delivered on the main thread where the TextView may be touched.
        addSubscription(Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The whole asset is read into one string decoded as UTF-8; a missing file or
                    // read error goes to onError.
                    subscriber.onNext(ConvertUtils.inputStream2String(getResources().getAssets().open(clause_file_name), "utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<String>() {
            @Override
            public void onNext(String content) {
                // The text is parsed as HTML in compact mode, so tags inside the asset become
                // formatting rather than literal characters.
                tvContent.setText(HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_COMPACT));
                hideLoading();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                ToastUtils.showShort(throwable.getMessage());
                hideLoading();
            }
        }));
    }

}
