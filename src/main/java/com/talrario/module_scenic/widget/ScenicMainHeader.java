/*
 * Header view for the scenic list. It inflates a layout holding an image banner and four tab
 * indicators, and reports tab clicks to a listener. The indicators are stored in a fixed order
 * (nearby, recommend, latest, all), so a click maps to index 0–3, and togglePageIndicator uses
 * that index to highlight one tab. setDefaultTab changes the highlight without notifying the
 * listener, while clicks notify it.
 */
package com.talrario.module_scenic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrario.lib_project_common.model.BannerEntity;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_scenic.R;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @Module : ScenicMainHeader
 * @Desc : 首页面头部
 * 1. 首页面banner
 * 2. 首页面顶部Tab
 */
public class ScenicMainHeader extends FrameLayout implements View.OnClickListener {

    private List<RelativeLayout> indicatorList;
    private RelativeLayout rlIndicatorNearby;
    private RelativeLayout rlIndicatorRecommend;
    private RelativeLayout rlIndicatorTheLatest;
    private RelativeLayout rlIndicatorAll;
    private Banner banner;

    private OnScenicHeaderTabListener headerTabListener;

    public ScenicMainHeader(Context context) {
        this(context , null);
    }

    public ScenicMainHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScenicMainHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initalizeRes();
    }

    /**
     * The indicator list must be built before togglePageIndicator, which iterates it; tab 0 is
     * highlighted silently during construction, before any listener can be set.
     */
    private void initalizeRes() {
        inflate(getContext(), R.layout.layout_scenic_main_header, this);
        banner = (Banner) findViewById(R.id.banner_scenic_main_banner);
        rlIndicatorNearby = (RelativeLayout) findViewById(R.id.rl_indicator_nearby);
        rlIndicatorRecommend = (RelativeLayout) findViewById(R.id.rl_indicator_recommend);
        rlIndicatorTheLatest = (RelativeLayout) findViewById(R.id.rl_indicator_the_latest);
        rlIndicatorAll = (RelativeLayout) findViewById(R.id.rl_indicator_all);
        // 添加点击事件监听
        rlIndicatorNearby.setOnClickListener(this);
        rlIndicatorRecommend.setOnClickListener(this);
        rlIndicatorTheLatest.setOnClickListener(this);
        rlIndicatorAll.setOnClickListener(this);
        // 初始化状态
        initalizeIndicator();
        togglePageIndicator(0, false);
    }

    private void initalizeIndicator() {
        indicatorList = new ArrayList<>();
        indicatorList.add(rlIndicatorNearby);
        indicatorList.add(rlIndicatorRecommend);
        indicatorList.add(rlIndicatorTheLatest);
        indicatorList.add(rlIndicatorAll);
    }

    /**
     * A null list is ignored and leaves the banner as it was; otherwise the Glide loader is set,
     * the images are replaced and the banner is started.
     */
    public void setBannerDatas(List<BannerEntity> banner_list){
        if(banner_list != null){
            banner.setImageLoader(new GlideBannerImageLoader());
            banner.setImages(banner_list);
            banner.start();
        }
    }

    public void setDefaultTab(int index) {
        togglePageIndicator(index, false);
    }

    public void setOnScenicHeaderTabListener(OnScenicHeaderTabListener headerTabListener) {
        this.headerTabListener = headerTabListener;
    }

    @Override
    public void onClick(View v) {
        // The id checks follow the order of indicatorList, so each tab passes its own index.
        if(R.id.rl_indicator_nearby == v.getId()) {
            togglePageIndicator(0, true);
        } else if(R.id.rl_indicator_recommend == v.getId()) {
            togglePageIndicator(1, true);
        } else if(R.id.rl_indicator_the_latest == v.getId()) {
            togglePageIndicator(2, true);
        } else if(R.id.rl_indicator_all == v.getId()) {
            togglePageIndicator(3, true);
        }
    }

    /**
     * In each indicator, child 0 is selected and child 1 shown only at page_number; the others are
     * deselected and made INVISIBLE, so they keep their space. An index outside 0–3 clears every
     * highlight.
     */
    private void togglePageIndicator(int page_number, boolean notify) {
        for(int index = 0 ; index< indicatorList.size() ; index++) {
            RelativeLayout indicator = indicatorList.get(index);
            indicator.getChildAt(0).setSelected(page_number == index);
            indicator.getChildAt(1).setVisibility(page_number == index ? View.VISIBLE : View.INVISIBLE);
        }
        if(headerTabListener != null && notify) {
            headerTabListener.callback(page_number);
        }
    }
    
    public interface OnScenicHeaderTabListener {
        void callback(int page_number);
    }

    /**
     * setBannerDatas passes BannerEntity objects as image paths, so the loader reads their image
     * URL; any other path type leaves the ImageView untouched.
     */
    public class GlideBannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if(path instanceof BannerEntity) {
                GlideImageUtil.loadNormalImageFromInternet(((BannerEntity) path).getImage(), imageView);
            }
        }
    }
}
