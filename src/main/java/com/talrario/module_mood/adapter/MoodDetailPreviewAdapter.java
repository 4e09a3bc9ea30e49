/*
 * Supplies ViewPager pages for a mood's image URLs, one inflated ImageView page per URL.
 * instantiateItem adds the page view to the container, and destroyItem removes it. The view itself
 * serves as the page key.
 */
package com.talrario.module_mood.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_mood.R;

import java.util.ArrayList;
import java.util.List;

public class MoodDetailPreviewAdapter extends PagerAdapter {
    private List<String> datas = new ArrayList<>();

    public MoodDetailPreviewAdapter(List<String> datas) {
        // Copies the given URLs into an internal list, so later changes to the caller's list do
        // not affect the pages; null or empty gives zero pages.
        if (datas != null && datas.size() > 0) {
            this.datas.addAll(datas);
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = initalizeItemView(container, position);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private View initalizeItemView(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Inflated with a null parent; instantiateItem attaches it to the container afterwards.
        View view = inflater.inflate(R.layout.layout_mood_detail_preview_item, null);
        ImageView imvDetailPreview = (ImageView) view.findViewById(R.id.imv_detail_preview_item);
        String url = datas.get(position);
        GlideImageUtil.loadNormalImageFromInternet(url, imvDetailPreview);
        return view;
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The view returned by instantiateItem is the page key, so identity comparison is enough.
        return view == object;
    }
}
