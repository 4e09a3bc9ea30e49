/*
 * Shows a bottom-sheet dialog fragment that lays out share options as icons in a four-column grid
 * and maps taps to named callbacks on OnShareOptionClickListener. A Builder holds all settings,
 * and initializeConfig, initializeRes and initializeData each read from it. initializeRes creates
 * the adapter and its click handler. initializeData then builds the option list from the Builder's
 * enable flags and gives it to that adapter, so it relies on initializeRes having run first. Each
 * OptionItem carries an int type that the click handler switches on to pick a callback.
 */
package com.talrario.lib_project_common.widget.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.lib_project_common.R;
import com.talrario.lib_project_common.widget.ItemDecoration.GridItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseDialogFragment;

public class ShareOptionDialog2 extends BaseDialogFragment
{
    public static final String TAG = "ShareOptionDialog";

    /**
     * This is never null, because both constructors assign it.
     */
    private Builder builder;

    private ShareOptionAdapter shareOptionAdapter;


    /**
     * Used by the framework when it re-creates the fragment; starts from default Builder settings.
     */
    public ShareOptionDialog2(){
        this(new Builder());
    }

    private ShareOptionDialog2(Builder builder){
        this.builder = builder;
    }

    @Override
    public void show(FragmentManager manager) {
        show(manager,TAG);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_share_option_2;
    }

    @Override
    protected void initializeConfig() {
        // Without a dialog or window, neither the cancel settings nor the bottom-sheet layout are
        // applied.
        if (this.getDialog() == null || this.getDialog().getWindow() == null) return;
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();

        // cancelOutside defaults to false. That blocks the back key and outside taps, leaving the
        // cancel button and clickDismiss as the ways to close the sheet.
        dialog.setCancelable(builder.cancelOutside);
        dialog.setCanceledOnTouchOutside(builder.cancelOutside);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.BottomInAndOutAnimTheme;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.shape_x_ffffffff_t_4);
    }

    @Override
    protected void initializeRes(View view_root) {
        TextView tvTitle = findView(R.id.tv_title);
        RecyclerView rvOptions = findView(R.id.rv_options);
        Button btCancel = findView(R.id.bt_cancel);

        // A titleRes of 0 means unset, and the layout's own text stays.
        if (builder.titleRes != 0) {
            tvTitle.setText(builder.titleRes);
        }
        // The span count of 4 is also handed to the decoration so spacing follows the columns. For
        // example, 9 options fill rows of 4, 4 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        GridItemDecoration gridItemDecoration = new GridItemDecoration.Builder()
                .setSpace_count(layoutManager.getSpanCount())
                .setSpace_top(getResources().getDimensionPixelSize(R.dimen.h_10))
                .setSpace(getResources().getDimensionPixelSize(R.dimen.w_30))
                .build();


        // The adapter starts with no data and gets its list in initializeData.
        shareOptionAdapter = new ShareOptionAdapter(null);
        shareOptionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The callback is chosen by the item's type, not its position. With copy disabled,
                // position 4 holds type 5 and fires onCollect.
                OptionItem optionItem = shareOptionAdapter.getData().get(position);
                // A null listener skips the callbacks, but clickDismiss below still applies.
                if(builder.listener !=null){
                    // option types as assigned in initializeData()
                    switch (optionItem.getOptionType()){
                        case 0:
                            builder.listener.onWechatFriend();
                            break;
                        case 1:
                            builder.listener.onWechatMoment();
                            break;
                        case 2:
                            builder.listener.onQQFriend();
                            break;
                        case 3:
                            builder.listener.onQQZone();
                            break;
                        case 4:
                            builder.listener.onCopy();
                            break;
                        case 5:
                            builder.listener.onCollect();
                            break;
                        case 6:
                            builder.listener.onDownload();
                            break;
                        case 7:
                            builder.listener.onReport();
                            break;
                        case 8:
                            builder.listener.onDelete();
                            break;
                    }
                }
                // dismissAllowingStateLoss does not throw if the fragment's state has already been
                // saved. With clickDismiss false, the sheet stays open after a tap.
                if(builder.clickDismiss){
                    dismissAllowingStateLoss();
                }

            }
        });

        rvOptions.setLayoutManager(layoutManager);
        rvOptions.addItemDecoration(gridItemDecoration);
        rvOptions.setAdapter(shareOptionAdapter);


        // Cancel dismisses whatever the listener or flags are.
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected void initializeData() {
        // The order is fixed: the four share options always appear, then copy if enabled, then
        // collect always, then download, report and delete if enabled. With every flag false, the
        // list has 5 items of types 0, 1, 2, 3 and 5. With every flag true, it has 9 items of
        // types 0 to 8.
        List<OptionItem> optionItems = new ArrayList<>();
        optionItems.add(new OptionItem(0,R.drawable.ic_share_wechat,R.string.text_wechat_friend));
        optionItems.add(new OptionItem(1,R.drawable.ic_share_moment,R.string.text_wechat_moment));
        optionItems.add(new OptionItem(2,R.drawable.ic_share_qq,R.string.text_qq));
        optionItems.add(new OptionItem(3,R.drawable.ic_share_zone,R.string.text_qq_zone));
        if(builder.copyEnable){
            optionItems.add(new OptionItem(4,R.drawable.ic_share_link,R.string.text_copy_link));
        }
        optionItems.add(new OptionItem(5,R.drawable.ic_share_collect,R.string.text_collection));
        if(builder.downloadEnable){
            optionItems.add(new OptionItem(6,R.drawable.ic_share_download,R.string.text_save_to_album));
        }
        if(builder.reportEnable){
            optionItems.add(new OptionItem(7,R.drawable.ic_share_report,R.string.text_report_2));
        }
        if(builder.deleteEnable){
            optionItems.add(new OptionItem(8,R.drawable.ic_share_delete,R.string.text_delete));
        }
        // setNewData replaces the adapter's list, so shareOptionAdapter must already exist from
        // initializeRes.
        shareOptionAdapter.setNewData(optionItems);
    }


    /**
     * There is one method per option type. The mapping from type number to method lives only in
     * the switch in initializeRes.
     */
    public interface OnShareOptionClickListener{
        void onWechatFriend();
        void onWechatMoment();
        void onQQFriend();
        void onQQZone();
        void onCopy();
        void onCollect();
        void onDownload();
        void onReport();
        void onDelete();

    }

    /**
     * Every method is a no-op, so callers can override just the callbacks they need.
     */
    public static class SimpleShareOptionClickListener implements OnShareOptionClickListener{


        @Override
        public void onWechatFriend() {

        }

        @Override
        public void onWechatMoment() {

        }

        @Override
        public void onQQFriend() {

        }

        @Override
        public void onQQZone() {

        }

        @Override
        public void onCopy() {

        }

        @Override
        public void onCollect() {

        }

        @Override
        public void onDownload() {

        }

        @Override
        public void onReport() {

        }

        @Override
        public void onDelete() {

        }
    }

    /**
     * Fields default to 0 and false. A bare Builder therefore keeps the layout's title, cannot be
     * cancelled by back or outside tap, stays open after an item tap, and lists 5 options.
     */
    public static class Builder {
        @StringRes
        private int titleRes;
        private boolean cancelOutside;
        private boolean clickDismiss;
        private boolean deleteEnable;
        private boolean downloadEnable;
        private boolean reportEnable;
        private boolean copyEnable;
        private OnShareOptionClickListener listener;

        public Builder setTitleRes(@StringRes int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder cancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public Builder clickDismiss(boolean clickDismiss) {
            this.clickDismiss = clickDismiss;
            return this;
        }

        public Builder deleteEnable(boolean deleteEnable) {
            this.deleteEnable = deleteEnable;
            return this;
        }

        public Builder downloadEnable(boolean downloadEnable) {
            this.downloadEnable = downloadEnable;
            return this;
        }

        public Builder reportEnable(boolean reportEnable) {
            this.reportEnable = reportEnable;
            return this;
        }

        public Builder copyEnable(boolean copyEnable) {
            this.copyEnable = copyEnable;
            return this;
        }

        public Builder setOnShareOptionClickListener(OnShareOptionClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * build passes the Builder itself, so changes made to it before the dialog's setup hooks
         * run still take effect.
         */
        public ShareOptionDialog2 build() {
            return new ShareOptionDialog2(this);
        }
    }

    /**
     * This holds one grid cell: the type that the click switch matches on, plus the drawable and
     * string ids the adapter binds. The values are set once in the constructor and only read
     * afterwards.
     */
    static class OptionItem {
        private int optionType;
        private @DrawableRes
        int optionLogoRes;
        private @StringRes
        int optionTitleRes;

        OptionItem(int optionType, @DrawableRes int optionLogoRes, @StringRes int optionTitleRes){
            this.optionType = optionType;
            this.optionLogoRes = optionLogoRes;
            this.optionTitleRes = optionTitleRes;
        }

        int getOptionType() {
            return optionType;
        }

        int getOptionLogoRes() {
            return optionLogoRes;
        }

        int getOptionTitleRes() {
            return optionTitleRes;
        }

    }


}
