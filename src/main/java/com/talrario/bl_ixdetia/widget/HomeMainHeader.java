/*
 * Shows the home page's top banner area: an image Banner for the main list and a horizontal
 * RecyclerView for the secondary list. setBannerData splits a HomeBannerEntity into those two
 * lists and keeps them in fields. It then shows or hides each view and routes clicks to an
 * OnBannerClickListener with the position and the matching entity. The listener must be set before
 * setBannerData, because click handlers are attached only while a listener is present. Images in
 * the main banner are loaded through the inner Glide-based loader.
 */
package com.talrario.bl_ixdetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.bl_ixdetia.R;
import com.talrario.bl_ixdetia.function.main.fragment.HomeSelectBannerAdapter;
import com.talrario.lib_project_common.model.BannerEntity;
import com.talrario.lib_project_common.model.HomeBannerEntity;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

/**
 * 主界面的顶部banner
 */
public class HomeMainHeader extends FrameLayout {


    /**
     * This listener receives clicks from both banners. It is checked when setBannerData runs, not
     * when a click happens, to decide whether click handlers get attached.
     */
    private OnBannerClickListener onBannerClickListener;

    public interface OnBannerClickListener {
        void onMainBannerClick(int position, BannerEntity entity);

        void onSubBannerClick(int position, BannerEntity entity);
    }


    private Banner mainBanner;

    private RecyclerView selectBanner;

    private HomeSelectBannerAdapter selectBannerAdapter;

    public HomeMainHeader(Context context) {
        this(context, null);
    }

    public HomeMainHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMainHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeRes(context);
    }


    /**
     * 初始化界面
     */
    private void initializeRes(Context context) {
        inflate(context, R.layout.layout_home_main_header, this);
        mainBanner = findViewById(R.id.banner_home_main_banner);
        selectBanner = findViewById(R.id.rv_home_main_select_banner);

        // The secondary banners scroll sideways in one row; the adapter starts empty and is
        // refilled by setBannerData.
        selectBanner.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        selectBannerAdapter = new HomeSelectBannerAdapter(null);
        selectBanner.setAdapter(selectBannerAdapter);
    }



    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.onBannerClickListener = listener;
    }

    /**
     * These lists are kept as fields so that click handlers look up the entity at click time, in
     * the lists set by the latest setBannerData call.
     */
    private List<BannerEntity> main_banner_list;

    private List<BannerEntity> select_banner_list;

    /**
     * 设置banner数据
     */
    public void setBannerData(HomeBannerEntity data) {
        // A null argument leaves both views and both stored lists as they were.
        if (data != null) {
            // 主页面banner
            main_banner_list = data.getHome_banner_list();

            // 二级banner
            select_banner_list = data.getHome_select_list();

            // 主页面banner
            if (main_banner_list != null && main_banner_list.size() > 0) {
                mainBanner.setVisibility(VISIBLE);
                mainBanner.setImages(main_banner_list);
                mainBanner.setOffscreenPageLimit(2);
                mainBanner.setImageLoader(new GlideBannerImageLoader());
                if (onBannerClickListener != null) {
                    mainBanner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            onBannerClickListener.onMainBannerClick(position, main_banner_list.get(position));
                        }
                    });
                }
                // start is called last, after the images, the loader and any listener are set, so
                // the banner runs with all of them.
                mainBanner.start();
            } else {
                mainBanner.setVisibility(GONE);
            }

            // 二级banner
            if (select_banner_list != null && select_banner_list.size() > 0) {
                selectBanner.setVisibility(VISIBLE);

                // The adapter's own list is cleared and refilled in place, and then
                // notifyDataSetChanged redraws every row at once.
                selectBannerAdapter.getData().clear();
                selectBannerAdapter.getData().addAll(select_banner_list);
                if (onBannerClickListener != null) {
                    selectBannerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // The position is the adapter position. With no header views added
                            // here, it indexes select_banner_list directly; for example, tapping
                            // the third card gives 2.
                            onBannerClickListener.onSubBannerClick(position, select_banner_list.get(position));
                        }
                    });
                }
                selectBannerAdapter.notifyDataSetChanged();

            } else {
                selectBanner.setVisibility(GONE);
            }
        }
    }


    public class GlideBannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object entity, ImageView imageView) {
            // Objects other than BannerEntity are ignored, and the ImageView is left unchanged.
            if (entity instanceof BannerEntity) {
                GlideImageUtil.loadNormalImageFromInternet(((BannerEntity) entity).getImage(), imageView);
            }
        }
    }
}
