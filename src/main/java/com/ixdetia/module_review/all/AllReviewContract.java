/*
 * Pairs the list screen's view and presenter interfaces. The presenter turns network results into
 * calls on the view, and the view turns user gestures into presenter calls. Positions passed
 * between them are indexes into the presenter's data list, not adapter positions.
 */
package com.ixdetia.module_review.all;

import android.content.Intent;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.ReviewEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

/**
 * 试用报告列表页界面定义
 */
public interface AllReviewContract {

    /**
     * Calls the presenter makes to drive the screen: replacing or appending the list, redrawing
     * single rows, the three load-more outcomes, and messages.
     */
    interface IAllReviewView extends IBaseView{
        /**
         * 更新刷新完成
         */
        void updateRefreshComplete();

        /**
         * 更新数据列表数据
         */
        void updateReviewListData(boolean refresh,List<ReviewEntity> review_list);

        /**
         * 更新单个列表数据
         */
        void updateSingleReviewListData(int data_position);

        /**
         * 更新加载更多完成
         */
        void updateLoadMoreComplete();

        /**
         * 更新加载更多结束
         */
        void updateLoadMoreEnd();

        /**
         * 更新加载更多失败
         */
        void updateLoadMoreFail();

        /**
         * 显示提示信息
         */
        void toastMessage(@StringRes int msgId);

        /**
         * 显示提示信息
         */
        void toastMessage(String msg);
    }

    /**
     * Actions the screen forwards. In AllReviewPresenter, initializeExtra prepares the user and
     * list state that the other calls read, so it has to come first.
     */
    interface IAllReviewPresenter{

        /**
         * 初始化额外数据
         */
        void initializeExtra(BaseActivity context);

        /**
         * 处理activity返回结果
         */
        void handleActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * 请求试用报告列表数据
         *
         * @param is_refresh 是否为刷新操作
         * @param show_loading 是否显示Loading界面
         */
        void requestReviewListData(boolean is_refresh, boolean show_loading);

        /**
         * 处理关注作者操作事件
         *
         * @param data_position 数据列表中的位置
         */
        void handleAuthorConcernAction(int data_position);

        /**
         * 处理试用报告点赞事件
         *
         * @param data_position 数据列表中的位置
         */
        void handleReviewLikeAction(int data_position);

        /**
         * 跳转到用户主页
         */
        void launchUserHomePage(BaseActivity context,int data_position);

        /**
         * 跳转到试用报告详情页
         */
        void launchReviewDetail(BaseActivity context, int data_position);

        /**
         * 关闭界面
         */
        void closeActivity(BaseActivity context);

    }
}
