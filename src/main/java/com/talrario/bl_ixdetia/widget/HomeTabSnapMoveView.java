/*
 * Shows a horizontally scrolling grid of tab buttons and reports which one was tapped. It inflates
 * a layout holding a RecyclerView and attaches an adapter that starts empty. setTabData replaces
 * the adapter's list, and a tap looks up the entity at the tapped position in that list before
 * passing both to the listener.
 */
package com.talrario.bl_ixdetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.model.HomeTabEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * homepage/explore/follow tab按钮下方导航按钮
 */
public class HomeTabSnapMoveView extends FrameLayout {
    /**
     * The list is inflated into this view and held here for its adapter.
     */
    private RecyclerView rvTabContainer;
    /**
     * Created once during construction with no data; setTabData fills it, and tap handling reads
     * the tapped item back from its current list.
     */
    private HomeTabSnapMoveAdapter tabSnapMoveAdapter;
    /**
     * Optional; while it is null, taps on items are ignored.
     */
    private OnTabSelectListener onTabSelectListener;

    public HomeTabSnapMoveView(Context context) {
        this(context,null);
    }

    public HomeTabSnapMoveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HomeTabSnapMoveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initializeRes(context);
    }

    private void initializeRes(Context context) {

        rvTabContainer=inflate(context, R.layout.layout_home_tab_snap_move_menu,this).findViewById(R.id.rv_snap_menu);

        // With a horizontal GridLayoutManager the span count of 4 is the number of rows, so items
        // fill columns of four top to bottom and the grid scrolls sideways; e.g. 10 tabs give
        // three columns.
        rvTabContainer.setLayoutManager(new GridLayoutManager(context,4,RecyclerView.HORIZONTAL,false));
        tabSnapMoveAdapter=new HomeTabSnapMoveAdapter(null);
        tabSnapMoveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onTabSelectListener != null){
                    // The item comes from the adapter's current list at the tapped position, so it
                    // always belongs to the data most recently passed to setTabData.
                    onTabSelectListener.callback(position,tabSnapMoveAdapter.getData().get(position));
                }
            }
        });
        rvTabContainer.setAdapter(tabSnapMoveAdapter);
    }

    public void setTabData(List<HomeTabEntity> data){
        // The adapter is assigned in every constructor, so this check only matters if the method
        // is reached before construction completes.
        if (tabSnapMoveAdapter != null){

            tabSnapMoveAdapter.setNewData(data);
        }

    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    public interface OnTabSelectListener{
        void callback(int position,HomeTabEntity item);
    }
}
