/*
 * A bottom-sheet comment dialog that inflates the comment layout and, on every start, sizes the
 * sheet to the display height minus a caller-set top offset and opens it fully expanded. Callers
 * set the offset through the chaining setter; it is read only when onStart runs, so a change takes
 * effect at the next start.
 */
package com.allatro.app.module_video.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.allatro.app.module_video.R;

/**
 * 描述:评论对话框
 */
public class CommentSheetDialog extends BottomSheetDialogFragment {

    private ImageButton ibClose;
    private TextView tvCommentCount;
    private RecyclerView rvComment;

    /**
     * Taken from the sheet container afresh in each onStart.
     */
    private BottomSheetBehavior<FrameLayout> behavior;
    /**
     * Pixels between the top of the screen and the top of the sheet; 0 makes the sheet as tall as
     * the display.
     */
    private int topOffset = 0;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_comment, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set the bottom sheet height to the screen height minus the top offset and expand it.
        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // Changes the existing params in place; e.g. a 2340 px display with a 300 px offset
            // gives a 2040 px sheet.
            layoutParams.height = getHeight();
            behavior = BottomSheetBehavior.from(bottomSheet);
            // Expanding opens the whole sized sheet at once instead of at its peek height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        }
    }

    private int getHeight() {
        if (getContext() != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            if (wm != null) {
                wm.getDefaultDisplay().getSize(point);
                return point.y - getTopOffset();
            }
        }
        // Without a context or window service this returns MATCH_PARENT, which is then used as the
        // sheet height.
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * 设置弹窗顶部与屏幕顶部的距离
     */
    public CommentSheetDialog setTopOffset(int offset) {
        this.topOffset = offset;
        return this;
    }

    public int getTopOffset() {
        return topOffset;
    }
}
