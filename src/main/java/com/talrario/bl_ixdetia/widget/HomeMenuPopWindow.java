/*
 * Pops up a four-column grid menu that lists the given FragmentWrapper items through a
 * SnapMenuAdapter. The window is built once in the constructor, does not take focus and is not set
 * to react to touches outside it; showing and dismissing pass straight to PopupWindow.
 */
package com.talrario.bl_ixdetia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.bl_ixdetia.R;
import com.talrario.bl_ixdetia.function.main.fragment.home_new.SnapMenuAdapter;
import com.talrario.lib_project_common.model.FragmentWrapper;
import com.talrario.lib_project_common.widget.ItemDecoration.GridItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class HomeMenuPopWindow extends PopupWindow {

    List<FragmentWrapper> wrappers;

    /**
     * The non-null wrappers list is stored and handed to the adapter, which supplies the grid's
     * entries.
     */
    public HomeMenuPopWindow(Context context, @NonNull List<FragmentWrapper> wrappers) {
        super(context);
        this.wrappers = wrappers;
        setFocusable(false);
        setOutsideTouchable(false);
        initializeRes(context);
    }

    private void initializeRes(Context context) {
        // Inflated with no parent, since the popup's content view has no container until the popup
        // is shown.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_tab_snap_move_menu, null);
        setContentView(view);
        RecyclerView rvSnapMenu = view.findViewById(R.id.rv_snap_menu);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        // The decoration is given the span count so its spacing matches the four columns, with the
        // w_8 and h_16 dimensions as the space and the top space.
        GridItemDecoration divider = new GridItemDecoration.Builder()
                .setSpace_count(layoutManager.getSpanCount())
                .setSpace(context.getResources().getDimensionPixelSize(R.dimen.w_8))
                .setSpace_top(context.getResources().getDimensionPixelSize(R.dimen.h_16))
                .build();
        rvSnapMenu.setLayoutManager(layoutManager);
        rvSnapMenu.addItemDecoration(divider);

        SnapMenuAdapter snapMenuAdapter = new SnapMenuAdapter(wrappers);
        snapMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        rvSnapMenu.setAdapter(snapMenuAdapter);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
