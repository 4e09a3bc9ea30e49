/*
 * Pairs the feedback screen's view and presenter interfaces. The view renders the picture list,
 * exposes the three form inputs as strings and shows toasts. The presenter receives lifecycle
 * events and user actions, taking a BaseActivity wherever it has to start another screen.
 */
package com.talrario.module_personal_center.activity.feedback.publish;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.PictureBean;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface PublishFeedbackContract {

    /**
     * Implemented by the activity; every method runs on the screen's own widgets or adapter.
     */
    interface IPublishFeedbackView extends IBaseView {
        /**
         * 更新所有的资源显示
         *
         * @param list
         */
        void updateMediaData(List<PictureBean> list);

        /**
         * 更新单个数据
         *
         * @param position        位置
         * @param isRemoveOpAtUI 是否UI操作
         */
        void updateSingleMediaData(int position, boolean isRemoveOpAtUI);

        /**
         * 获取反馈的标题
         *
         * @return
         */
        String getFeedbackTitle();

        /**
         * 获取联系的手机
         *
         * @return
         */
        String getFeedbackMobile();

        /**
         * 获取反馈的内容
         *
         * @return
         */
        String getFeedbackDetailed();

        void toastMessage(@StringRes int resId);

        void toastMessage(String toastContent);

    }


    /**
     * Positions passed in are indices into the presenter's picture list, which the view mirrors
     * through updateMediaData.
     */
    interface IPublishFeedbackPresenter {
        /**
         * 初始化附带的数据
         */
        void initializeExtra();

        /**
         * 资源反馈的流程
         *
         * @param activity
         */
        void handleConfirm(BaseActivity activity);

        /**
         * 添加资源数据
         *
         * @param activity
         */
        void launchMediaSelector(BaseActivity activity);

        /**
         * 预览指定资源
         *
         * @param activity
         * @param position 选择的位置
         */
        void launchMediaPreview(BaseActivity activity, int position);


        /**
         * 删除指定位置的资源
         *
         * @param position
         */
        void deleteMedia(int position);


        /**
         * Receives every activity result, so implementations must filter by request code and
         * result code and cope with null data.
         */
        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    }
}
