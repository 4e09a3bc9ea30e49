/*
 * Defines the two interfaces of the user home page. The view side only takes display updates:
 * header text and images, counts, button visibility, list modes, whole pages, single-row changes,
 * load-more state and toasts. The presenter side takes user actions: reading extras, requesting
 * record pages by type, fetching statistics, follow, like and delete by list position, and opening
 * detail and record pages from a given activity.
 */
package com.talrario.module_personal_center.activity.home_page;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.base.BaseLogicBean;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

/**
 * 用户个人主页契约
 */
public interface UserHomePageContract {

    /**
     * The activity implements this. List updates go through its adapter, and single-row positions
     * are given without header views.
     */
    interface IUserHomePageView extends IBaseView {
        /**
         *  @Description: 更新标题
         */
        void updateTitle(String title);

        /**
         *  @Description: 更新用户关注情况
         */
        void updateUserConcernStatus(boolean hasConcern);

        /**
         *  @Description: 更新用户头像
         */
        void updateUserAvatar(String url);

        /**
         *  @Description: 更新用户昵称
         */
        void updateUserName(String userName);

        /**
         *  @Description: 更新用户个性签名
         */
        void updateIdiograph(String idiograph);

        /**
         *  @Description: 更新用户发表数目
         */
        void updatePublishCount(int count);

        /**
         *  @Description: 更新用户关注别人数目
         */
        void updateConcernCount(int count);

        /**
         *  @Description: 更新用户粉丝数目
         */
        void updateFansCount(int count);

        /**
         *  @Description: 更新用户收藏数目
         */
        void updateCollectCount(int count);

        /**
         *  @Description: 更新用户动作按钮是否可见
         */
        void updateUserActionBtnVisible(boolean visible);

        /**
         *  @Description: 更新数据删除模式
         */
        void updateDataDeleteMode(boolean isDelete);

        /**
         *  @Description: 更新数据标签模式
         */
        void updateDataLabelMode(boolean isLabel);

        /**
         *  @Description: 更新数据审核模式
         */
        void updateDataAuditMode(boolean isAudit);

        /**
         *  @Description: 更新用户个人内容页的数据信息
         */
        void updateUserPageData(boolean isRefresh, List<BaseLogicBean> dataList);

        /**
         *  @Description: 更新列表某一条目
         */
        void updateSingleData(int position, boolean isRemove);

        /**
         *  @Description: 更新加载更多完成
         */
        void updateLoadMoreDone(boolean isOver);

        /**
         *  @Description: 更新加载失败
         */
        void updateLoadMoreFail();

        /**
         * Shows a message taken from a string resource id.
         */
        void toastMessage(@StringRes int messageId);

        /**
         * Shows a literal message; the activity ignores null or empty text.
         */
        void toastMessage(String message);
    }

    /**
     * The presenter implements this. The activity calls requestUserPageData with isRefresh true
     * and a type when a tab is selected, and with isRefresh false, a null type and needLoading
     * false for load-more.
     */
    interface IUserHomePagePresenter {
        /**
         *  @Description: 初始化额外参数
         */
        void initializeExtra();

        /**
         *  @Description: 请求用户个人主页数据
         */
        void requestUserPageData(boolean isRefresh, BaseOptTypeEnum optType, boolean needLoading);

        /**
         *  @Description: 请求用户统计数据
         */
        void requestUserStatisticsData();

        /**
         *  @Description: 处理用户关注行为
         */
        void handleConcernAction();

        /**
         *  @Description: 处理点赞行为
         */
        void handleLikeAction(int position);

        /**
         *  @Description: 处理删除条目
         */
        void handleDelete(int position);

        /**
         *  @Description: 跳转至详情页面
         */
        void launchDetailPage(BaseActivity activity, int position);

        /**
         *  @Description: 启动发表记录页面
         */
        void launchPublishRecord(BaseActivity activity);

        /**
         *  @Description: 启动关注记录页面
         */
        void launchConcernRecord(BaseActivity activity);

        /**
         *  @Description: 启动粉丝记录页面
         */
        void launchFansRecord(BaseActivity activity);

        /**
         *  @Description: 启动收藏记录页面
         */
        void launchCollectRecord(BaseActivity activity);
    }
}
