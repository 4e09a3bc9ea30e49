/*
 * Loads one feedback record by the id passed in the launching intent and renders it into the
 * scroll view. initializeData checks the id, then requestFeedbackDetail fetches the record. On
 * success the reply flag picks one of two layouts, each filled by its own update method; on error
 * the screen closes. Both layouts show title, phone and content and, when images exist, a
 * four-column grid of previews with deletion turned off. The replied layout also shows the first
 * reply with its author and date.
 */
package com.talrario.module_personal_center.activity.feedback;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.FeedbackEntity;
import com.talrario.lib_project_common.model.FeedbackReplyEntity;
import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.DateUtils;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.ItemDecoration.GridItemDecoration;
import com.talrario.module_personal_center.R;
import com.talrario.module_personal_center.adapter.FeedbackPreviewAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

/**
 * 反馈详情
 */
@Route(path = "/module_personal_center/FeedbackDetailActivity")
public class FeedbackDetailActivity extends BaseToolbarActivity<CustomToolBar> {
    /**
     * Container that receives whichever detail layout is inflated after the request succeeds; set
     * in initializeRes, so rendering needs that step to have run first.
     */
    private NestedScrollView nScroll;
    /**
     * Preview adapter of the most recently rendered image grid; each render that has images
     * replaces it.
     */
    private FeedbackPreviewAdapter feedbackPreviewAdapter;
    /**
     * Server id of the feedback shown; set once in initializeData and sent as the request
     * parameter.
     */
    private int feedback_id;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_feedback_detail;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();

        nScroll = findView(R.id.n_scroll);
    }

    @Override
    protected void initializeData() {
        feedback_id = getIntent().getIntExtra("feedback_id", -1);
        // The default -1 means a missing extra falls into this branch too, so the toast and finish
        // stop the screen before any network call.
        if (feedback_id <= 0) {
            ToastUtils.showShort(R.string.exception_common_error);
            finish();
            return;
        }
        requestFeedbackDetail();
    }

    private void requestFeedbackDetail() {
        // The loading indicator is hidden only in onSuccess; the error path closes the activity
        // instead.
        showLoading();

        // addSubscription registers the request with the base activity; the callbacks below run
        // the render methods, which inflate into nScroll.
        addSubscription(HttpUtils.requestFeedbackDetail(feedback_id).subscribe(new CommonSubscriber<FeedbackEntity>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                ToastUtils.showShort(throwable.getMessage());
                // A failed load leaves nothing to show, so the screen closes right after the
                // message.
                finish();
            }

            @Override
            public void onSuccess(FeedbackEntity data) {
                // The reply flag alone decides the layout; a replied record with an empty reply
                // list still uses the replied layout and only hides its reply block.
                if (!data.isReply()) {
                    updateNoReply(data);
                } else {
                    updateReplied(data);
                }
                hideLoading();
            }
        }));
    }

    /**
     * 未回复
     */
    private void updateNoReply(FeedbackEntity feedbackEntity) {
        // Passing nScroll as root attaches the inflated layout to it and returns nScroll itself,
        // so the lookups below search the new content through the scroll view.
        View view = getLayoutInflater().inflate(R.layout.layout_feedback_detailed_no_reply, nScroll);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvMobile = view.findViewById(R.id.tv_mobile);
        TextView tvStatus = view.findViewById(R.id.tv_status);
        TextView tvFeedback = view.findViewById(R.id.tv_feedback);
        RelativeLayout rlMediaTips = view.findViewById(R.id.rl_media_tips);
        RecyclerView rvMedia = view.findViewById(R.id.rv_media);

        tvTitle.setText(feedbackEntity.getTitle());
        tvMobile.setText(feedbackEntity.getTelephone());
        tvStatus.setText(feedbackEntity.isReply()?R.string.text_replied:R.string.text_no_reply);
        tvFeedback.setText(feedbackEntity.getContent());
        // With no images, both the media heading and the grid are hidden and the method returns
        // before any adapter is built.
        if (feedbackEntity.getImage_list() == null || feedbackEntity.getImage_list().isEmpty()) {
            rlMediaTips.setVisibility(View.GONE);
            rvMedia.setVisibility(View.GONE);
            return;
        } else {
            rlMediaTips.setVisibility(View.VISIBLE);
            rvMedia.setVisibility(View.VISIBLE);
        }
        // Four columns; the decoration reads its span count from this manager so its spacing
        // matches the column count, with no top space and the w_10 and h_12 dimensions for the
        // horizontal and bottom gaps.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        rvMedia.addItemDecoration(new GridItemDecoration.Builder()
                .setSpace_count(gridLayoutManager.getSpanCount())
                .setSpace(getResources().getDimensionPixelSize(R.dimen.w_10))
                .setSpace_top(0)
                .setSpace_bot(getResources().getDimensionPixelSize(R.dimen.h_12))
                .build());
        rvMedia.setLayoutManager(gridLayoutManager);

        List<PictureBean> pictureBeans = new ArrayList<>();
        // Each image string becomes a PictureBean whose origin path is that string and whose item
        // type is 2, kept in the order the server returned.
        for (String image : feedbackEntity.getImage_list()) {
            PictureBean pictureBean = new PictureBean();
            pictureBean.setOriginPath(image);
            pictureBean.setItemType(2);
            pictureBeans.add(pictureBean);
        }
        feedbackPreviewAdapter = new FeedbackPreviewAdapter(pictureBeans);
        // Previews are read-only on this screen, so the adapter is told not to offer deletion.
        feedbackPreviewAdapter.setNeedDelete(false);
        // Taps on a preview go to a handler with an empty body.
        feedbackPreviewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        rvMedia.setAdapter(feedbackPreviewAdapter);
    }

    /**
     * 已回复
     */
    private void updateReplied(FeedbackEntity feedbackEntity) {
        View view = getLayoutInflater().inflate(R.layout.layout_feedback_detailed_replied, nScroll);

        LinearLayout llReply = view.findViewById(R.id.ll_reply);
        TextView tvReplyContent = view.findViewById(R.id.tv_reply_content);
        TextView tvReplyUserName = view.findViewById(R.id.tv_reply_user_name);
        TextView tvReplyCreateTime = view.findViewById(R.id.tv_reply_create_time);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvMobile = view.findViewById(R.id.tv_mobile);
        TextView tvFeedback = view.findViewById(R.id.tv_feedback);
        RecyclerView rvMedia = view.findViewById(R.id.rv_media);

        // A null or empty reply list hides the reply block while the rest of the record still
        // renders below.
        if (feedbackEntity.getReply_list() == null || feedbackEntity.getReply_list().isEmpty()) {
            llReply.setVisibility(View.GONE);
        } else {
            llReply.setVisibility(View.VISIBLE);
            // Only the first reply is shown, even when the list holds more.
            FeedbackReplyEntity replyEntity = feedbackEntity.getReply_list().get(0);
            tvReplyContent.setText(replyEntity.getContent());
            tvReplyUserName.setText(replyEntity.getAuthor());
            // create_time is taken as seconds and multiplied by 1000L to give Date its
            // milliseconds; the long literal keeps the product in long arithmetic, so 1700000000
            // becomes 1700000000000 without wrapping.
            tvReplyCreateTime.setText(DateUtils.formatDate(new Date(replyEntity.getCreate_time() * 1000L), "yyyy年MM月d日"));
        }

        tvTitle.setText(feedbackEntity.getTitle());
        tvMobile.setText(feedbackEntity.getTelephone());
        tvFeedback.setText(feedbackEntity.getContent());

        // Same grid setup as the unreplied layout, but this layout has no separate media heading
        // to toggle.
        if (feedbackEntity.getImage_list() == null || feedbackEntity.getImage_list().isEmpty()) {
            rvMedia.setVisibility(View.GONE);
        } else {
            rvMedia.setVisibility(View.VISIBLE);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
            rvMedia.addItemDecoration(new GridItemDecoration.Builder()
                    .setSpace_count(gridLayoutManager.getSpanCount())
                    .setSpace(getResources().getDimensionPixelSize(R.dimen.w_10))
                    .setSpace_top(0)
                    .setSpace_bot(getResources().getDimensionPixelSize(R.dimen.h_12))
                    .build());
            rvMedia.setLayoutManager(gridLayoutManager);

            List<PictureBean> pictureBeans = new ArrayList<>();
            for (String image : feedbackEntity.getImage_list()) {
                PictureBean pictureBean = new PictureBean();
                pictureBean.setOriginPath(image);
                pictureBean.setItemType(2);
                pictureBeans.add(pictureBean);
            }
            feedbackPreviewAdapter = new FeedbackPreviewAdapter(pictureBeans);
            feedbackPreviewAdapter.setNeedDelete(false);
            feedbackPreviewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });

            rvMedia.setAdapter(feedbackPreviewAdapter);
        }
    }
}
