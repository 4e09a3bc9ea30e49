/*
 * Popup that offers publishing actions and opens the matching screen when one is tapped. The popup
 * inflates its layout and gives each TextView child a click listener that carries the child's
 * index. handleClickAction maps that index to a route through AppRouteUtils and then closes the
 * popup.
 */
package com.talrario.bl_ixdetia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.utils.AppRouteUtils;

import lee.gokho.lib_common.base.BaseActivity;

public class PublishPopWindow extends PopupWindow {
    private BaseActivity activity;
    public PublishPopWindow(Context context) {
        super(context, null,0);

        // The context must be a BaseActivity, or this cast throws ClassCastException; the routes
        // launched later need the activity.
        activity= (BaseActivity) context;

        setFocusable(true);
        setOutsideTouchable(false);

        initializeRes(context);
    }

    private void initializeRes(Context context) {
        ViewGroup view=(ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_publish_pop_window,null);
        setContentView(view);

        // The index counts every child, not just TextViews, so non-text children still take up
        // positions; handleClickAction matches only indexes 0, 2, 4 and 6.
        for (int i=0;i<view.getChildCount();i++){
            View itemView=view.getChildAt(i);

            if (itemView instanceof TextView) {
                // Copies the loop index into a final local so the anonymous listener can capture
                // it.
                final int index = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClickAction(index);
                    }
                });
            }
        }
    }

    private void handleClickAction(int i){
        // An index without a case, e.g. 1, launches nothing and only closes the popup.
        switch (i){
            case 0://城市
                AppRouteUtils.launchCityPicker2(activity,null,false);
                break;
            case 2://动态
                AppRouteUtils.launchPublishMood(activity);
                break;
            case 4://视频
                AppRouteUtils.launchPublishVideo(activity);
                break;
            case 6://景区
                AppRouteUtils.launchScenicDrawer(activity);

                break;
        }
        // Runs after every click, whether or not a route was launched.
        dismiss();
    }


}
