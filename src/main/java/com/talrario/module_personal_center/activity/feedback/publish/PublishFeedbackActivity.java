/*
 * Shows the same feedback form as an MVP view. The activity only owns widgets and hands every user
 * action to PublishFeedbackPresenter, which keeps the picture list and runs submission. The
 * presenter pushes list changes back through updateMediaData and updateSingleMediaData. It reads
 * the inputs through the three getters and reports problems through toastMessage. It is built with
 * the launching Intent so that initializeExtra can read extras.
 */
package com.talrario.module_personal_center.activity.feedback.publish;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.ItemDecoration.GridItemDecoration;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_personal_center.R;
import com.talrario.module_personal_center.adapter.FeedbackPreviewAdapter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

/**
 * Registers the screen with ARouter under this path so other modules can open it by path string.
 */
@Route(extras = 0, path = "/module_personal_center/feedback/publish/PublishFeedbackActivity")
public class PublishFeedbackActivity extends BaseToolbarMvpActivity<CustomToolBar, PublishFeedbackPresenter> implements PublishFeedbackContract.IPublishFeedbackView {

    /*data*/
    private EditText etTitle, etMobile, etFeedback;
    private RecyclerView rvPreviewContainer;
    private Button btConfirm;

    private FeedbackPreviewAdapter feedbackPreviewAdapter;

    @Override
    protected PublishFeedbackPresenter initPresenter() {
        // Hands the presenter both this view and the launching Intent.
        return new PublishFeedbackPresenter(this, getIntent());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_publish_feedback;
    }


    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        etTitle = (EditText) findView(R.id.et_title);
        etMobile = (EditText) findView(R.id.et_mobile);
        etFeedback = (EditText) findView(R.id.et_feedback);
        rvPreviewContainer = (RecyclerView) findView(R.id.rv_preview_container);
        btConfirm = (Button) findView(R.id.bt_confirm);
        initializeMediaPreview();
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Cursors show only while the soft keyboard has a positive height, keeping all
                // three fields in step.
                etTitle.setCursorVisible(height > 0);
                etMobile.setCursorVisible(height > 0);
                etFeedback.setCursorVisible(height > 0);
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this activity so the presenter can work with it while it runs the confirm
                // flow.
                presenter.handleConfirm(PublishFeedbackActivity.this);
            }
        });
    }

    /**
     * 初始化图片预览
     */
    private void initializeMediaPreview() {
        GridLayoutManager manager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        rvPreviewContainer.setLayoutManager(manager);
        GridItemDecoration space = new GridItemDecoration.Builder()
                .setSpace_count(manager.getSpanCount())
                .setSpace(getResources().getDimensionPixelSize(R.dimen.w_10))
                .setSpace_top(0)
                .setSpace_bot(getResources().getDimensionPixelSize(R.dimen.h_12))
                .build();
        rvPreviewContainer.addItemDecoration(space);
        feedbackPreviewAdapter = new FeedbackPreviewAdapter(null);
        // The adapter position is passed straight to the presenter, which uses it as an index into
        // its own picture list.
        feedbackPreviewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //点击事件
                if (view.getId() == R.id.iv_image_preview) {
                    //点击图片，预览整个数据
                    presenter.launchMediaPreview(PublishFeedbackActivity.this, position);
                } else if (view.getId() == R.id.iv_image_preview_delete) {
                    //删除指定位置图片
                    presenter.deleteMedia(position);
                } else if (view.getId() == R.id.iv_footer) {
                    //点击添加图片
                    presenter.launchMediaSelector(PublishFeedbackActivity.this);
                }
            }
        });
        rvPreviewContainer.setAdapter(feedbackPreviewAdapter);
    }

    @Override
    protected void initializeData() {
        // Initial picture data comes back from the presenter through updateMediaData.
        presenter.initializeExtra();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, so the presenter decides which
        // codes it handles.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateMediaData(List<PictureBean> list) {
        // The null check covers presenter calls that arrive before initializeMediaPreview has
        // created the adapter.
        if (null != feedbackPreviewAdapter) feedbackPreviewAdapter.replaceData(list);
    }

    @Override
    public void updateSingleMediaData(int position, boolean isRemove) {
        if (null == feedbackPreviewAdapter) return;
        // Only removal is animated, and isRemove false does nothing. The presenter must already
        // have removed the entry from the list backing the adapter, or the row count and data will
        // disagree.
        if (isRemove) feedbackPreviewAdapter.notifyItemRemoved(position);
    }

    @Override
    public String getFeedbackTitle() {
        // Returns the raw text without trimming, so a value of only spaces is not empty here.
        return etTitle.getText().toString();
    }

    @Override
    public String getFeedbackMobile() {
        return etMobile.getText().toString();
    }

    @Override
    public String getFeedbackDetailed() {
        return etFeedback.getText().toString();
    }

    @Override
    public void toastMessage(int resId) {
        CustomCenterToast.show(this, resId);
    }

    @Override
    public void toastMessage(String toastContent) {
        // Empty or null messages are dropped silently, while the resource-id overload always shows
        // a toast.
        if (!TextUtils.isEmpty(toastContent)) CustomCenterToast.show(this, toastContent);
    }
}
