package com.talrario.module_message_center.broadcast;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.BroadcastEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

/**
 * Pairs the broadcast list view with its presenter. The view only renders what the presenter hands
 * it; the presenter owns the cached list and the unread count.
 */
public interface BroadcastContract {
    interface IBroadcastView extends IBaseView {
        /**
         * 更新广播Tab的View显示与隐藏
         * @param isShow true - 显示；false - 不显示
         */
        void updateBroadcastTabDotVisible(boolean isShow);

        /**
         * 更新整体的广播数据
         * @param isPullToRefresh true - 下拉刷新；false - 上滑加载更多
         * @param broadcastEntityList 需要更新的广播数据
         */
        void updateBroadcastData(boolean isPullToRefresh, List<BroadcastEntity> broadcastEntityList);

        /**
         * 更新指定一条广播通知数据
         * @param position 需要更新的一条广播数据所在的位置
         */
        void updateSingleBroadcastData(int position);

        /**
         * 刷新加载更多完成
         */
        void updateLoadMoreDone(boolean isEnd);
        /**
         * 弹吐司提示语
         */
        void toastMessage(@StringRes int msgRes);
        /**
         * Callers may pass an empty or null string; the fragment shows nothing in that case, so
         * raw error messages can be forwarded without checking.
         */
        void toastMessage(String msg);
    }

    /**
     * Index arguments refer to positions in the cached notification list, which is also the order
     * the view displays.
     */
    interface IBroadcastPresenter {
        /**
         * 初始化数据
         */
        void initializeData(BaseActivity activity);

        /**
         * 根据数据请求下游广播数据
         * @param isPullToRefresh true - 下拉刷新；false - 上拉加载更多
         * @param isShowLoading true - 加载条展示与否
         */
        void requestBroadcastData(boolean isPullToRefresh, boolean isShowLoading);

        /**
         * 查看指定的广播详情页面
         * @param index 需要查看的一条广播的下标
         */
        void launchDetail(BaseActivity activity, int index);

        /**
         * 设置所有的广播 - 已读
         */
        void readAllBroadcast();
    }
}
