/*
 * Defines the two halves of the publish-record MVP pair: the presenter receives user actions from
 * PublishRecordActivity, loading pages, opening details, deleting and liking, and the view takes
 * back page data, single-row changes, paging states and display flags.
 */
package com.talrario.module_personal_center.activity.publish;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.base.BaseLogicBean;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface PublishRecordContract {
    interface IPublishRecordPresenter {
        void initializeExtra();

        // 请求发布数据
        void requestPublishData(boolean refresh, boolean showLoading);

        // 请求发布，按照类型
        void requestPublishData(boolean refresh, BaseOptTypeEnum optType, boolean showLoading);

        // 启动详细界面
        void launchDetailPage(BaseActivity activity, int index);

        /**
         * Index is the position in the data list; adding the header offset is left to
         * updateSinglePublishData.
         */
        void handleDelete(int index);

        // 处理审核按钮点击
        void handleAuditClickAction(int index);

        // 处理点赞 (喜欢)
        void handleLikeAction(int index);
    }

    interface IPublishRecordView extends IBaseView {
        /**
         * True selects the "my publish" title in the activity, false the general publish-record
         * title.
         */
        void updateTitle(boolean showSelf);

        // 刷新完成
        void updateRefreshComplete();

        // 加载更多完成
        void updateLoadMoreDone(boolean noMore);

        // 加载更多失败
        void updateLoadMoreFail();

        // 更新发布数据
        void updatePublishData(boolean refresh, List<BaseLogicBean> list);

        // 更新单个发布数据实体
        void updateSinglePublishData(int index, boolean delete);

        // 更新固定类型
        void updatePublishDataFixedType(boolean fixedType);

        // 更新发布数据展示审核传递
        void updatePublishDateShowAudit(boolean showAudit);

        // 更新展示删除按钮
        void updatePublishDataShowDelete(boolean showDelete);

        // 展示审核不通告原因
        void showAuditContentDialog(String content);

        // 关闭 Activity
        void closeActivity();

        /**
         * Takes a string resource id; the String overload below skips empty text.
         */
        void toastMessage(@StringRes int res_id);

        void toastMessage(String message);
    }
}
