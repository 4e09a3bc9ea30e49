package com.talrario.module_personal_center.activity.collect;

import android.content.Intent;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.base.BaseLogicBean;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

/**
 * 收藏记录契约
 *
 * @file CollectRecordContract
 */
public interface CollectRecordContract {
    /**
     * 收藏记录视图
     */
    interface ICollectRecordView extends IBaseView {
        /**
         * 更新页面标题
         *
         * @param isMyCollect 是否为我的收藏
         */
        void updateTitle(boolean isMyCollect);

        /**
         * 更新选择模式
         *
         * @param isSelectorMode 是否开启选择模式
         */
        void updateSelectorMode(boolean isSelectorMode);

        /**
         * 退出刷新状态
         */
        void updateFinishRefresh();

        /**
         * 更新收藏数据标签可见性
         *
         * @param isLabelVisible 标签是否可见
         */
        void updateCollectDataLabelVisible(boolean isLabelVisible);

        /**
         * 更新收藏数据
         *
         * @param isReplace      是否替换现有数据
         * @param isResetSelector 是否重置选择器
         * @param dataList       数据列表
         */
        void updateCollectData(
            boolean isReplace,
            boolean isResetSelector,
            List<BaseLogicBean> dataList
        );

        /**
         * 更新单个收藏数据
         *
         * @param position 位置
         * @param isRemove 是否移除
         */
        void updateSingleCollectData(
            int position,
            boolean isRemove
        );

        /**
         * 加载完成
         *
         * @param isEnd 是否结束
         */
        void updateLoadMoreDone(boolean isEnd);

        /**
         * 加载失败
         */
        void updateLoadMoreFail();

        /**
         * 吐司消息
         *
         * @param message 消息
         */
        void toastMessage(String message);

        /**
         * 吐司消息
         *
         * @param messageRes 消息资源
         */
        void toastMessage(@StringRes int messageRes);

        /**
         * 关闭页面
         */
        void closeActivity();
    }

    /**
     * 收藏记录表示器
     */
    interface ICollectRecordPresenter {
        /**
         * 初始化额外参数
         *
         * @param activity 活动
         */
        void initializeExtra(BaseActivity activity);

        /**
         * 启动详情页
         *
         * @param activity  活动
         * @param dataIndex 数据索引
         */
        void launchDetailPage(
            BaseActivity activity,
            int dataIndex
        );

        /**
         * 启动用户首页
         *
         * @param activity 活动
         * @param dataIndex 数据索引
         */
        void launchUserHomePage(
            BaseActivity activity,
            int dataIndex
        );

        /**
         * 进入选择模式
         */
        void enterSelectorMode();

        /**
         * 退出选择模式
         */
        void quitSelectorMode();

        /**
         * 处理活动返回结果
         *
         * @param requestCode 请求代码
         * @param resultCode  结果代码
         * @param data        数据
         */
        void handleActivityResult(
            int requestCode,
            int resultCode,
            Intent data
        );

        /**
         * 处理项目点击事件
         *
         * @param activity 当前所在活动
         * @param position 数据位置
         */
        void handleItemClickAction(
            BaseActivity activity,
            int position
        );

        /**
         * 处理项目选择动作
         *
         * @param activity 当前所在活动
         * @param position 数据索引
         */
        void handleItemSelectAction(
            BaseActivity activity,
            int position
        );

        /**
         * 请求收藏数据
         *
         * @param isRefresh      是否刷新
         * @param isResetSelector 是否重置选择器
         * @param isShowDialog   是否显示加载对话框
         */
        void requestCollectData(
            boolean isRefresh,
            boolean isResetSelector,
            boolean isShowDialog
        );

        /**
         * 请求收藏数据
         *
         * @param isRefresh      是否刷新
         * @param isResetSelector 是否重置选择器
         * @param isShowDialog   是否显示加载对话框
         * @param opt            操作
         */
        void requestCollectData(
            boolean isRefresh,
            boolean isResetSelector,
            boolean isShowDialog,
            BaseOptTypeEnum opt
        );

        /**
         * 请求收藏记录批量删除
         */
        void requestCollectRecordBatchDelete();

        /**
         * 处理喜欢的动作
         *
         * @param baseActivity 当前所在活动
         * @param position     数据索引
         */
        void handleLikeAction(
            BaseActivity baseActivity,
            int position
        );

        /**
         * 处理删除单个收藏数据
         *
         * @param position 数据位置
         */
        void handleDeleteSingleCollectData(int position);
    }
}
