package com.talrario.module_mood.activity.related;

import android.content.Intent;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.MoodEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

/**
 * 相关动态(游记) 契约
 */
public interface RelatedMoodContract {
    /**
     * View side of the related-moods screen; every dataPosition is an index into the presenter's
     * list, without header rows.
     */
    interface IRelatedMoodView extends IBaseView {
        /**
         * 更新动态列表数据
         *
         * @param isRefresh  是否刷新
         * @param originData 原始数据
         */
        void updateMoodData(boolean isRefresh, List<MoodEntity> originData);

        /**
         * 刷新单条数据
         *
         * @param dataPosition    数据索引,基于原始数据
         */
        void updateSingleData(int dataPosition);

        /**
         * 更新上拉加载的状态,成功
         *
         * @param is_no_more 是否已无更多数据
         */
        void updateLoadMoreDone(boolean is_no_more);

        /**
         * 更新上拉加载的状态,失败
         */
        void updateLoadMoreFail();

        /**
         * Shows a centred toast from a string resource.
         */
        void toastMessage(@StringRes int text_res);

        void toastMessage(String text);
    }

    /**
     * Presenter side; position-based actions ignore out-of-range indexes, and like, follow and
     * collect update the UI before the request and flip back on error.
     */
    interface IRelatedMoodPresenter {
        /**
         * 初始化 附加参数
         * @param intent 意图
         */
        void initializeExtras(Intent intent);

        /**
         * 请求数据
         *
         * @param is_refresh 是否刷新
         * @param is_show_loading 是否显示状态控件
         */
        void requestRelatedMoodData(boolean is_refresh, boolean is_show_loading);

        /**
         * 处理关注动作
         * @param context 上下文
         * @param dataPosition 数据位置 基于原始数据
         */
        void handleConcernAction(BaseActivity context, int dataPosition);

        /**
         * 处理点赞动作
         * @param context 上下文
         * @param dataPosition 数据位置 基于原始数据
         */
        void handleLikeAction(BaseActivity context, int dataPosition);

        /**
         * 处理收藏动作
         * @param context 上下文
         * @param dataPosition 数据位置 基于原始数据
         */
        void handleCollectAction(BaseActivity context, int dataPosition);

        /**
         * 启动用户主页
         *
         * @param context 上下文
         * @param dataPosition 数据位置 基于原始数据
         */
        void launchUserHomePage(BaseActivity context, int dataPosition);

        /**
         * 启动动态详情页
         *
         * @param context 上下文
         * @param dataPosition 数据位置 基于原始数据
         */
        void launchDetailPage(BaseActivity context, int dataPosition);
    }
}
