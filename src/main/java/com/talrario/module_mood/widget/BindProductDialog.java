/*
 * Shows a fixed-width, centered dialog that the user cannot dismiss, with an optional all-day row
 * above a list of journey-detail entries. The nested Builder carries the day count, the entry list
 * and the listener into the dialog, and both click handlers read that shared Builder state.
 * Tapping the all-day row marks it selected, clears every entry's select flag and reports -1, and
 * the dialog stays open. Tapping an entry clears the all-day selection, flags that entry,
 * refreshes its row, reports its position and dismisses the dialog.
 */
package com.talrario.module_mood.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.lib_project_common.model.DayJourneyDetailEntity;
import com.talrario.module_mood.R;
import com.talrario.module_mood.adapter.BindProductAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.BaseDialog;

/**
 * 用于显示绑定产品的Dialog,点击全天时回调 -1
 */
public class BindProductDialog extends BaseDialog {

    private TextView tvAllDay;
    private View vDivider;
    private RecyclerView rvDataContainer;
    private BindProductAdapter bindProductAdapter;

    /**
     * Kept by reference for the dialog's lifetime; details must be non-null by the time
     * initializeRes runs, because both the all-day handler and the adapter read it directly.
     */
    private Builder builder;

    private BindProductDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.DefaultDialogTheme);
        this.builder = builder;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_bind_product;
    }

    @Override
    protected void initializeConfig() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Only the width comes from the w_270 dimension; the height is left as the layout
            // defines it.
            lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.w_270);
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
            dialogWindow.getDecorView().setBackgroundResource(R.drawable.shape_x_ffffffff_5);
        }
        // Back presses and outside touches do nothing, so tapping an entry is the only path in
        // this class that dismisses the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initializeRes() {
        tvAllDay = this.findViewById(R.id.tv_all_day);
        vDivider = this.findViewById(R.id.v_divider);
        rvDataContainer = this.findViewById(R.id.rv_product);
        initializeAllDay();
        initializeItems();
    }

    private void initializeAllDay() {
        //设置全天是否显示
        tvAllDay.setVisibility(builder.day > 0 ? View.VISIBLE : View.GONE);
        vDivider.setVisibility(builder.day > 0 ? View.VISIBLE : View.GONE);
        //设置全天天数是几天
        String text_all_day = getContext().getResources().getString(R.string.text_date_all_day).replace("{day}", String.valueOf(builder.day));
        tvAllDay.setText(text_all_day);

        tvAllDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAllDay.setSelected(true);
                //清除其他item的选择
                for (DayJourneyDetailEntity model : builder.details) {
                    model.setSelect(false);
                }
                if (builder.listener != null) {
                    // -1 means the all-day row was chosen; the dialog stays open after this
                    // callback.
                    builder.listener.callback(-1);
                }
            }
        });
    }

    private void initializeItems() {
        rvDataContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        bindProductAdapter = new BindProductAdapter(builder.details);
        bindProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //重置全天按钮
                tvAllDay.setSelected(false);
                //标识item
                builder.details.get(position).setSelect(true);
                //adapter设置通知
                bindProductAdapter.notifyItemChanged(position);
                if (builder.listener != null) {
                    builder.listener.callback(position);
                }
                // Dismissal runs after the callback, so the listener executes while the dialog is
                // still showing.
                dismiss();
            }
        });
        rvDataContainer.setAdapter(bindProductAdapter);
    }

    public static class Builder {
        private int day = 1;
        private List<DayJourneyDetailEntity> details;
        private OnProductBindClickListener listener;

        public Builder setDayNum(int day) {
            this.day = day;
            return this;
        }

        public Builder setDetails(List<DayJourneyDetailEntity> details) {
            this.details = details;
            return this;
        }

        public Builder setOnProductBindClickListener(OnProductBindClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The Builder itself is passed rather than copied, so setter calls made on it before
         * initializeRes runs still reach the dialog.
         */
        public BindProductDialog build(Context context) {
            return new BindProductDialog(context, this);
        }
    }

    public interface OnProductBindClickListener {
        /**
         * @param selectPos : 如果当前position==-1, 则代表是点击全天; 否则就是点击某一项 position
         */
        void callback(int selectPos);
    }
}
