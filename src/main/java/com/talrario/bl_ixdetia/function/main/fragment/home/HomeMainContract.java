/*
 * Defines the home screen's presenter–view contract: the view forwards taps and refreshes to the
 * presenter, and the presenter pushes lists and paging states back through the view methods. In
 * the paged calls, true asks for a fresh first page that replaces what is shown, and false asks
 * for the next page to append.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.HomeRecommendEntity;
import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.model.ProductEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface HomeMainContract {

    interface IHomeMainPresenter{

        //请求全部数据
        void requestAllData();

        //初始化拓展
        void initializeExtras();

        //跳转到单天日程
        void launchDayJourney(BaseActivity activity,int index);

        //跳转到日程记录列表
        void launchIncreaseJourney(BaseActivity activity);

        //删除具体的日程数据
        void requestDeleteJourneyData(int index);

        //请求日程数据
        void requestJourneyData(boolean asNewData);

        //请求推荐景点的数据
        void requestScenicRecommend(boolean asNewData);

        /**
         * Loads the shared recommendation feed; the fragment's load-more listener passes false, so
         * the next page is appended.
         */
        void requestCommonRecomment(boolean asNewData);

        //根据类型进入到具体的页面
        void launchByTargetType(BaseActivity ac, int pos);

        //跳转到个人主页
        void launchPersonalHomePage(BaseActivity ac,int pos);

        //进入到景点列表
        void launchScenicProductList(BaseActivity ac);

        //进入到景点的具体信息
        void launchScenicProductDetail(BaseActivity ac,int pos);

        //请求喜欢or取消喜欢
        void requestCommonRecommendDataLikeAction(int pos);
    }

    interface IHomeMainView extends IBaseView {

        //停止刷新状态
        void updateRefreshFinish();

        //改变预览头部
        void updateJourneyPreviewHeaderVisible(boolean isContinueData);

        //刷新日程预览
        void updateJourneyData(boolean asNewData,List<JourneyEntity> journeys);

        //刷新景区推荐
        void updateProductRecommendData(boolean asNewData,List<ProductEntity> products);

        //刷新共同推荐的数据
        void updateCommonRecommendData(boolean asNewData,List<HomeRecommendEntity> entities);

        /**
         * Redraws only the recommendation item at pos and leaves the rest of the list's data as it
         * is.
         */
        void updateSingleCommonRecommendData(int pos);

        //设置尾部是否显示
        void updateJourneyIncreaseFooterVisible(boolean isShow);

        //状态--日程预览上拉加载完毕--成功
        void updateJourneyLoadMoreCompleted(  );

        //状态--日程预览上拉加载完毕--剩余无数据或失败
        void updateJourneyLoadMoreEnd();

        //状态--共同推荐上拉加载完毕--成功
        void updateRecommendLoadMoreCompleted();

        //状态--共同推荐上拉加载完毕--剩余无数据或失败
        void updateRecommendLoadMoreEnd();

        //更新移除日程数据
        void updateDeleteJourneyData(int pos);

        /**
         * Shows a short toast from a string resource; the String overload below skips null or
         * empty text.
         */
        void toastMessage(@StringRes int msgId);

        void toastMessage(String msg);
    }
}
