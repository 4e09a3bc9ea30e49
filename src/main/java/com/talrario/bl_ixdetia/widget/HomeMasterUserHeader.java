/*
 * Shows a titled header with a horizontal row of users and a "more" link, driven by a
 * MasterUserAdapter. Clicks on child views of a user item and clicks on the more link both go to
 * one OnMasterHeaderClickListener. That listener is checked at click time, so it can be set before
 * or after data arrives. Callers replace the whole list with setMasterUserData or redraw one row
 * with updateSingleData.
 */
package com.talrario.bl_ixdetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.bl_ixdetia.R;
import com.talrario.bl_ixdetia.function.main.fragment.home_new.concern.MasterUserAdapter;
import com.talrario.lib_project_common.model.UserStatisticsEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 关注界面的header
 */
public class HomeMasterUserHeader extends FrameLayout {

    // header data
    private RecyclerView rvDataContainer;
    private MasterUserAdapter masterUserAdapter;
    private TextView tvTitle;
    private TextView tvMore;

    private OnMasterHeaderClickListener onMasterHeaderClickListener;

    public HomeMasterUserHeader(@NonNull Context context) {
        this(context, null);
    }

    public HomeMasterUserHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMasterUserHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initializeRes(context);
    }

    private void initializeRes(Context context) {
        View view = inflate(context, R.layout.layout_home_master_user_header, this);
        tvTitle = view.findViewById(R.id.tv_title);
        tvMore = view.findViewById(R.id.tv_more);
        rvDataContainer = view.findViewById(R.id.rv_master_user_container);

        rvDataContainer.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        masterUserAdapter = new MasterUserAdapter(null);
        // The listener field is read when the click happens, so nothing is delivered while it is
        // null; the view passed on is the clicked child view, not the whole row.
        masterUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (onMasterHeaderClickListener != null) {
                    onMasterHeaderClickListener.onMasterUserClick(view, position);
                }
            }
        });
        rvDataContainer.setAdapter(masterUserAdapter);

        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMasterHeaderClickListener != null) {
                    onMasterHeaderClickListener.onMoreUserClick();
                }
            }
        });
    }

    /**
     * 更新单个的数据
     */
    public void updateSingleData(int pos){
        // pos is an index into the user data. BaseQuickAdapter counts header views before data
        // rows, so the header count is added; for example, data index 2 with one header notifies
        // adapter position 3.
        if(masterUserAdapter != null){
            int headerCount = masterUserAdapter.getHeaderLayoutCount();
            pos = pos + headerCount;
            masterUserAdapter.notifyItemChanged(pos);
        }
    }

    public void setMasterUserData(List<UserStatisticsEntity> data) {
        if (masterUserAdapter != null) {
            // The whole list is replaced rather than appended; updateSingleData covers a change to
            // a single user.
            masterUserAdapter.replaceData(data);
        }
    }

    public void setOnMasterHeaderClickListener(OnMasterHeaderClickListener listener){
        this.onMasterHeaderClickListener = listener;
    }

    /**
     * onMasterUserClick receives the clicked child view and its adapter position, and
     * onMoreUserClick fires from the more link.
     */
    public interface OnMasterHeaderClickListener {

        void onMasterUserClick(View view, int position);

        void onMoreUserClick();
    }
}
