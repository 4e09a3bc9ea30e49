/*
 * Gives ViewPager pages for a list of PictureModel entries. A type-2 entry becomes a clickable
 * footer page, and every other entry becomes a local-image page with preview and delete buttons.
 * Clicks are passed to an optional OnPreviewClickListener together with the page position captured
 * when the page was built. getItemPosition forces every page to be rebuilt on
 * notifyDataSetChanged, which keeps those captured positions in step with the live list that
 * getData exposes.
 */
package com.talrario.module_mood.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.talrario.lib_project_common.model.PictureModel;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_mood.R;

import java.util.ArrayList;
import java.util.List;

public class PagePreviewAdapter extends PagerAdapter {
    /**
     * Internal copy of the entries; getData hands out this same list, so callers can edit it in
     * place.
     */
    private List<PictureModel> datas = new ArrayList<>();

    private OnPreviewClickListener onPreviewClickListener;

    public PagePreviewAdapter(List<PictureModel> datas) {
        // A null list leaves the adapter empty rather than failing.
        if (datas != null) {
            this.datas.clear();
            this.datas.addAll(datas);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = initalizeItemView(container, position);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged.
        // Without it, pages after a deleted entry would keep reporting their old positions.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The position and bean are final so the click callbacks can capture them; they stay valid
     * only until the pages are rebuilt.
     */
    private View initalizeItemView(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view;
        ImageView imvPreview;
        ImageView imvDelete;
        final PictureModel bean = datas.get(position);
        // item type 2 is the footer page
        if (bean.getItemType() == 2) {
            view = inflater.inflate(R.layout.layout_issue_preview_footer, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPreviewClickListener != null) {
                        onPreviewClickListener.onPreviewClick(position, bean.getItemType(), bean);
                    }
                }
            });
        } else {
            // Every non-footer type, not just one, gets the preview layout and loads its local
            // picture path.
            view = inflater.inflate(R.layout.layout_issue_preview_item, null);
            imvPreview = (ImageView) view.findViewById(R.id.imv_pic_preview);
            imvDelete = (ImageView) view.findViewById(R.id.imv_pic_preview_delete);
            GlideImageUtil.loadRoundImageFromLocalFile(bean.getLocalPicPath(), ImageView.ScaleType.CENTER_CROP, imvPreview);
            imvPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPreviewClickListener != null) {
                        onPreviewClickListener.onPreviewClick(position, bean.getItemType(), bean);
                    }
                }
            });
            imvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPreviewClickListener != null) {
                        // Only the position and bean are reported; removing the entry and calling
                        // notifyDataSetChanged is up to the listener.
                        onPreviewClickListener.onDelete(position, bean);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Returns the live internal list, not a copy; call notifyDataSetChanged after changing it.
     */
    public List<PictureModel> getData() {
        return datas;
    }

    public void setOnPreviewClickListener(OnPreviewClickListener onPreviewClickListener) {
        this.onPreviewClickListener = onPreviewClickListener;
    }

    /**
     * Both methods are optional callbacks; with no listener set, taps are ignored.
     */
    public interface OnPreviewClickListener {
        void onPreviewClick(int position, int type, PictureModel bean);
        void onDelete(int position, PictureModel bean);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
