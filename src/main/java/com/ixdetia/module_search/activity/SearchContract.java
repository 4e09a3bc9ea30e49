package com.ixdetia.module_search.activity;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.base.BaseLogicBean;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

/**
 * @describe 搜索模块契约类
 */
public interface SearchContract {

    /**
     * The view side of the search screen; the presenter drives every list and visibility change
     * through these callbacks.
     */
    interface ISearchView extends IBaseView {

        /**
         * 更新搜索历史数据
         */
        void updateSearchHistoryData(boolean success, List<String> historyList);

        /**
         * 更新热门搜索数据
         */
        void updateSearchHotWordsData(boolean success, List<String> hotWordList);


        /**
         * 更新显示搜索结果的相关数据
         *
         * @param hasHeadData true：有顶部动态标记
         * @param keyword     搜索关键词
         * @param dataList    结果数据
         */
        void updateSearchResult(boolean hasHeadData, boolean isRefresh, String keyword, List<BaseLogicBean> dataList);

        /**
         * 刷新 列表中的单条数据
         *
         * @param index
         */
        void updateSingleResultData(int index);

        /**
         * 加载更多完成
         */
        void updateLoadMoreDone(boolean isLastPage);

        /**
         * 加载更多失败
         */
        void updateLoadMoreFail();

        /**
         * 提示信息
         */
        void toastMessage(@StringRes int resId);

        /**
         * 提示信息
         *
         * @param message
         */
        void toastMessage(String message);

        /**
         * 退出
         */
        void closeActivity();

        /**
         * 获取输入框输入的文字
         *
         * @return
         */
        String getSearchKeywordVal();

    }

    /**
     * The presenter side; the index arguments are data positions that do not count adapter header
     * rows.
     */
    interface ISearchPresenter {
        /**
         * 搜索初始化额外信息
         */
        void initializeExtra();

        /**
         * 加载历史搜索记录
         */
        void loadSearchHistoryData();

        /**
         * 加载热门搜索
         */
        void loadSearchHotWordData();

        /**
         * 清除搜索历史
         */
        void clearSearchHistory();

        /**
         * 取消搜索
         */
        void cancelSearch();

        /**
         * 请求通用搜索
         *
         * @param isFirst       是否是第一页
         * @param showKeyBoard  是否显示键盘
         */
        void requestSearch(boolean isFirst, boolean showKeyBoard);

        /**
         * 喜欢操作
         *
         * @param index
         */
        void handleLikeAction(int index);

        /**
         * 进入搜索详情
         *
         * @param baseActivity
         * @param index
         */
        void launchDetail(BaseActivity baseActivity, int index);

        /**
         * 进入用户主页
         *
         * @param baseActivity
         * @param index
         */
        void launchUserHomePage(BaseActivity baseActivity, int index);

        /**
         * Tab 点击
         *
         * @param index
         */
        void handleTabClickAction(int index);
    }
}
