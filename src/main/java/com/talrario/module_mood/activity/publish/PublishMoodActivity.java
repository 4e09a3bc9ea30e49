/*
 * Runs the screen for writing a mood entry: text of up to 300 characters with a live count, a
 * three-column media grid, and a location line with a clear button. Each tap, child click and
 * activity result is passed on to the presenter, which holds the entry state and sends it back
 * through the view methods here. finish() is intercepted: unless the presenter reports journey
 * mode or confirmExit is already set, it opens a draft dialog. Only that dialog's save and
 * not-save choices, or showLoading, set confirmExit.
 */
package com.talrario.module_mood.activity.publish;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.DayJourneyDetailEntity;
import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.utils.WordCountWatcher;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.ItemDecoration.GridItemDecoration;
import com.talrario.lib_project_common.widget.dialog.DraftConfirmDialog;
import com.talrario.module_mood.R;
import com.talrario.module_mood.adapter.MediaPreviewAdapter;
import com.talrario.module_mood.widget.BindProductDialog;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

/**
 * 日记发布
 */
@Route(path = "/module_mood/IncreaseMoodActivity")
public class PublishMoodActivity extends BaseToolbarMvpActivity<CustomToolBar, PublishMoodPresenter> implements PublishMoodContract.IPublishMoodView, View.OnClickListener {

  private EditText etContent;
  private Button btConfirm;
  private TextView tvWordCount;

  private WordCountWatcher watcher;

  private RecyclerView rvMedia;

  private MediaPreviewAdapter mediaPreviewAdapter;

  private DraftConfirmDialog dialog;
  private boolean confirmExit;
  private TextView tvLocation;

  private ImageView ivLocationClear;
  private RelativeLayout rlContentContainer;

  @Override
  public PublishMoodPresenter initPresenter() {
    // The presenter gets the launching Intent, so it can read the extras that initializeExtra
    // later applies to the page.
    return new PublishMoodPresenter(this, getIntent());
  }

  @Override
  public int getLayoutRes() {
    return R.layout.activity_publish_mood;
  }

  @Override
  protected void initializeRes() {
    setupDarkStatusBarUI();

    btConfirm = (Button) findView(R.id.bt_confirm);
    etContent = (EditText) findView(R.id.et_content);
    tvWordCount = (TextView) findView(R.id.tv_word_count);
    rlContentContainer = (RelativeLayout) findView(R.id.rl_content_container);
    rvMedia = (RecyclerView) findView(R.id.rv_media);
    tvLocation = (TextView) findView(R.id.tv_location);
    ivLocationClear = (ImageView) findView(R.id.iv_clear);

    initializeRecyclerView();
    initializeContent();

    btConfirm.setOnClickListener(this);
    tvLocation.setOnClickListener(this);
    ivLocationClear.setOnClickListener(this);
  }

  private void initializeRecyclerView() {
    // Three columns, vertical; the decoration below reads the span count from this manager so its
    // spacing matches the columns.
    GridLayoutManager manager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
    rvMedia.setLayoutManager(manager);
    GridItemDecoration decoration = new GridItemDecoration.Builder()
            .setSpace(getResources().getDimensionPixelSize(R.dimen.w_6))
            .setSpace_top(getResources().getDimensionPixelSize(R.dimen.h_8))
            .setSpace_bot(0)
            .setSpace_count(manager.getSpanCount())
            .build();
    rvMedia.addItemDecoration(decoration);
    // Starts with no data; the grid fills only when the presenter calls updateMediaPreview.
    mediaPreviewAdapter = new MediaPreviewAdapter(null);
    mediaPreviewAdapter.setNeed_delete(true);
    mediaPreviewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Child clicks are told apart by view id: the delete icon passes the item position to the
        // presenter, and the footer view asks the presenter to open the picture picker.
        if (view.getId() == R.id.iv_image_preview_delete) {
          presenter.deletePicture(position);
        } else if (view.getId() == R.id.iv_footer) {
          presenter.launchIncreasePicture(PublishMoodActivity.this);
        }
      }
    });
    rvMedia.setAdapter(mediaPreviewAdapter);
  }

  private void initializeContent() {
    // The watcher and the LengthFilter share the same 300 limit, so the counter and the real input
    // agree; text typed or pasted past 300 characters is cut off by the filter.
    watcher = new WordCountWatcher(tvWordCount, 300);
    InputFilter[] filters = {new InputFilter.LengthFilter(300)};
    etContent.setFilters(filters);
    etContent.addTextChangedListener(watcher);

    KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
      @Override
      public void onSoftInputChanged(int height) {
        // The cursor shows only while the soft keyboard reports a height above zero, so hiding the
        // keyboard also hides the cursor.
        boolean visible = height > 0;
        etContent.setCursorVisible(visible);
      }
    });
  }

  @Override
  protected void initializeData() {
    presenter.initializeExtra(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    presenter.onActivityResult(this, requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (watcher != null) {
      // Detaches the watcher added in initializeContent so it stops updating tvWordCount once the
      // activity is gone.
      etContent.removeTextChangedListener(watcher);
    }
    // Pairs with the register call in initializeContent; fixSoftInputLeaks then drops input-method
    // references that would otherwise keep this activity alive.
    KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    KeyboardUtils.fixSoftInputLeaks(this);
  }

  @Override
  public void finish() {
    boolean journeyMode = presenter.isJourneyMode();
    // For example, pressing back with confirmExit false outside journey mode opens the draft
    // dialog instead of closing; after Save or Not save sets confirmExit, the next finish()
    // closes.
    if (journeyMode || confirmExit) {
      super.finish();
    } else {
      showDraftConfirmDialog();
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.bt_confirm) {
      // Confirm always passes true for backToSquare.
      presenter.confirmAction(this, true);
    } else if (v.getId() == R.id.tv_location) {
      presenter.launchRelateLocation(this);
    } else if (v.getId() == R.id.iv_clear) {
      presenter.deleteRelateInfo(this);
    }
  }

  @Override
  public String getInputMoodContent() {
    return etContent.getText().toString();
  }

  @Override
  public void updatePageTitle(String title) {
    getToolbar().setTitle(title);
  }

  @Override
  public void updateContent(String content) {
    // Null and empty content both clear the field; setText runs the length filter and the watcher,
    // so the counter follows the new text.
    if (TextUtils.isEmpty(content)) {
      etContent.setText("");
    } else {
      etContent.setText(content);
    }
  }

  @Override
  public void updateMediaPreview(List<PictureBean> data) {
    // Guards against calls made before initializeRecyclerView has created the adapter.
    if (mediaPreviewAdapter != null) {
      mediaPreviewAdapter.replaceData(data);
    }
  }

  @Override
  public void updateLocationInfo(String location) {
    if (TextUtils.isEmpty(location)) {
      // With no location, the default string resource is shown instead.
      tvLocation.setText(R.string.text_current_location);
    } else {
      tvLocation.setText(location);
    }

  }

  @Override
  public void updateLocationClearVisible(boolean needDisplay) {
    // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
    ivLocationClear.setVisibility(needDisplay ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showBindProductDialog(int dayNum, List<DayJourneyDetailEntity> dayJourneyDetail) {
    new BindProductDialog.Builder()
            .setDayNum(dayNum)
            .setDetails(dayJourneyDetail)
            .setOnProductBindClickListener(new BindProductDialog.OnProductBindClickListener() {
              @Override
              public void callback(int CreateType) {
                // The dialog's chosen type is passed straight to the presenter to decide the
                // binding.
                presenter.handleBindJourneyAction(PublishMoodActivity.this, CreateType);
              }
            }).build(this).show();
  }

  @Override
  public void toastMessage(int id) {
    ToastUtils.showShort(id);
  }

  @Override
  public void toastMessage(String message) {
    // Null or empty messages are dropped, so no blank toast appears.
    if (!TextUtils.isEmpty(message)) {
      ToastUtils.showShort(message);
    }
  }

  @Override
  public void showLoading() {
    // The presenter shows loading only once the input passed its checks and the publish goes
    // ahead, so from then on the finish() after publishing closes instead of asking about a draft.
    confirmExit = true;
    super.showLoading();
  }

  private void showDraftConfirmDialog() {
    // Built once and reused on later back presses.
    if (dialog == null) {
      dialog = new DraftConfirmDialog(this, new DraftConfirmDialog.OnConfirmListener() {
        @Override
        public void onSave() {
          confirmExit = true;
          presenter.handleCacheAction(PublishMoodActivity.this);
        }

        @Override
        public void onNotSave() {
          confirmExit = true;
          presenter.handleNotSaveCacheAction(PublishMoodActivity.this);
        }

        @Override
        public void onCancel() {
          // Cancel clears confirmExit again, so the next finish() shows the dialog once more
          // rather than closing.
          confirmExit = false;
          dialog.dismiss();
        }
      });
      dialog.setCancelable(true);
      dialog.setCanceledOnTouchOutside(true);
    }
    dialog.show();
  }

  @Override
  public BaseActivity getCurrActivity() {
    return this;
  }


}
