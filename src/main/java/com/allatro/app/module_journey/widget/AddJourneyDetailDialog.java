/*
 * Shows a bottom-anchored dialog with a three-column grid of four entry types for adding detail to
 * a journey. The constructor builds the entry list. onCreate styles the window, binds the grid,
 * and maps a tapped position to one of the abstract launch methods before dismissing. Subclasses
 * decide what each launch does, and the order of the list must stay in step with the position
 * checks in the click handler.
 */
package com.allatro.app.module_journey.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allatro.app.module_journey.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: AddJourneyDetailDialog
 * @Description: 添加行程细节数据窗口
 */
public abstract class AddJourneyDetailDialog extends Dialog {

    /*私有属性*/
    private ImageButton ibClose;
    private RecyclerView rvItem;

    /*静态属性*/
    private static List<AddDetailItemEntity> items;

    public AddJourneyDetailDialog(@NonNull Context context) {
        super(context, R.style.DefaultDialogTheme);

        // The list is rebuilt on each construction. Its order is the position order that
        // onItemClick dispatches on, so adding or reordering entries means changing both places.
        items = new ArrayList<>();
        items.add(new AddDetailItemEntity(R.string.text_scenic, R.drawable.ic_detail_add_type_scenic));
        items.add(new AddDetailItemEntity(R.string.text_hotel, R.drawable.ic_detail_add_type_hotel));
        items.add(new AddDetailItemEntity(R.string.text_restaurant, R.drawable.ic_detail_add_type_restaurant));
        items.add(new AddDetailItemEntity(R.string.text_traffic, R.drawable.ic_detail_add_type_traffic));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // Clearing the decor padding lets the MATCH_PARENT width set below reach the screen
            // edges.
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.windowAnimations = R.style.BottomInAndOutAnimTheme;
            window.setAttributes(layoutParams);

            // Set after the attributes, so this drawable replaces the theme's decor background.
            window.getDecorView().setBackgroundResource(R.drawable.shape_x_ffffffff_8);
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_add_journey_detail);
        ibClose = findViewById(R.id.iv_close);
        rvItem = findViewById(R.id.rv_item);

        // Three columns, so the four entries lay out as one row of three and a second row of one.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        rvItem.setLayoutManager(layoutManager);
        AddJourneyDetailAdapter adapter = new AddJourneyDetailAdapter(items);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 按条目位置分发
                if (position == 0) {
                    launchScenicSelector();
                } else if (position == 1) {
                    launchPublishHotel();
                } else if (position == 2) {
                    launchPublishRestaurant();
                } else if (position == 3) {
                    launchPublishTraffic();
                } else if (position == 4) {
                    launchPublishTravelNotes();
                }
                AddJourneyDetailDialog.this.dismiss();
            }
        });
        rvItem.setAdapter(adapter);

        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddJourneyDetailDialog.this.dismiss();
            }
        });
    }

    /**
     * 启动景点选择
     */
    public abstract void launchScenicSelector();

    /**
     * 启动发布住宿
     */
    public abstract void launchPublishHotel();

    /**
     * 启动发布餐饮
     */
    public abstract void launchPublishRestaurant();

    /**
     * 启动发布交通、车票
     */
    public abstract void launchPublishTraffic();

    /**
     * 启动发布游记【暂时略过】
     */
    public abstract void launchPublishTravelNotes();

    /**
     * Binds each entry's string and drawable resource ids into one grid cell layout.
     */
    private static class AddJourneyDetailAdapter extends BaseQuickAdapter<AddDetailItemEntity, BaseViewHolder> {

        AddJourneyDetailAdapter(@Nullable List<AddDetailItemEntity> data) {
            super(R.layout.layout_add_journey_detail_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AddDetailItemEntity item) {
            TextView tvItem = helper.getView(R.id.tv_item);
            Drawable drawable = mContext.getResources().getDrawable(item.marker);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // intrinsic size here; otherwise the icon would have no size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The icon goes in the top slot, above the label text.
            tvItem.setCompoundDrawables(null, drawable, null, null);
            tvItem.setText(item.name);
        }
    }

    /**
     * @ClassName: AddDetailItemEntity
     * @Description: 【添加行程细节】对话框条目实体 Entity
     */
    private static class AddDetailItemEntity {

        /**
         * Holds resource ids, not text or images; the adapter resolves them when it binds a cell.
         */
        @StringRes
        private int name;
        @DrawableRes
        private int marker;

        AddDetailItemEntity(int name, int marker) {
            this.name = name;
            this.marker = marker;
        }
    }
}
