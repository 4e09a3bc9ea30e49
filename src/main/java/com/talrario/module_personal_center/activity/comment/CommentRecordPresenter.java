/*
 * Loads the current user's comment records ten at a time and keeps its own list of every loaded
 * item. It also deletes an item or opens the content that item belongs to. initializeExtra must
 * run first, because it reads the global user info and creates the list that the fetch, delete and
 * launch methods all rely on. Paging state lives in curr_page and page_count and advances only on
 * successful responses. Each result is mirrored to the view through the contract callbacks, so the
 * view's rows and this list stay in the same order.
 */
package com.talrario.module_personal_center.activity.comment;

import android.content.Intent;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.GainMsgEntity;
import com.talrario.lib_project_common.model.SourceEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.VideoDataHelper;
import com.talrario.module_personal_center.R;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;

public class CommentRecordPresenter extends BasePresenter<CommentRecordContract.ICommentRecordView>
        implements CommentRecordContract.ICommentRecordPresenter {

    /**
     * Holds the next page to ask for on load-more: after each success it is set to the server's
     * current page plus one. It stays 0 until the first response.
     */
    private int curr_page = 0;
    /**
     * Total pages reported by the last successful response; load-more ends once curr_page exceeds
     * it.
     */
    private int page_count = 0;

    private Intent intent;

    private UserInfoEntity user_info;
    /**
     * Holds every loaded item in display order. Positions from the view index into it, so it must
     * change in step with the adapter.
     */
    private List<GainMsgEntity> data_list;

    CommentRecordPresenter(CommentRecordContract.ICommentRecordView view, Intent intent) {
        super(view);
        this.intent = intent;
    }

    @Override
    public void initializeExtra(BaseActivity activity) {
        user_info = AppLogicHelper.getGlobalUserInfo();
        data_list = new ArrayList<>();

        requestCommentListData(true, true);
    }

    @Override
    public void requestCommentListData(boolean isRefresh, boolean showLoading) {
        if (showLoading) {
            getView().showLoading();
        }

        // A refresh always asks for page 1, and load-more asks for curr_page; page size is fixed
        // at 10. user_info must already be set by initializeExtra.
        Observable<BaseResult<BasePagingResult<GainMsgEntity>>> observable = HttpUtils.requestCommonGetMyComments(
                user_info.getId(), isRefresh ? 1 : curr_page, 10);
        addSubscription(observable.subscribe(new CommonSubscriber<BasePagingResult<GainMsgEntity>>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                // On failure both the refresh and the load-more states are ended, because this
                // callback does not know which one started the request. The page counters are left
                // unchanged, so a retry asks for the same page.
                getView().toastMessage(responseThrowable.getMessage());
                getView().updateRefreshComplete();
                getView().updateLoadMoreFail();
                getView().hideLoading();
            }

            @Override
            public void onSuccess(BasePagingResult<GainMsgEntity> data) {
                // Example: a response for page 3 of 3 sets curr_page to 4 and page_count to 3, and
                // since 4 > 3, load-more ends. Page 2 of 3 gives curr_page 3, which is not above
                // 3, so load-more stays on.
                curr_page = data.getCur_page() + 1;
                page_count = data.getPage_count();

                if (isRefresh) {
                    data_list.clear();
                }
                data_list.addAll(data.getData_list());

                // A refresh sends the whole rebuilt list so the view replaces its rows. Load-more
                // sends only the new page to append, matching what was just added to data_list.
                getView().updateCommentRecordData(isRefresh, isRefresh ? data_list : data.getData_list());
                getView().updateLoadMoreDone(curr_page > page_count);

                getView().updateRefreshComplete();
                getView().hideLoading();
            }
        }));
    }

    @Override
    public void handleCommentDelete(BaseActivity activity, int position) {
        // Positions outside the list only show a generic error toast and send no request.
        if (position >= 0 && position < data_list.size()) {
            getView().showLoading();
            GainMsgEntity curr_item = data_list.get(position);
            Observable<BaseResult<String>> delete_observable = null;
            // Comment deletions need the source id, the comment id and an operation type looked up
            // from target_type. Reply deletions need only the reply id. Items that are neither, or
            // that lack those parts, leave delete_observable null.
            if (curr_item.isCommentOpt() && curr_item.getSource() != null && curr_item.getComment() != null) {
                BaseOptTypeEnum opt_type = BaseOptTypeEnum.getTypeByCode(curr_item.getTarget_type());
                delete_observable = HttpUtils.requestCommentDelete(curr_item.getSource().getSource_id(), curr_item.getComment().getComment_id(), opt_type);
            } else if (curr_item.isReplyOpt() && curr_item.getReply() != null) {
                delete_observable = HttpUtils.requestReplyDelete(curr_item.getReply().getReply_id());
            }

            if (delete_observable == null) {
                getView().toastMessage(R.string.exception_common_error);
                getView().hideLoading();
                return;
            }

            addSubscription(delete_observable.subscribe(new CommonSubscriber<String>() {
                @Override
                public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                    getView().toastMessage(responseThrowable.getMessage());
                    getView().hideLoading();
                }

                @Override
                public void onSuccess(String data) {
                    // The item is removed by reference. The view then removes the same data index
                    // offset by its headers, which keeps both lists aligned.
                    data_list.remove(curr_item);
                    getView().updateSingleCommentData(position, true);
                    getView().toastMessage(R.string.text_data_delete_success);
                    getView().hideLoading();
                }
            }));
        } else {
            getView().toastMessage(R.string.exception_common_error);
        }
    }

    public void launchDetailPage(BaseActivity activity, int position) {
        // Dispatches on the clicked item's source type, and the list position is passed along to
        // each detail route.
        if (position >= 0 && position < data_list.size()) {
            GainMsgEntity curr_item = data_list.get(position);

            SourceEntity source_entity = curr_item.getSource();
            if (source_entity == null) {
                getView().toastMessage(R.string.exception_common_error);
            } else if (source_entity.getSource_type() == BaseOptTypeEnum.MOOD.getCode()) {
                AppRouteUtils.launchMoodDetail(activity, source_entity.getSource_id(), position);
            } else if (source_entity.getSource_type() == BaseOptTypeEnum.PRODUCT.getCode()) {
                AppRouteUtils.launchScenicProductDetail(activity, source_entity.getSource_id(), position);
            } else if (source_entity.getSource_type() == BaseOptTypeEnum.REVIEW.getCode()) {
                AppRouteUtils.launchReviewDetail(activity, source_entity.getSource_id(), position);
            } else if (source_entity.getSource_type() == BaseOptTypeEnum.ARTICLE.getCode()) {
                AppRouteUtils.launchArticleDetail(activity, source_entity.getSource_id(), position);
            } else if (source_entity.getSource_type() == BaseOptTypeEnum.VIDEO.getCode()) {
                // Videos open through the video helper with a single VideoEntity built from the
                // source fields. The source id fills both id and target_id.
                VideoEntity video_entity = new VideoEntity();
                video_entity.setId(curr_item.getSource().getSource_id());
                video_entity.setTarget_id(curr_item.getSource().getSource_id());
                video_entity.setUrl(curr_item.getSource().getSource_video_url());
                video_entity.setTitle(curr_item.getSource().getSource_content());
                video_entity.setUser_id(curr_item.getSource().getSource_user_id());
                video_entity.setUser_name(curr_item.getSource().getSource_user_name());
                VideoDataHelper.openWithSingleVideo(user_info.getId(), video_entity);
            } else if (source_entity.getSource_type() == BaseOptTypeEnum.RECOMMEND.getCode()) {

            }
        } else {
            getView().toastMessage(R.string.exception_common_error);
        }
    }

    public void requestDeleteSingleCommentData(int position) {

    }

}
