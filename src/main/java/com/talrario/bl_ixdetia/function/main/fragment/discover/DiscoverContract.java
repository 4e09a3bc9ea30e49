/*
 * Declares both sides of the discover screen's MVP pairing. The view interface is what the
 * presenter drives to show refresh state, the banner, the mixed content list, single-item changes,
 * the location label and toasts. The presenter interface is what the view calls to set up,
 * refresh, pass back activity results and open a list's "more" page.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover;

import android.content.Intent;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.HomeBannerEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface DiscoverContract {

    interface IDiscoverView extends IBaseView {

        /**
         * 更新刷新完成view
         */
        void updateRefreshComplete();

        /**
         * 更新首页banner view
         *
         * @param home_banner
         */
        void updateHomeBannerDataView(HomeBannerEntity home_banner);

        /**
         * 更新首页内容数据(全部重置)
         *
         * @param list
         */
        void updateResetHomeContentDataView(List<BaseLogicBean> list);

        /**
         * 更新单个数据对象
         *
         * @param data_position
         */
        void updateSingleHomeData(int data_position);

        /**
         * 更新首页定位信息
         *
         * @param location
         */
        void updateHomeLocationData(String location);

        /**
         * Two overloads let callers pass either raw text, such as a server error message, or a
         * string resource id.
         */
        void toastMessage(String msg);

        void toastMessage(@StringRes int resId);
    }

    interface IDiscoverPresenter {
        /**
         * Called once the view is ready. The implementation needs a non-null activity to start
         * locating, and only after that does it accept event callbacks.
         */
        void initializeExtra(BaseActivity activity);

        /**
         * 请求首页数据
         */
        void requestHomeAllData();

        /**
         * 处理返回
         */
        void handleActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * 处理各类列表点击事件
         *
         * @param activity
         * @param dataPosition
         */
        void handleLaunchPage(BaseActivity activity, int dataPosition);
    }
}
