/*
 * Shows a full-width bottom sheet that lists OptionEntity items in a RecyclerView, with a cancel
 * button below them. Item taps and cancel taps go to an optional OnEntryClickListener. The options
 * and both flags are stored by setters and read only in onCreate, which Dialog runs when the
 * dialog is first shown, so they should be set before show(). Whether a tap also closes the sheet
 * depends on cancel_click.
 */
package com.talrario.lib_project_common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.lib_project_common.R;
import com.talrario.lib_project_common.model.OptionEntity;
import com.talrario.lib_project_common.widget.adapter.ListEntryAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListEntryDialog extends Dialog {


    private RecyclerView rvDataContainer;
    private TextView tvCancel;

    private ListEntryAdapter listEntryAdapter;
    private OnEntryClickListener onEntryClickListener;
    /**
     * Starts empty so the adapter can be built even if setOptions is never called. setOptions
     * swaps in the caller's list reference rather than copying it.
     */
    private List<OptionEntity> options = new ArrayList<>();

    /**
     * Both flags default to false. Taps leave the sheet open and outside touches don't close it
     * unless the setters turn them on.
     */
    private boolean cancel_click;
    private boolean cancel_outside;


    public ListEntryDialog(@NonNull Context context) {
        super(context, R.style.DefaultDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Window window = getWindow();
        if (window != null) {
            // Clears the decor view's padding so the MATCH_PARENT width below reaches the screen
            // edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            final WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.BottomInAndOutAnimTheme;
            window.setAttributes(params);
            window.getDecorView().setBackgroundColor(Color.WHITE);
        }

        setCanceledOnTouchOutside(cancel_outside);
        setContentView(R.layout.dialog_list_entry);

        rvDataContainer = (RecyclerView) findViewById(R.id.rv_data_container);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);

        rvDataContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        listEntryAdapter = new ListEntryAdapter(options);
        listEntryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (onEntryClickListener != null) {
                    // position indexes the same list the adapter was built with, so
                    // options.get(position) is the tapped entry.
                    onEntryClickListener.onClick(view, options.get(position), position);
                }

                if (cancel_click) {
                    dismiss();
                }
            }
        });
        rvDataContainer.setAdapter(listEntryAdapter);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onEntryClickListener != null) {
                    onEntryClickListener.onCancel(v);
                }

                // The cancel button dismisses only when cancel_click is true, the same as item
                // taps. With it false, the listener's onCancel must close the sheet if that is
                // wanted.
                if (cancel_click) {
                    dismiss();
                }
            }
        });


    }


    public interface OnEntryClickListener {
        void onClick(View view, OptionEntity option, int position);

        void onCancel(View view);
    }


    public void setCancel_click(boolean cancel_click) {
        this.cancel_click = cancel_click;
    }


    public void setCancel_outside(boolean cancel_outside) {
        this.cancel_outside = cancel_outside;
    }

    public void setOptions(List<OptionEntity> options) {
        this.options = options;
    }

    public void setOnEntryClickListener(OnEntryClickListener onEntryClickListener) {
        this.onEntryClickListener = onEntryClickListener;
    }

}
