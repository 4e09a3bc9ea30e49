/*
 * Defines the view/presenter pair of the hotel publishing screen. The view only redraws what it is
 * told and hands back the typed name on request. The presenter takes the user's actions, returned
 * activity results, the product detail request and submission. confirmBusinessProcess covers
 * submission, and checkParams decides whether an update is sent.
 */
package com.allatro.app.module_journey.activity.hotel;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.PictureBean;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface PublishHotelContract {

    /**
     * Implemented by PublishHotelActivity; every method is driven by the presenter.
     */
    interface IPublishHotelView extends IBaseView {

        /**
         * 更新title
         */
        void updateTitle(boolean isAddFrom);

        /**
         * 更新完成文字按钮的可视化显示
         */
        void updateTitleRightGroupVisible(int visible);

        /**
         * 更新媒体预览内容
         */
        void updateMediaPreview(List<PictureBean> data);

        /**
         * notify refreshes the whole list, otherwise del removes pos, otherwise only pos is
         * rebound; notify takes precedence over del.
         */
        void updateMediaPreview(boolean notify, boolean del, int pos);

        /**
         * 更新酒店名称内容
         *
         * @param name 名称
         */
        void updateName(String name);

        /**
         * 更新定位button显示
         *
         * @param alreadyLocation 是否已在定位坐标
         */
        void updateLocationBtnStatus(boolean alreadyLocation);

        /**
         * 更新地址信息
         */
        void updateAddress(boolean show, LocationEntity entity);

        /**
         * 更新正在定位位置的地图中心
         */
        void updateLocationMap(boolean show, LocationEntity entity);

        /***
         * 获取酒店名称输入框当前内容
         */
        String getNameContent();

        /**
         * 使用Toast提示
         */
        void toastMessage(@StringRes int resId);

        /**
         * Text overload for messages that are not string resources; the activity ignores empty
         * text.
         */
        void toastMessage(String msg);
    }

    /**
     * Most actions take the activity so the presenter can start screens or requests from it; pos
     * values index the presenter's media list as shown in the preview.
     */
    interface IPublishHotelPresenter {

        /**
         * 进入页面时的数据初始化动作
         *
         * @param activity 上下文
         */
        void initializeData(BaseActivity activity);

        /**
         * 添加媒体动作
         */
        void launchSelectMedia(BaseActivity activity);

        /**
         * 界面跳转返回后的事件动作处理
         *
         * @param requestCode 请求码
         * @param resultCode  结果码
         * @param data        intent
         */
        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

        /***
         * 设置当前为封面
         * @param pos index位置
         */
        void setupMediaCover(int pos);

        /**
         * 删除媒体数据
         */
        void deleteMediaData(int pos);

        /**
         * 删除定位信息
         */
        void deleteLocation();

        /**
         * 创建业务流程分支，通过服务端验证之后确认操作
         */
        void confirmBusinessProcess(BaseActivity activity);

        /**
         * 发送产品详情请求
         *
         * @param activity 上下文
         */
        void requestProductDetail(BaseActivity activity);

        /**
         * 发送酒店更新请求
         *
         * @param activity 上下文
         */
        void requestProductModifyImpl(BaseActivity activity);

        /**
         * 检查准备发送更新给服务端的参数
         *
         * @return true更新，false不更新
         */
        boolean checkParams();
    }
}
