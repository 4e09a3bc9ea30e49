/*
 * Pairs the presenter and view interfaces for the add and edit restaurant screen. The activity
 * implements the view and calls the presenter with user actions and activity results. The
 * presenter pushes title, media, name, location and toast updates back through the view.
 */
package com.allatro.app.module_journey.activity.restaurant;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.PictureBean;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface PublishRestaurantContract {
    interface IPublishRestaurantPresenter {
        void initializeData(BaseActivity activity);

        void requestProductDetail(BaseActivity activity);

        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

        void launchSelectMedia(BaseActivity activity);

        void deleteMediaData(int position);

        void setupMediaCover(int position);

        //启动地址搜索
        void launchLocationSearch(BaseActivity activity);

        //删除已选择地理位置
        void deleteLocation();

        //流程确认(发布、编辑)
        void confirmBusinessProcess(BaseActivity activity);

        //编辑操作
        void requestProductModifyImpl(BaseActivity activity);

        //参数检查
        boolean checkParams();

    }

    interface IPublishRestaurantView extends IBaseView {
        //标题
        void updateTitle(boolean needAdd);
        //标题右侧按钮组
        void updateTitleRightGroupVisible(int visible);
        //多媒体
        void updateMediaPreview(List<PictureBean> mediaDataList);
        /**
         * needInitializeAdapter takes priority over isDeleteData; position matters only when a
         * single row is removed or rebound.
         */
        void updateMediaPreview(boolean needInitializeAdapter, boolean isDeleteData, int position);
        //名称
        void updateName(String name);
        //定位状态
        void updateLocationBtnStatus(boolean hasLocation);
        void updateAddress(boolean isShow, LocationEntity addressEntity);
        /**
         * The shown implementation displays the map with a marker only when isShowMapContainer is
         * true and the entity is non-null.
         */
        void updateLocationMap(boolean isShowMapContainer, LocationEntity locationEntity);

        /**
         * Lets the presenter pull the current name on demand instead of tracking each edit.
         */
        String getNameContent();

        void toastMessage(@StringRes int resId);
        void toastMessage(String msgStr);

    }

}
