/*
 * Runs the screen where a user fills in a scenic spot's name, location, address, price, short
 * introduction and long description, manages a horizontal strip of media, and then saves a draft
 * or publishes. Views are looked up in initializeRes, and initializeData lets the presenter fill
 * them in through the update* methods. The presenter reads the user's input back through the
 * get*Val methods, and clicks and activity results are forwarded to it. The confirmExit flag gates
 * finish(): until a draft, publish or "not save" choice sets it, leaving the screen opens the
 * draft confirmation dialog instead of closing.
 */
package com.talrario.module_scenic.activity.publish;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.dialog.DraftConfirmDialog;
import com.talrario.module_scenic.R;
import com.talrario.module_scenic.adapter.ScenicPublishMediaAdapter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

/**
 * 景区 -> 发布景区
 */
@Route(path = "/module_scenic/ReleaseScenicActivity")
public class PublishScenicActivity extends BaseToolbarMvpActivity<CustomToolBar, PublishScenicPresenter> implements PublishScenicContract.IPublishScenicView, View.OnClickListener {

    private RecyclerView rvPreviewContainer;
    private ScenicPublishMediaAdapter scenicPublishMediaAdapter;
    private EditText etName;
    private TextView tvLocation;
    private EditText etAddress;
    private EditText etPrice;
    private EditText etIntroduction;
    private TextView tvIntroWordCount;
    private EditText etDescription;
    private TextView tvDescWordCount;
    private Button btDraft;
    private Button btPublish;
    private Button btAddMedia;

    /**
     * Width in pixels given to every media item by the decoration; 0 means not computed yet, so it
     * is filled lazily on the first layout pass and reused after that.
     */
    private int itemWidth;
    /**
     * Kept as fields so onDestroy can detach the same instances it attached.
     */
    private WordCountWatcher introWatcher;
    private WordCountWatcher descWatcher;
    /**
     * Built on the first attempt to leave and reused on later attempts.
     */
    private DraftConfirmDialog dialog;

    /**
     * False means leaving must first go through the draft dialog; draft, publish, "not save" and
     * cancel set or reset it.
     */
    private boolean confirmExit = false;

    @Override
    public PublishScenicPresenter initPresenter() {
        // The presenter receives the launch intent here, so initializeExtras can later read its
        // extras.
        return new PublishScenicPresenter(this,getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_publish_scenic;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        KeyboardUtils.fixAndroidBug5497(this);
        rvPreviewContainer = (RecyclerView) findView(R.id.rv_preview_container);
        etName = (EditText) findView(R.id.et_name);
        tvLocation = (TextView) findView(R.id.tv_location);
        etAddress = (EditText) findView(R.id.et_address);
        etPrice = (EditText) findView(R.id.et_price);
        etIntroduction = (EditText) findView(R.id.et_introduction);
        tvIntroWordCount = (TextView) findView(R.id.tv_intro_word_count);
        etDescription = (EditText) findView(R.id.et_description);
        tvDescWordCount = (TextView) findView(R.id.tv_desc_word_count);
        btDraft = (Button) findView(R.id.bt_draft);
        btPublish = (Button) findView(R.id.bt_publish);
        btAddMedia = (Button) findView(R.id.bt_add_media);

        //初始化媒资展示
        initializeMediaData();
        //必填项
        updateRequiredFiledTips(R.id.tv_name_tips, R.string.text_scenic_name);
        updateRequiredFiledTips(R.id.tv_address_tips, R.string.text_detailed_address);
        updateRequiredFiledTips(R.id.tv_intro_tips, R.string.text_scenic_introduction);
        updateRequiredFiledTips(R.id.tv_desc_tips, R.string.text_scenic_detailed_intro);
        //初始化简介字数变化监听
        introWatcher = new WordCountWatcher(40, tvIntroWordCount);
        // The watcher only displays the count; the length filter set next is what caps input, so
        // the limit 40 must be changed in both places together.
        etIntroduction.addTextChangedListener(introWatcher);
        etIntroduction.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        // Lets the multi-line field scroll its own text instead of the page.
        handleEditTextScrollAbnormal(etIntroduction);
        //初始化详情字数变化监听
        descWatcher = new WordCountWatcher(500, tvDescWordCount);
        etDescription.addTextChangedListener(descWatcher);
        etDescription.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        handleEditTextScrollAbnormal(etDescription);

        tvLocation.setOnClickListener(this);
        btDraft.setOnClickListener(this);
        btPublish.setOnClickListener(this);
        btAddMedia.setOnClickListener(this);
        // The cursors of the five edit fields are shown only while the reported keyboard height is
        // above zero.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                toggleInputCursorVisible(height > 0);
            }
        });
    }

    /**
     * 初始化媒资管理
     */
    private void initializeMediaData() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Sizes and spaces each item from its position. The first item gets a w_16 left margin and
        // others get 0; every item gets w_8 on the right, except the last, which gets w_16, so a
        // single item has w_16 on both sides.
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                // Example: on a 1080 px wide screen where w_16 resolves to 48 px, itemWidth
                // becomes 1080 - 96 = 984 px.
                if (itemWidth == 0) {
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    itemWidth = displayMetrics.widthPixels - getResources().getDimensionPixelSize(R.dimen.w_16) * 2;
                }
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.width = itemWidth;
                if (itemPosition == 0) {
                    layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.w_16);
                    layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.w_8);
                } else {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.w_8);
                }
                // Compared against the data list size, so the last data item gets the wider right
                // margin.
                if (itemPosition == scenicPublishMediaAdapter.getData().size() - 1) {
                    layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.w_16);
                }
            }
        };
        // Snaps scrolling so one item settles in place at a time, like pages.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rvPreviewContainer);
        // The placeholder shown when there is no media uses the item width and half of it as
        // height, e.g. 984 by 492 px in the example above.
        int width = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.w_16) * 2;
        int height = width / 2;
        View emptyView = getLayoutInflater().inflate(R.layout.layout_publish_scenic_add_media, null);
        LinearLayout llRoot = emptyView.findViewById(R.id.ll_root);
        llRoot.getLayoutParams().width = width;
        llRoot.getLayoutParams().height = height;
        // Tapping the empty placeholder opens the same media picker as the add button.
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.launchSelectMedia(PublishScenicActivity.this);
            }
        });
        rvPreviewContainer.setLayoutManager(mLayoutManager);
        rvPreviewContainer.addItemDecoration(decoration);
        // Starts with no data; the presenter fills it later through updateMediaPreview.
        scenicPublishMediaAdapter = new ScenicPublishMediaAdapter(null);
        // Dispatches on the id of the tapped child: the whole item, the cover marker or the delete
        // icon each go to a different presenter action with the same position.
        scenicPublishMediaAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.root_container) {
                    presenter.handleMediaClickAction(PublishScenicActivity.this, position);
                } else if (view.getId() == R.id.ib_item_cover_marker) {
                    presenter.updateMediaToCover(PublishScenicActivity.this, position);
                } else if (view.getId() == R.id.iv_item_delete) {
                    presenter.deleteMediaByPosition(PublishScenicActivity.this, position);
                }
            }
        });
        scenicPublishMediaAdapter.bindToRecyclerView(rvPreviewContainer);
        scenicPublishMediaAdapter.setEmptyView(emptyView);
        rvPreviewContainer.setAdapter(scenicPublishMediaAdapter);
    }

    /**
     * 简介与详情异常滑动的解决
     */
    @SuppressLint("ClickableViewAccessibility")
    private void handleEditTextScrollAbnormal(EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the field has focus, the parent is told not to intercept touches so drags
                // scroll the text. An ACTION_SCROLL event hands interception back and is consumed,
                // and every other event returns false so the field's own touch handling still
                // runs.
                if ((v.hasFocus())) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void initializeData() {
        // The presenter reads the intent it was built with and pushes values back through the
        // update* methods.
        presenter.initializeExtras(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on unfiltered; the presenter matches the request codes itself.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks cover a destroy that happens before initializeRes created the watchers.
        if (introWatcher != null) {
            etIntroduction.removeTextChangedListener(introWatcher);
        }
        if (descWatcher != null) {
            etDescription.removeTextChangedListener(descWatcher);
        }
        // Counterpart of the keyboard listener registered in initializeRes.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        KeyboardUtils.fixSoftInputLeaks(this);
    }

    /**
     * Both the back action and the presenter may end up here. The first call without confirmExit
     * only opens the dialog, and a second call after a dialog choice or button press really
     * finishes.
     */
    @Override
    public void finish() {
        //未通过保存草稿或发布退出时，先弹出草稿确认框
        if (!confirmExit) {
            showDraftConfirmDialog(this);
        } else {
            super.finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_location) {
            presenter.launchLocationActivity(this);
        } else if (v.getId() == R.id.bt_draft) {
            // Set before calling the presenter so that a finish() reached while the draft is
            // handled closes the screen directly rather than reopening the dialog.
            confirmExit = true;
            presenter.handleDraftAction(this);
        } else if (v.getId() == R.id.bt_publish) {
            // Set before the presenter runs so that a finish() reached during publishing closes
            // directly.
            confirmExit = true;
            // A publish refused by a check keeps the screen, so back asks about the draft again.
            if (!presenter.handleConfirm(this)) {
                confirmExit = false;
            }
        } else if (v.getId() == R.id.bt_add_media) {
            presenter.launchSelectMedia(this);
        }
    }

    @Override
    public void updateTitleRightGroupVisible(int status) {
        getToolbar().setRightGroupVisible(status);
    }

    @Override
    public void updateMediaPreview(List<PictureBean> data) {
        // The adapter is null until initializeRes has run, so updates arriving earlier are
        // dropped.
        if (scenicPublishMediaAdapter != null) {
            scenicPublishMediaAdapter.replaceData(data);
        }
    }

    @Override
    public void updateSingleMediaData(int position, boolean needRemove) {
        if (scenicPublishMediaAdapter != null) {
            // Presenter positions index the data list, while the adapter counts header views
            // first. Example: with one header, data position 2 is view position 3.
            final int viewPosition = position + scenicPublishMediaAdapter.getHeaderLayoutCount();
            if (needRemove) {
                scenicPublishMediaAdapter.remove(viewPosition);
            } else {
                scenicPublishMediaAdapter.notifyItemChanged(viewPosition);
            }
        }
    }

    @Override
    public void updateRefreshScenicImages() {
        if (scenicPublishMediaAdapter != null) {
            // Redraws every item, for changes that affect several items at once.
            scenicPublishMediaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateRemoveScenicImage(int position) {
        if (scenicPublishMediaAdapter != null) {
            scenicPublishMediaAdapter.remove(position);
        }
    }

    @Override
    public void updateName(String name) {
        // Null and empty both clear the field.
        if (TextUtils.isEmpty(name)) {
            etName.setText("");
        } else {
            etName.setText(name);
        }
    }

    @Override
    public void updateLocation(String location) {
        if (TextUtils.isEmpty(location)) {
            // With no location, the label shows the "click to pick" prompt instead of staying
            // blank.
            tvLocation.setText(R.string.text_click_for_pick_location);
        } else {
            tvLocation.setText(location);
        }
    }

    @Override
    public void updateAddress(boolean isReset, String address) {
        if (TextUtils.isEmpty(address)) {
            etAddress.setText("");
        } else {
            etAddress.setText(address);
        }
    }

    @Override
    public void updatePrice(String price) {
        if (TextUtils.isEmpty(price)) {
            etPrice.setText("");
        } else {
            etPrice.setText(price);
        }
    }

    @Override
    public void updateIntroduction(String introduction) {
        if (TextUtils.isEmpty(introduction)) {
            etIntroduction.setText("");
        } else {
            etIntroduction.setText(introduction);
        }
    }

    @Override
    public void updateDescription(String description) {
        if (TextUtils.isEmpty(description)) {
            etDescription.setText("");
        } else {
            etDescription.setText(description);
        }
    }

    @Override
    public String getNameVal() {
        // Each getter returns the raw field text, untrimmed and possibly empty; checking it is
        // left to the presenter.
        return etName.getText().toString();
    }

    @Override
    public String getAddressVal() {
        return etAddress.getText().toString();
    }

    @Override
    public String getPriceVal() {
        return etPrice.getText().toString();
    }

    @Override
    public String getIntroductionVal() {
        return etIntroduction.getText().toString();
    }

    @Override
    public String getDescriptionVal() {
        return etDescription.getText().toString();
    }

    @Override
    public void toastMessage(int resId) {
        ToastUtils.showShort(resId);
    }

    @Override
    public void toastMessage(String msg) {
        // Null or empty messages are dropped silently instead of showing a blank toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    /**
     * 必填项添加红色星号标识
     */
    private void updateRequiredFiledTips(@IdRes int resViewId, @StringRes int stringRes) {
        String source = getResources().getString(stringRes);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(source);
        builder.append("*");
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._ffff301c)), source.length(),
                builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvTips = (TextView) findView(resViewId);
        tvTips.setText(builder);
    }

    /**
     * Shows "typed/limit" for a field. It counts String length, which is characters (UTF-16
     * units), not words: typing "hello" in the introduction shows "5/40".
     */
    static class WordCountWatcher implements TextWatcher {
        private int wordCount;
        private TextView tvWordCount;

        WordCountWatcher(int wordCount, TextView tvWordCount) {
            this.wordCount = wordCount;
            this.tvWordCount = tvWordCount;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputed from the whole text after each change, so pasted, deleted or
            // programmatically set text are all counted the same way.
            String wordCountContent = s.toString().length() + "/" + wordCount;
            tvWordCount.setText(wordCountContent);
        }
    }

    /**
     * The listener is created only once, so it keeps the activity passed on the first call. Back
     * presses and taps outside cancel the dialog without calling any of the three callbacks.
     */
    private void showDraftConfirmDialog(BaseActivity activity) {
        if (dialog == null) {
            dialog = new DraftConfirmDialog(this, new DraftConfirmDialog.OnConfirmListener() {
                @Override
                public void onSave() {
                    // The flag is set first so the presenter's draft handling can close the screen
                    // through finish().
                    confirmExit = true;
                    presenter.handleDraftAction(activity);
                }

                @Override
                public void onNotSave() {
                    confirmExit = true;
                    // With the flag now true, this call skips the dialog and really closes the
                    // screen.
                    finish();
                }

                @Override
                public void onCancel() {
                    // Keeps the next attempt to leave going through the dialog again.
                    confirmExit = false;
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.show();
    }

    /**
     * Driven by the keyboard listener, so the cursors blink only while the keyboard is up.
     */
    private void toggleInputCursorVisible(boolean canVisible) {
        etName.setCursorVisible(canVisible);
        etAddress.setCursorVisible(canVisible);
        etPrice.setCursorVisible(canVisible);
        etIntroduction.setCursorVisible(canVisible);
        etDescription.setCursorVisible(canVisible);
    }
}
