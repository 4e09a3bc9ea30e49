/*
 * Hosts the publish-mood screen: a horizontally paged strip of picture previews ending in a footer
 * item, a text field and a location row. The launch Intent, activity results and footer clicks go
 * to IncreaseMoodPresenter, and the screen redraws whatever list or location the presenter sends
 * back through the view callbacks. It also listens for the soft keyboard so the text cursor
 * follows keyboard visibility.
 */
package com.talrario.module_mood.activity.increase;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.widget.RightBtnGroupToolBar;
import com.talrario.module_mood.R;
import com.talrario.module_mood.adapter.PreviewListAdapter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

public class IncreaseMoodActivity extends BaseToolbarMvpActivity<RightBtnGroupToolBar, IncreaseMoodPresenter> implements
        IncreaseMoodContract.IIncreaseMoodView,
        View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener,
        KeyboardUtils.OnSoftInputChangedListener {

    private RecyclerView rvPictureContainer;
    private ImageView ivMarkLocationIcon;
    private EditText etContent;
    private TextView tvMarkLocation;
    private PreviewListAdapter previewListAdapter;

    @Override
    public IncreaseMoodPresenter initPresenter() {
        return new IncreaseMoodPresenter(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mood_publish;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();

        rvPictureContainer = findView(R.id.rv_picture_container);
        ivMarkLocationIcon = findView(R.id.iv_mark_location_icon);
        etContent = findView(R.id.et_content);
        tvMarkLocation = findView(R.id.tv_mark_location);

        // A horizontal layout plus PagerSnapHelper makes the strip settle on one preview per swipe
        // instead of stopping between items.
        rvPictureContainer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(rvPictureContainer);

        // The adapter starts with no data; its first list, a lone footer, arrives when
        // initializeData asks the presenter, so the adapter must exist before that call.
        previewListAdapter = new PreviewListAdapter(null);
        previewListAdapter.setOnItemChildClickListener(this);

        rvPictureContainer.setAdapter(previewListAdapter);

        getToolbar().getTextBtn().setOnClickListener(this);
        ivMarkLocationIcon.setOnClickListener(this);
        tvMarkLocation.setOnClickListener(this);

        KeyboardUtils.registerSoftInputChangedListener(this, this);
    }

    @Override
    protected void initializeData() {
        presenter.initializeExtra(getIntent());
    }

    @Override
    public void onSoftInputChanged(int height) {
        // A height above zero means the keyboard is showing; zero hides the cursor and clears
        // focus from the content field.
        boolean isVisible = (height > 0) ? true : false;
        toggleInputFocusStatus(isVisible);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps on the picture itself return early, so only the delete button and the footer lead
        // to actions.
        if (view.getId() == R.id.imv_preview_item_picture) {
            // 点击图片暂不处理
            return;
        }

        if (view.getId() == R.id.imv_preview_item_delete) {
            // The footer item is the last entry, so removing a picture only shifts rows ahead of
            // it. At nine pictures there was no footer; it comes back once one is removed.
            previewListAdapter.remove(position);
            // Example: nine pictures with no footer; deleting one leaves eight pictures whose last
            // row is type 2, so a type 3 footer is appended. With fewer pictures the footer is
            // still last and nothing is added.
            List<PictureBean> pictures = previewListAdapter.getData();
            if (pictures.get(pictures.size() - 1).getItemType() != 3) {
                presenter.appendPicturePreviewFooter(pictures);
                // The footer was added straight into the list returned by getData, which the
                // adapter does not notice by itself, so a full refresh is requested.
                previewListAdapter.notifyDataSetChanged();
            }
        } else if (view.getId() == R.id.fl_preview_item_footer_container) {
            // The current rows go to the presenter so pictures already chosen come back
            // pre-checked in the selector.
            presenter.launchPictureSelectorActivity(IncreaseMoodActivity.this, previewListAdapter.getData());
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the result goes to the presenter, which tells the picture
        // selector and location codes apart.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateMoodPictureData(List<PictureBean> listData) {
        previewListAdapter.replaceData(listData);
    }

    @Override
    public void updateMoodLocationData(boolean isLocation, String place) {
        // With a location set, the row shows the place and the icon becomes the clear image;
        // otherwise the hint text and the location icon come back.
        if (isLocation) {
            tvMarkLocation.setText(place);
            ivMarkLocationIcon.setImageResource(R.drawable.icon_edittext_clear);
        } else {
            tvMarkLocation.setText(R.string.issue_mood_location_tips);
            ivMarkLocationIcon.setImageResource(R.drawable.icon_issue_feeling_location_selected);
        }
    }

    @Override
    public void toastMessage(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    private void toggleInputFocusStatus(boolean isVisible) {
        if (isVisible) {
            etContent.setCursorVisible(true);
        } else {
            etContent.setCursorVisible(false);
            etContent.clearFocus();
        }
    }

}
