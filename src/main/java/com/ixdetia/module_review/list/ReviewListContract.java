package com.ixdetia.module_review.list;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.model.ReviewTagEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

/**
 * 功能描述：
 * 1）保存页面的特定交互关系
 */

public interface ReviewListContract {

    /**
     * Positions passed to these methods are review data indexes with header views excluded.
     * requestReviewData takes separate refresh and load-more flags, and handleTagsClickAction uses
     * isMainTags to say which tag group the index belongs to.
     */
    interface IReviewListPresenter {


        /**
         * 初始化额外信息
         *
         * @param baseActivity
         */
        void initializeExtra(BaseActivity baseActivity);

        /**
         * 请求测评数据
         *
         * @param isRefresh  是否刷新
         * @param isLoadMore 是否加载更多
         */
        void requestReviewData(final boolean isRefresh, final boolean isLoadMore);

        /**
         * 处理标签点击动作
         *
         * @param isMainTags 是否主打标签
         * @param position   点击位置
         */
        void handleTagsClickAction(boolean isMainTags, int position);

        /**
         * 启动评价详情页面
         *
         * @param position
         */
        void launchReviewDetailActivity(BaseActivity baseActivity, int position);

        /**
         * 关闭页面
         *
         * @param ActivityContext
         */
        void closeActivity(final BaseActivity ActivityContext);


        /**
         * 启动用户主页
         *
         * @param position
         */
        void launchUserHomePageActivity(BaseActivity baseActivity, int position);

        /**
         * 处理关注
         *
         * @param position
         */
        void handleConcernAction(int position);

        /**
         * 处理点赞 or 取消点赞
         *
         * @param position
         */
        void handleLikeAction(int position);

    }

    /**
     * After a data change for one item, the view is told through updateSingleReviewData with the
     * data index. The view adds the header offset itself.
     */
    interface IReviewListView extends IBaseView {

        /**
         * 更新测评标签数据
         *
         * @param reviewTagEntities 测评标签实体类列表
         * @param tagType           标签类型
         */
        void updateReviewTagsData(List<ReviewTagEntity> reviewTagEntities, int tagType);

        /**
         * 更新测评数据
         *
         * @param isRefresh     是否刷新
         * @param reviewEntitys 测评集合
         */
        void updateReviewData(boolean isRefresh, List<ReviewEntity> reviewEntitys);

        /**
         * 更新加载完成
         *
         * @param isEnd 是否没有更多数据
         */
        void updateLoadMoreDone(boolean isEnd);

        /**
         * 更新加载失败
         */
        void updateLoadMoreFail();

        /**
         * 通用 message （resource id）
         *
         * @param resId string resources
         */
        void toastMessage(@StringRes int resId);

        /**
         * @param message 提示信息
         */
        void toastMessage(String message);

        /**
         * 更新刷新完成
         */
        void updateRefreshCompleted();

        /**
         * 更新标签选中状态
         *
         * @param isMainTags 是否主打标签
         * @param position   选中标签位置
         */
        void updateTagsStatus(boolean isMainTags, int position);

        /**
         * 更新单个测评数据
         *
         * @param position
         */
        void updateSingleReviewData(int position);

    }
}
