/*
 * Builds a header with an empty-state message and a horizontally scrolling row of suggested users
 * backed by a MasterUserAdapter. Construction inflates the layout and connects the RecyclerView to
 * the adapter. Callers then set the two titles, push the user list and attach an item-child click
 * listener. The suggestion tip row and the list are shown together only when there are users to
 * display.
 */
package com.talrario.bl_ixdetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.bl_ixdetia.R;
import com.talrario.bl_ixdetia.function.main.fragment.home_new.concern.MasterUserAdapter;
import com.talrario.lib_project_common.model.SuggestUserEntity;
import com.talrario.lib_project_common.model.UserStatisticsEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 当数据为空的时候的推荐
 */
public class HomeEmptyDataHeader extends FrameLayout {

    private TextView tvEmptyTitle;
    private TextView tvSuggestTitle;
    private TextView tvMoreSuggest;
    private RecyclerView rvSuggestContainer;
    private MasterUserAdapter masterUserAdapter;
    private List<SuggestUserEntity> data;

    private RelativeLayout rlTipsContainer;

    public HomeEmptyDataHeader(@NonNull Context context) {
        this(context, null);
    }

    public HomeEmptyDataHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeEmptyDataHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initializeRes(context);
    }

    private void initializeRes(Context context) {
        View view = inflate(context, R.layout.layout_home_concern_empty_header, this);
        tvEmptyTitle = view.findViewById(R.id.tv_empty_tips);
        rlTipsContainer = view.findViewById(R.id.rl_tip_container);
        tvSuggestTitle = view.findViewById(R.id.tv_title);
        tvMoreSuggest = view.findViewById(R.id.tv_more);
        rvSuggestContainer = view.findViewById(R.id.rv_master_user_container);

        // A horizontal, non-reversed layout puts the suggestions in one sideways-scrolling row;
        // the adapter starts with no items.
        rvSuggestContainer.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        masterUserAdapter = new MasterUserAdapter(null);
        rvSuggestContainer.setAdapter(masterUserAdapter);
    }

    public void setEmptyTitle(String title) {
        tvEmptyTitle.setText(title);
    }

    public void setSuggestTitle(String title) {
        tvSuggestTitle.setText(title);
    }

    /**
     * The tip container and the list are toggled together: a non-empty list shows both and
     * replaces the adapter's items, while null or an empty list hides both and leaves the
     * adapter's contents untouched.
     */
    public void setMasterUserData(List<UserStatisticsEntity> data) {
        if (masterUserAdapter != null && data != null && !data.isEmpty()) {
            rlTipsContainer.setVisibility(VISIBLE);
            rvSuggestContainer.setVisibility(VISIBLE);
            masterUserAdapter.setNewData(data);
        } else {
            rlTipsContainer.setVisibility(GONE);
            rvSuggestContainer.setVisibility(GONE);
        }
    }

    /**
     * The caller's listener is registered on the adapter itself, so it receives clicks on child
     * views inside user items along with the adapter position.
     */
    public void setMasterUserOnClickListener(BaseQuickAdapter.OnItemChildClickListener listener){
        if(masterUserAdapter != null){
            masterUserAdapter.setOnItemChildClickListener(listener);
        }
    }
}
