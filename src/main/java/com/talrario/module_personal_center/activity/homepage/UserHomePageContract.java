/*
 * Declares the two sides of the home page screen. The view side offers setters for each header
 * field and callbacks that replace or append post rows and report refresh and load-more results.
 * The presenter side takes the launch intent and fetches statistics and paged post lists. It also
 * performs like and collect actions and opens detail, following and follower pages.
 */
package com.talrario.module_personal_center.activity.homepage;

import android.content.Intent;

import com.talrario.lib_project_common.model.base.BaseLogicBean;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

/**
 * 个人主页的逻辑抽象
 *
 */

public interface UserHomePageContract {

    interface IUserHomePageView extends IBaseView {

        void setUpHomePageHeaderAvatarView(String imgUrl);

        void setUpHomePageHeaderNickNameView(String nickName);

        void setUpHomePageHeaderIdiographView(String idiograph);

        void setUpHomePageHeaderPublishCountView(int publishCount);

        void setUpHomePageHeaderConcernCountView(int concernCount);

        void setUpHomePageHeaderFansCountView(int fansCount);

        void setUpHomePageHeaderCollectCountView(int collectCount);

        void setUpHomePageHeaderConcernStatusView(boolean isConcerned);

        void setUpHomePageHeaderConcernStatusVisibility(boolean isVisible);

        void setUpHomePageHeaderContactTargetVisibility(boolean isVisible);

        void updateHomePagePublishData(boolean isRefreshData, List<BaseLogicBean> dataList);

        /**
         * dataIndex counts data items only; an implementation must add any adapter header count
         * itself.
         */
        void updateSingleHomePagePublishDataView(int dataIndex);

        void updateRefreshComplete();

        void updateLoadMoreComplete();

        void updateLoadMoreFail();

        void updateLoadMoreEnd();

        void toastMessage(String msg);
    }

    interface IUserHomePagePresenter {

        void initializeExtra(Intent intent);

        void launchDetailPage(BaseActivity activity, int dataIndex);

        void requestUserStatisticsData();

        /**
         * isRefreshData selects whether the result replaces or appends rows; isNewRequest marks a
         * request starting over from the first page.
         */
        void requestUserPublishListData(boolean isRefreshData, boolean isNewRequest);

        void requestLikeAction(int dataIndex);

        void requestCollectAction(int dataIndex);

        void launchConcernListActivity();

        void launchFansListActivity();
    }
}
