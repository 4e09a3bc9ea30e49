package com.talrario.bl_ixdetia.function.main.fragment.discover_new.recommend;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.ReviewEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

/**
 * MVP contract between the recommend list fragment and its presenter.
 */
public interface DiscoverRecommendContract {

    interface IDiscoverRecommendView extends IBaseView {

        /**
         * 通知父级Fragment刷新完成
         */
        void updateRefreshCompleted();

        /**
         * 更新数据
         *
         * @param is_refresh   是下拉刷新，还是上滑加载。
         * @param recommendData 数据
         */
        void updateRecommendData(boolean is_refresh, List<ReviewEntity> recommendData);

        /**
         * 单条数据更新
         *
         * @param dataPosition 需要刷新的数据行位置
         */
        void updateSingleRecommendData(int dataPosition);

        /**
         * 上拉加载
         *
         * @param isEnd 是否已加载到最后一页
         */
        void updateLoadMoreDone(boolean isEnd);

        /**
         * 上拉加载失败
         */
        void updateLoadMoreFail();

        /**
         * 弹出自定义居中Toast
         *
         * @param stringResID stringResID 显示文本字符串的资源ID
         */
        void toastMessage(@StringRes int stringResID);

        /**
         * 弹出自定义居中Toast
         *
         * @param message message 普通字符串
         */
        void toastMessage(String message);
    }

    /**
     * Positions passed to these methods are data positions, not adapter positions that include
     * header rows.
     */
    interface IDiscoverRecommendPresenter {

        /**
         * 初始化数据
         */
        void initializeData();

        /**
         * 刷新列表数据
         *
         * @param showLoading 是否显示loading状态框
         */
        void refreshAllData(boolean showLoading);

        /**
         * 请求推荐数据
         *
         * @param isRefresh   是下拉刷新，还是上滑加载。
         * @param showLoading 是否显示loading状态框
         */
        void requestRecommendData(boolean isRefresh, boolean showLoading);

        /**
         * 处理关注事件
         *
         * @param dataPosition 当前操作item的位置
         */
        void handleConcernAction(int dataPosition);

        /**
         * 处理喜欢事件
         *
         * @param dataPosition 当前操作item的位置
         */
        void handleLikeAction(int dataPosition);

        /**
         * 启动用户页面
         *
         * @param activity     跳转的基类Activity
         * @param dataPosition 需要查看用户的位置
         */
        void launchUserHomePage(BaseActivity activity, int dataPosition);

        /**
         * 启动评论详情页面
         *
         * @param activity     跳转的基类Activity
         * @param dataPosition 需要查看详情评论的位置
         */
        void launchDetailPage(BaseActivity activity, int dataPosition);
    }
}
