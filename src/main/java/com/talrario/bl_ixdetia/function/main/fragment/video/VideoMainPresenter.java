/*
 * Holds state for the video tab's presenter. initializeData reads the stored user info from
 * preferences and starts an empty list of logic beans. The view passed to the constructor is
 * handed to BasePresenter.
 */
package com.talrario.bl_ixdetia.function.main.fragment.video;

import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.mvp.BasePresenter;

public class VideoMainPresenter extends BasePresenter<VideoMainContract.IVideoMainView> implements VideoMainContract.IVideoMainPresenter{

    private UserInfoEntity user_info;
    private int curr_page;
    private int page_count;
    private List<BaseLogicBean> video_data;

    VideoMainPresenter(VideoMainContract.IVideoMainView view) {
        super(view);
    }

    @Override
    public void initializeData() {
        user_info = UserInfoEntity.getFromPreference();
        video_data = new ArrayList<>();
    }
}
