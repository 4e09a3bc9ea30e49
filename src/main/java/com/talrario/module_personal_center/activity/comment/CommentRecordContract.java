/*
 * Declares the two sides of the comment-record screen. The presenter side takes the requests the
 * view triggers: first load, paged fetches and deletion by list position. The view side takes the
 * callbacks the presenter uses to push rows, per-row changes, refresh and load-more states, and
 * toast messages.
 */
package com.talrario.module_personal_center.activity.comment;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.GainMsgEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface CommentRecordContract {

    interface ICommentRecordPresenter {

        void initializeExtra(BaseActivity activity);

        void requestCommentListData(boolean isRefresh, boolean showLoading);

        void handleCommentDelete(BaseActivity activity, int position);
    }

    interface ICommentRecordView extends IBaseView {

        void updateCommentRecordData(boolean isReplace, List<GainMsgEntity> data_list);

        void updateSingleCommentData(int index, boolean isDelete);

        void updateRefreshComplete();

        void updateLoadMoreDone(boolean isComplete);

        void updateLoadMoreFail();

        void toastMessage(@StringRes int msgResId);

        void toastMessage(String msgText);
    }

}
