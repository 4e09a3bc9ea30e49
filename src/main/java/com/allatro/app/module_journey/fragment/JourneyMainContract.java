package com.allatro.app.module_journey.fragment;

import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.utils.EventActionWrapper;

import java.util.List;

import lee.gokho.lib_common.base.mvp.IBaseView;

/**
 * Contract pairing the journey list view with its presenter; the presenter keeps its own data
 * list, and every index it sends to the view counts data items only, never adapter headers.
 */
public interface JourneyMainContract {

    /**
     * The view only renders state; paging, data caching and deletion decisions stay in the
     * presenter.
     */
    interface IJourneyMainView extends IBaseView {

        public void updateSwipeRefreshingStatus(boolean is_refreshing);

        /**
         * 处理日程数据更新
         *
         * @param is_refresh 是否为刷新(替换全部数据)
         * @param data_list 日程数据新列表
         */
        public void updateJourneyData(boolean is_refresh, List<JourneyEntity> data_list);

        /**
         * 更新日程空数据状态
         *
         * @param is_empty 是否为空
         */
        public void updateJourneyEmptyStatus(boolean is_empty);

        /**
         * 通知JourneyMainAdapter移除日程数据
         *
         * @param index_at_data 待移除日程在数据列表中的索引
         */
        public void removeJourneyData(int index_at_data);

        /**
         * BaseQuickAdapter 上拉加载可用
         *
         * @param enable 是否可用
         */
        public void updateLoadMoreEnable(boolean enable);

        /**
         * BaseQuickAdapter 上拉加载成功, 更新状态
         */
        public void updateLoadMoreComplete();

        /**
         * BaseQuickAdapter 上拉加载失败, 更新状态
         */
        public void updateLoadMoreFail();

        /**
         * BaseQuickAdapter 上拉加载结束, 更新状态
         */
        public void updateLoadMoreEnd();

        /**
         * Toast提示
         *
         * @param message 提示内容
         */
        public void toastMessage(String message);
    }

    /**
     * The presenter owns paging state and a list that must mirror the adapter's data, so indexes
     * from the view index both the same way.
     */
    interface IJourneyMainPresenter {

        /**
         * 从远端服务器获取日程数据
         */
        public void requestJourneyData(boolean is_refresh);

        /**
         * 向远端服务器请求删除指定日程 不立即执行删除操作 等待回调
         *
         * @param indexAtData 待删除日程在数据列表中的索引
         */
        public void requestJourneyDelete(int indexAtData);

        /**
         * EventBus消息回调
         *
         * @param event_bus_warpper 事件消息
         */
        public void handleEventBusCallback(EventActionWrapper event_bus_warpper);
    }
}
