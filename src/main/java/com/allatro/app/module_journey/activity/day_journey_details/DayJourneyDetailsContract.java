package com.allatro.app.module_journey.activity.day_journey_details;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.talrario.lib_project_common.constant.ProductTypeEnum;
import com.talrario.lib_project_common.model.DayJourneyDetailEntity;
import com.talrario.lib_project_common.model.DayJourneyEntity;
import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.utils.EventActionWrapper;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

/**
 * Contract pairing the day-journey details view with its presenter; the presenter drives data and
 * the view only renders and reports positions.
 */
public interface DayJourneyDetailsContract {

    /**
     * Positions passed to these methods are adapter indexes of the details list, so callers must
     * keep them in step with the list the view holds.
     */
    interface IDayJourneyDetailsView extends IBaseView {

        /**
         * 获取上下文环境
         */
        BaseActivity getActivity();

        /**
         * 更新天数列表数据
         *
         * @param today 是否今天
         * @param list  天数列表数据
         */
        void updateDayJourneyData(boolean today, List<DayJourneyEntity> list);

        /**
         * 更新城市列表数据
         *
         * @param journeyEntity    行程实体类
         * @param cityList         城市列表
         * @param appendCitiesMood 是否追加日程详情里心情笔记的城市
         */
        void updateDayJourneyCities(JourneyEntity journeyEntity, List<LLocationEntity> cityList, boolean appendCitiesMood);

        /**
         * 更新日程详情列表数据
         *
         * @param list 日程详情列表数据
         */
        void updateJourneyDetailsData(List<DayJourneyDetailEntity> list);

        /**
         * 更新心情与签到列表数据
         *
         * @param moodEntityList      心情列表
         * @param journeyDetailEntity 签到数据
         */
        void updateDayJourneyDetailMoodAndSignData(List<MoodEntity> moodEntityList, List<DayJourneyDetailEntity> journeyDetailEntity);

        /**
         * 更新日程月份
         */
        void updateDayJourneyMonth(DayJourneyEntity entity);

        /**
         * 更新日程拖动的数据位置
         *
         * @param from 起始位置
         * @param to   结束位置
         */
        void updateJourneyDetailsDragMoved(int from, int to);

        /**
         * 更新日程拖动起始和释放的位置
         *
         * @param start 是否拖动起始
         * @param pos   位置
         */
        void updateJourneyDetailsDragStartOrRelease(boolean start, int pos);

        /**
         * 更新单个日程攻略数据
         *
         * @param pos 位置
         */
        void updateSingleDetailGuideData(int pos);

        /**
         * 更新单个日程笔记数据
         *
         * @param pos 位置
         */
        void updateSingleDetailNotesData(int pos);

        /**
         * 刷新单个日程的位置，时间以及序号
         *
         * @param pos 位置
         */
        void refreshSingleJourneyScheduleData(int pos);

        /**
         * 删除一个日程详情实体
         */
        void deleteSingleJourneyDetailData(int pos);

        /**
         * 使用Toast提示
         */
        void toastMessage(@StringRes int resId);

        /**
         * Plain-text overload of the toast, for messages built at runtime rather than taken from
         * string resources.
         */
        void toastMessage(String msg);

        /**
         * 高德地图路径规划时的地址建议类型dialog
         *
         * @param origin      起始点名称
         * @param originLat   起始点纬度
         * @param originLng   起始点经度
         * @param destination 目的地名称
         * @param destinationLat   目的地纬度
         * @param destinationLng   目的地经度
         */
        void showSuggestMapDialog(String origin, double originLat, double originLng,
                                  String destination, double destinationLat, double destinationLng);
    }

    /**
     * Presenter for the day-journey details screen; most actions take the activity so they can
     * start screens or show dialogs from it.
     */
    interface IDayJourneyDetailsPresenter {

        /**
         * Reads the launch extras from the activity, so it should run before any request that
         * depends on them.
         */
        void initializeExtras(BaseActivity activity);

        /**
         * 请求日程数据
         */
        void requestDayJourneyData(BaseActivity activity);

        /**
         * 请求日程详情数据
         */
        void requestDayJourneyDetailData(BaseActivity activity);

        /**
         * 标题日程item点击事件
         *
         * @param clickPosition 位置
         */
        void handleDayJourneyClickAction(BaseActivity activity, int clickPosition);

        /**
         * 启动日程心情界面
         */
        void launchDayJourneyMood(BaseActivity activity, int firstVisibleItemPosition);

        /**
         * 启动日程攻略详情
         *
         * @param pos 位置
         */
        void launchDetail(BaseActivity activity, int pos);

        /**
         * 添加笔记
         */
        void launchPublishTravelNotes(BaseActivity activity);

        /**
         * Opens the hotel publishing screen for the current day.
         */
        void launchPublishHotel(BaseActivity activity);

        /**
         * Opens the restaurant publishing screen for the current day.
         */
        void launchPublishRestaurant(BaseActivity activity);

        /**
         * Opens the traffic publishing screen for the current day.
         */
        void launchPublishTraffic(BaseActivity activity);

        /**
         * 结束拖动操作
         */
        void releaseJourneyDetailsItemDrag();

        /**
         * 开始拖动操作
         */
        void preJourneyDetailsItemDrag(int pos);

        /**
         * 移动日程item位置，产生连带关系的数据联动改变
         *
         * @param from 起始位置
         * @param to   结束位置
         */
        void journeyDetailsItemDrag(int from, int to);

        /**
         * 日程详情签到转换，包括日程类型转换和删除签到项
         *
         * @param clickPosition 位置
         */
        void handleDayJourneyDetailSignAction(BaseActivity activity, int clickPosition);

        /**
         * 取消签到
         *
         * @param signPosition 签到列表中的位置
         */
        void handleDayJourneyDetailCancelSignAction(BaseActivity activity, int signPosition);

        /**
         * 触发日程详情删除事件
         *
         * @param clickPosition 位置
         */
        void handleDayJourneyDetailDeleteActon(BaseActivity activity, int clickPosition);

        /**
         * 关闭当前界面
         *
         * @param activity 上下文
         */
        void closeActivity(Activity activity);

        /**
         * 启动日程详情心情笔记界面
         *
         * @param activity 上下文
         * @param pos      位置
         * @param type     数据类
         */
        void launchDayJourneyDetailMood(BaseActivity activity, int pos, int type);

        /**
         * 启动日程心情笔记界面
         *
         * @param activity 上下文
         * @param pos      位置
         */
        void launchDayJourneySignDetailMood(BaseActivity activity, int pos, int type);

        /**
         * 事件回调监听处理
         */
        void handleEventCallback(BaseActivity activity, EventActionWrapper eventActionWrapper);

        /**
         * 选好的活动地址，加到日程表中
         */
        void requestJourneyEventAdd(BaseActivity activity, List<ProductEntity> productEntityList, ProductTypeEnum typeEnum);

        /**
         * 更新数据适配器并计算路程距离
         */
        void calculateJourneyLineDistance(BaseActivity activity, int pos);

        /**
         * 单个数据添加事件
         *
         * @param activity 上下文
         */
        void requestJourneyEventAddSimple(BaseActivity activity, List<DayJourneyDetailEntity> journeyEntityList, ProductTypeEnum typeEnum);

        /**
         * 设置日程详情item装饰器的是否可见
         *
         * @param visible 可见
         */
        void setJourneyDetailItemDecorationVisible(boolean visible);

        /**
         * 启动景点选择器
         */
        void launchScenicSelector(BaseActivity activity);

        /**
         * 显示高德地图交通路线规划
         *
         * @param origin      起点名称
         * @param originLat   起点纬度
         * @param originLng   起点经度
         * @param destination 终点名称
         * @param destinationLat  终点纬度
         * @param destinationLng  终点经度
         */
        void launchAmapRoutePlanning(String origin, double originLat, double originLng,
                                     String destination,double destinationLat, double destinationLng);

        /**
         * Toggles the travel-notes part of the detail at the given position.
         */
        void handleToggleTravelNotesAction(BaseActivity activity, int pos);

        /**
         * Toggles the traffic-guidance part of the detail at the given position.
         */
        void handleToggleTrafficGuidanceAction(BaseActivity activity, int pos);

        /**
         * Starts navigation for the detail at the given position.
         */
        void handleNavigationAction(BaseActivity activity, int pos);

        /**
         * Forwarded from the activity so the presenter can handle results of screens it started.
         */
        void onActivityResult(BaseActivity activity, int requestCode, int resultCode, @Nullable Intent data);
    }
}
