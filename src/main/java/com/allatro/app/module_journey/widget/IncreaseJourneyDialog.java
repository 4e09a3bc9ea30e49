/*
 * Bottom-anchored DialogFragment that offers four product types and a close button; tapping a type
 * passes the matching ProductTypeEnum to an optional listener. Callers set enableTouchOutside and
 * enableAutoClose before showing it, because onStart reads the first to set cancelability and
 * onClick reads the second on each tap. With auto close on, any tap dismisses the dialog after the
 * listener runs. With it off, only the close button dismisses.
 */
package com.allatro.app.module_journey.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talrario.lib_project_common.constant.ProductTypeEnum;
import com.allatro.app.module_journey.R;

/**
 * @ClassName: IncreaseJourneyDialog
 * @Description: 获取加入旅行对话框
 */
public class IncreaseJourneyDialog extends DialogFragment implements View.OnClickListener {

    private TextView tvIncreaseScenic;
    private TextView tvIncreaseHotel;
    private TextView tvIncreaseCate;
    private TextView tvIncreaseTraffic;
    private ImageButton ibClose;

    /**
     * Read in onStart, so a change made after the dialog has started only takes effect on the next
     * onStart. It defaults to false, which makes the dialog non-cancelable.
     */
    private boolean enableTouchOutside;
    /**
     * Defaults to false, so tapping a type leaves the dialog open.
     */
    private boolean enableAutoClose;
    private OnTypeClickListener onTypeClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate
        // rather than in the view callbacks.
        setStyle(STYLE_NORMAL, R.style.DefaultDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_increase_journey_options, container, false);
        tvIncreaseScenic = view.findViewById(R.id.tv_increase_scenic);
        tvIncreaseHotel = view.findViewById(R.id.tv_increase_hotel);
        tvIncreaseCate = view.findViewById(R.id.tv_increase_cate);
        tvIncreaseTraffic = view.findViewById(R.id.tv_increase_traffic);
        ibClose = view.findViewById(R.id.ib_close);

        tvIncreaseScenic.setOnClickListener(this);
        tvIncreaseHotel.setOnClickListener(this);
        tvIncreaseCate.setOnClickListener(this);
        tvIncreaseTraffic.setOnClickListener(this);
        ibClose.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window == null) return;
        // One flag governs both back-press cancel and outside-touch cancel.
        dialog.setCancelable(enableTouchOutside);
        dialog.setCanceledOnTouchOutside(enableTouchOutside);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height comes from a fixed dimension resource rather than wrapping the content.
        attributes.height = getResources().getDimensionPixelSize(R.dimen.h_230);
        attributes.gravity = Gravity.BOTTOM;
        attributes.windowAnimations = R.style.BottomInAndOutAnimTheme;
        window.setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_increase_scenic) {
            if (onTypeClickListener != null) {
                onTypeClickListener.onClick(ProductTypeEnum.SCENIC);
            }
        } else if (v.getId() == R.id.tv_increase_hotel) {
            if (onTypeClickListener != null) {
                onTypeClickListener.onClick(ProductTypeEnum.HOTEL);
            }
        } else if (v.getId() == R.id.tv_increase_cate) {
            if (onTypeClickListener != null) {
                onTypeClickListener.onClick(ProductTypeEnum.RESTAURANT);
            }
        } else if (v.getId() == R.id.tv_increase_traffic) {
            if (onTypeClickListener != null) {
                onTypeClickListener.onClick(ProductTypeEnum.TRAFFIC);
            }
        } else if (v.getId() == R.id.ib_close && !enableAutoClose) {
            dismiss();
        }
        // For example, with auto close on, tapping the hotel text sends HOTEL to the listener and
        // then dismisses; with it off, the dialog stays open.
        if (enableAutoClose) {
            dismiss();
        }
    }

    public void enableTouchOutside(boolean enableTouchOutside) {
        this.enableTouchOutside = enableTouchOutside;
    }

    public void enableAutoClose(boolean enableAutoClose) {
        this.enableAutoClose = enableAutoClose;
    }

    public void setOnTypeClickListener(OnTypeClickListener onTypeClickListener) {
        this.onTypeClickListener = onTypeClickListener;
    }

    /**
     * Receives the type of the tapped option: SCENIC, HOTEL, RESTAURANT or TRAFFIC.
     */
    public interface OnTypeClickListener {
        void onClick(ProductTypeEnum typeEnum);
    }
}
