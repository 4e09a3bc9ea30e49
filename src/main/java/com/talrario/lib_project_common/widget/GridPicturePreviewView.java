/*
 * Shows one to nine remote images by inflating the grid layout that matches the count of URLs,
 * then loading each URL into that layout's image view of the same position. Each call replaces the
 * previous grid.
 */
package com.talrario.lib_project_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrario.lib_project_common.R;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;

import java.util.ArrayList;
import java.util.List;

public class GridPicturePreviewView extends FrameLayout {

    /**
     * Indexed by count minus one; three URLs inflate layout_grid_picture_preview_3.
     */
    private int[] layoutIds = {
            R.layout.layout_grid_picture_preview_1,
            R.layout.layout_grid_picture_preview_2,
            R.layout.layout_grid_picture_preview_3,
            R.layout.layout_grid_picture_preview_4,
            R.layout.layout_grid_picture_preview_5,
            R.layout.layout_grid_picture_preview_6,
            R.layout.layout_grid_picture_preview_7,
            R.layout.layout_grid_picture_preview_8,
            R.layout.layout_grid_picture_preview_9,
    };
    /**
     * URL i is loaded into ids[i], so a layout for n images must contain the first n of these ids.
     */
    private int[] ids = { R.id.imv_pic_1, R.id.imv_pic_2,
            R.id.imv_pic_3, R.id.imv_pic_4,
            R.id.imv_pic_5, R.id.imv_pic_6,
            R.id.imv_pic_7, R.id.imv_pic_8, R.id.imv_pic_9
    };

    // 取出所有的previewImageView, 暂未使用到
    private List<ImageView> previewViews = new ArrayList<>();

    public GridPicturePreviewView(@NonNull Context context) {
        this(context, null);
    }

    public GridPicturePreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridPicturePreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageListData(List<String> imageUrlList) {
        // A null or empty list returns early and leaves the grid from the previous call in place.
        if (imageUrlList == null || imageUrlList.size() <=0) {
            return;
        }
        // Clears the previous grid first, since inflate appends to this view.
        removeAllViews();
        // 填充布局
        inflate(getContext(), layoutIds[imageUrlList.size() - 1], this);

        for(int i = 0; i < imageUrlList.size(); i++) {
            // findViewById searches the freshly inflated layout, whose ids were just attached to
            // this view.
            GlideImageUtil.loadNormalImageFromInternet(imageUrlList.get(i),
                    findViewById(ids[i]));
        }
    }

}
