/*
 * Binds broadcast entries to list rows: each bind sets an unread dot, a title, a relative creation
 * time, an optional snippet and a cover image in a recycled row. The first bind captures one
 * reference time, and every row's relative time is computed against that same instant. Each step
 * rewrites its views even when data is empty, because a row may have shown another entry before.
 */
package com.talrario.module_message_center.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.BroadcastEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.PercentImageView;
import com.talrario.module_message_center.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BroadcastAdapter extends BaseQuickAdapter<BroadcastEntity, BaseViewHolder> {

    //用来计算时间差，只初始化当前时间一次，这样能保证页面上的时间差同步更新
    private long curr_millis;
    /**
     * Set by the first convert call and never cleared, so curr_millis keeps the first bind's time
     * for as long as this adapter lives.
     */
    private boolean isInit = false;

    public BroadcastAdapter(@Nullable List<BroadcastEntity> data) {
        // The row layout is fixed here, and a null list is accepted because the base adapter
        // substitutes an empty list.
        super(R.layout.layout_broadcast_item, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, BroadcastEntity broadcastEntity) {

        if (!isInit){
            curr_millis = System.currentTimeMillis();
            isInit = true;
        }

        updateBrowseStatus(holder,broadcastEntity);

        updateTitle(holder,broadcastEntity);

        updateCreateTime(holder,broadcastEntity);

        updateSnippet(holder,broadcastEntity);

        updateCover(holder,broadcastEntity);
    }

    private void updateBrowseStatus(BaseViewHolder holder, BroadcastEntity broadcastEntity){
        // The dot's visibility is driven by the negated browse flag, so the dot marks entries that
        // are not yet browsed.
        holder.setGone(R.id.v_dot,!broadcastEntity.isBrowse());
    }

    private void updateTitle(BaseViewHolder holder, BroadcastEntity broadcastEntity){
        TextView tv_title = holder.getView(R.id.tv_title);

        if(!TextUtils.isEmpty(broadcastEntity.getTitle())){
            tv_title.setText(broadcastEntity.getTitle());
        }
        else{
            // Cleared rather than skipped so a recycled row does not keep the previous entry's
            // title.
            tv_title.setText("");
        }

    }

    private void updateCreateTime(BaseViewHolder holder, BroadcastEntity broadcastEntity){
        TextView tv_create_time = holder.getView(R.id.tv_create_time);
        // The creation time is in seconds; multiplying by 1000L turns it into milliseconds in long
        // arithmetic so it can be compared with curr_millis, e.g. 90 seconds becomes 90000 ms.
        tv_create_time.setText(CommonUtils.getDurationTimeStr(mContext ,curr_millis ,broadcastEntity.getCreate_time() * 1000L));
    }

    private void updateSnippet(BaseViewHolder holder, BroadcastEntity broadcastEntity){
        TextView tv_snippet = holder.getView(R.id.tv_snippet);

        if(!TextUtils.isEmpty(broadcastEntity.getSnippet())){
            tv_snippet.setText(broadcastEntity.getSnippet());

            tv_snippet.setVisibility(View.VISIBLE);
        }
        else{
            tv_snippet.setText("");

            tv_snippet.setVisibility(View.GONE);
        }
    }

    private void updateCover(BaseViewHolder holder, BroadcastEntity broadcastEntity){
        PercentImageView piv_cover = holder.getView(R.id.piv_cover);
        if(!TextUtils.isEmpty(broadcastEntity.getCover())){
            GlideImageUtil.loadRoundImageFromInternet(broadcastEntity.getCover() ,ImageView.ScaleType.CENTER_CROP ,piv_cover);
        }
        else{
            // With no cover URL, a placeholder shape replaces any image the recycled row was
            // showing.
            piv_cover.setImageResource(R.drawable.shape_x_ffeeeeee_4);
        }
    }











}
