/*
 * Screen for writing a product review: an overall rating, three sub-ratings, a tag grid, a text
 * body with a word counter, a media grid and a price field. The activity binds the views and
 * forwards user actions (tag clicks, media thumbnail, delete and add taps, confirm, activity
 * results) to PublishReviewPresenter. The presenter pushes product info, tags and media lists back
 * through the update methods and reads the entered values through the getters. The first user
 * change to the overall rating reveals the sub-ratings and tag grid, and every rating change made
 * by the user asks the presenter to filter the tags again.
 */
package com.ixdetia.module_review.publish;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.model.ReviewTagEntity;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.ItemDecoration.GridItemDecoration;
import com.ixdetia.module_review.R;
import com.ixdetia.module_review.publish.adapter.ReviewPreviewAdapter;
import com.ixdetia.module_review.publish.adapter.ReviewTagListAdapter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

import team.gos.ratingview.RatingView;

@Route(path = "/module_review/ReviewPublishActivity")
public class PublishReviewActivity extends BaseToolbarMvpActivity<CustomToolBar, PublishReviewPresenter> implements PublishReviewContract.IPublishReviewView {

    private TextView tvProductName;
    private ImageView ivProductCover;
    private RelativeLayout rlOverall;
    private RelativeLayout rlPro;
    private RelativeLayout rlEnv;
    private RelativeLayout rlCos;
    private TextView tvOverallEvaluate;
    private TextView tvProEvaluate;
    private TextView tvEnvEvaluate;
    private TextView tvCosEvaluate;
    private RatingView rvTotalGrade;
    private RatingView rvProGrade;
    private RatingView rvEnvGrade;
    private RatingView rvCosGrade;
    private RecyclerView rvTagContainer;
    private ReviewTagListAdapter reviewTagListAdapter;
    private EditText etContent;
    private TextView tvWordCount;
    private RecyclerView rvMediaContainer;
    private ReviewPreviewAdapter reviewPreviewAdapter;
    private EditText etPrice;
    private Button btConfirm;
    /**
     * Kept as a field so onDestroy can detach it from etContent.
     */
    private WordCountWatcher wordCountWatcher;

    @Override
    public PublishReviewPresenter initPresenter() {
        return new PublishReviewPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_publish_review;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        // Keyboard workaround from KeyboardUtils, paired with fixSoftInputLeaks in onDestroy.
        KeyboardUtils.fixAndroidBug5497(this);
        btConfirm = findView(R.id.bt_confirm);
        ivProductCover = findView(R.id.iv_scenic_cover);
        tvProductName = findView(R.id.tv_scenic_name);
        rlOverall = findView(R.id.rl_overall_container);
        rlPro = findView(R.id.rl_project_container);
        rlEnv = findView(R.id.rl_environment_container);
        rlCos = findView(R.id.rl_cost_performance_container);
        tvOverallEvaluate = findView(R.id.tv_overall_evaluate);
        tvProEvaluate = findView(R.id.tv_project_evaluate);
        tvEnvEvaluate = findView(R.id.tv_env_evaluate);
        tvCosEvaluate = findView(R.id.tv_cos_evaluate);
        rvTotalGrade = findView(R.id.rv_total_grade);
        rvProGrade = findView(R.id.rv_pro_grade);
        rvEnvGrade = findView(R.id.rv_env_grade);
        rvCosGrade = findView(R.id.rv_cos_grade);
        rvTagContainer = findView(R.id.rv_tag_container);
        etContent = findView(R.id.et_content);
        tvWordCount = findView(R.id.tv_word_count);
        rvMediaContainer = findView(R.id.rv_media_container);
        etPrice = findView(R.id.et_price);
        this.initializeRatingViews();
        this.initializeTagContainer();
        this.initializeMediaContainer();
        // 300 is only the limit shown in the counter; the watcher never trims the text.
        wordCountWatcher = new WordCountWatcher(300, tvWordCount);
        etContent.addTextChangedListener(wordCountWatcher);
        // The caret shows in both fields only while the keyboard has a height above zero, so
        // hiding the keyboard hides both carets.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                etContent.setCursorVisible(height > 0);
                etPrice.setCursorVisible(height > 0);
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and submission are left to the presenter, which reads the entered
                // values back through the getters below.
                presenter.handleConfirm(PublishReviewActivity.this);
            }
        });
    }

    private void initializeRatingViews() {
        // Programmatic changes are ignored. Each user change resets the three sub-ratings to 1.0
        // and shows them with the tag grid. filterReviewTagList runs before that reset, so the
        // sub-ratings still hold their old values at that moment.
        rvTotalGrade.setOnRatingChangeListener(new RatingView.OnRatingChangeListener() {
            @Override
            public void onChanged(RatingView ratingView, float score, boolean isFromUser) {
                if (isFromUser) {
                    presenter.filterReviewTagList();
                    toggleRatingTips1(tvOverallEvaluate, score);
                    rvProGrade.setRating(1.0f);
                    rvEnvGrade.setRating(1.0f);
                    rvCosGrade.setRating(1.0f);
                    rlPro.setVisibility(View.VISIBLE);
                    rlEnv.setVisibility(View.VISIBLE);
                    rlCos.setVisibility(View.VISIBLE);
                    rvTagContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        // The icon updates on any change, including programmatic ones that reach the listener; the
        // tip text and tag filtering follow only user changes.
        rvProGrade.setOnRatingChangeListener(new RatingView.OnRatingChangeListener() {
            @Override
            public void onChanged(RatingView ratingView, float score, boolean isFromUser) {
                toggleRatingSrc(ratingView, score);
                if (isFromUser) {
                    toggleRatingTips2(tvProEvaluate, score);
                    presenter.filterReviewTagList();
                }
            }
        });
        rvEnvGrade.setOnRatingChangeListener(new RatingView.OnRatingChangeListener() {
            @Override
            public void onChanged(RatingView ratingView, float score, boolean isFromUser) {
                toggleRatingSrc(ratingView, score);
                if (isFromUser) {
                    toggleRatingTips2(tvEnvEvaluate, score);
                    presenter.filterReviewTagList();
                }
            }
        });
        rvCosGrade.setOnRatingChangeListener(new RatingView.OnRatingChangeListener() {
            @Override
            public void onChanged(RatingView ratingView, float score, boolean isFromUser) {
                toggleRatingSrc(ratingView, score);
                if (isFromUser) {
                    toggleRatingTips2(tvCosEvaluate, score);
                    presenter.filterReviewTagList();
                }
            }
        });
    }

    private void initializeTagContainer() {
        // Four-column vertical grid; the decoration takes its column count from the manager so
        // spacing matches the spans.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        GridItemDecoration itemDecoration = new GridItemDecoration.Builder().setSpace_count(linearLayoutManager.getSpanCount())
                .setSpace(getResources().getDimensionPixelSize(R.dimen.w_10))
                .setSpace_top(0)
                .setSpace_bot(getResources().getDimensionPixelSize(R.dimen.h_12))
                .build();
        rvTagContainer.setLayoutManager(linearLayoutManager);
        rvTagContainer.addItemDecoration(itemDecoration);
        // Starts with no data; updateReviewTagsData fills it later.
        reviewTagListAdapter = new ReviewTagListAdapter(null);
        reviewTagListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View child, int position) {
                // The adapter position is passed on as an index into the presenter's tag list.
                presenter.handleTagClickAction(position);
            }
        });
        rvTagContainer.setAdapter(reviewTagListAdapter);
    }

    private void initializeMediaContainer() {
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        GridItemDecoration itemDecoration = new GridItemDecoration.Builder().setSpace_count(linearLayoutManager.getSpanCount())
                .setSpace(getResources().getDimensionPixelSize(R.dimen.w_10))
                .setSpace_top(0)
                .setSpace_bot(getResources().getDimensionPixelSize(R.dimen.h_10))
                .build();
        rvMediaContainer.setLayoutManager(linearLayoutManager);
        rvMediaContainer.addItemDecoration(itemDecoration);
        reviewPreviewAdapter = new ReviewPreviewAdapter(null);
        // One listener serves three child views by id: the thumbnail opens a preview, the delete
        // icon removes the item and the add icon opens the picker; other ids do nothing.
        reviewPreviewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View child, int position) {
                if (child.getId() == R.id.iv_media_thumb) {
                    presenter.examineMediaPreview(position);
                } else if (child.getId() == R.id.iv_media_delete) {
                    presenter.deleteMediaPreview(position);
                } else if (child.getId() == R.id.iv_media_add) {
                    presenter.launchSelectMedia(PublishReviewActivity.this);
                }
            }
        });
        rvMediaContainer.setAdapter(reviewPreviewAdapter);
    }

    @Override
    protected void initializeData() {
        presenter.initializeExtra();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its requestCode, so filtering by request is left to
        // the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initializeRes created the watcher.
        if (wordCountWatcher != null) {
            etContent.removeTextChangedListener(wordCountWatcher);
        }
        // Releases soft-input references KeyboardUtils holds for this activity.
        KeyboardUtils.fixSoftInputLeaks(this);
    }

    @Override
    public void updateProductCover(String cover_url) {
        // A null or empty URL falls back to the default drawable.
        if (TextUtils.isEmpty(cover_url)) {
            GlideImageUtil.loadRoundImageFromResource(R.drawable.ic_avatar_default, ImageView.ScaleType.CENTER_CROP, ivProductCover);
        } else {
            GlideImageUtil.loadRoundImageFromInternet(cover_url, ImageView.ScaleType.CENTER_CROP, ivProductCover);
        }
    }

    @Override
    public void updateProductName(String product_name) {
        // Null and empty names both show as blank text.
        if (TextUtils.isEmpty(product_name)) {
            tvProductName.setText("");
        } else {
            tvProductName.setText(product_name);
        }
    }

    @Override
    public void updateMediaPreview(List<PictureBean> media_list) {
        // replaceData swaps the whole list rather than merging into it.
        reviewPreviewAdapter.replaceData(media_list);
    }

    @Override
    public void updateReviewTagsData(List<ReviewTagEntity> tags_list) {
        reviewTagListAdapter.replaceData(tags_list);
    }

    @Override
    public void updateSingleTagData(int dataPosition) {
        // Redraws one tag after the presenter changed its state.
        reviewTagListAdapter.notifyItemChanged(dataPosition);
    }

    @Override
    public void toastMessage(int message) {
        ToastUtils.showShort(message);
    }

    /**
     * Empty or null messages are dropped, while the resource-id overload always shows.
     */
    @Override
    public void toastMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }

    @Override
    public void closeActivity() {
        finish();
    }

    /**
     * These getters return the live widget state, unvalidated.
     */
    @Override
    public float getTotalGradeVal() {
        return rvTotalGrade.getRating();
    }

    @Override
    public float getProGradeVal() {
        return rvProGrade.getRating();
    }

    @Override
    public float getEnvGradeVal() {
        return rvEnvGrade.getRating();
    }

    @Override
    public float getCosGradeVal() {
        return rvCosGrade.getRating();
    }

    @Override
    public String getReviewContentVal() {
        return etContent.getText().toString();
    }

    @Override
    public String getReviewTicketVal() {
        // Raw text of the price field, possibly empty; parsing is left to the caller.
        return etPrice.getText().toString();
    }

    /**
     * Bands: below 3 gives sadness, from 3 up to 4 coldness, 4 and above happiness; e.g. 3.5 gives
     * coldness.
     */
    private void toggleRatingSrc(RatingView ratingView, float score) {
        if (score < 3.0f) {
            ratingView.replaceSrc(R.drawable.ic_rating_sadness);
        } else if (score >= 3.0f && score < 4.0f) {
            ratingView.replaceSrc(R.drawable.ic_rating_coldness);
        } else if (score >= 4.0f) {
            ratingView.replaceSrc(R.drawable.ic_rating_happiness);
        }
    }

    /**
     * Only scores in (0, 2] count as bad; 0 and 2.5 both show the good text.
     */
    private void toggleRatingTips1(TextView target, float score) {
        if (0.0f < score && score <= 2.0f) {
            target.setText(R.string.text_bad_evaluation);
        } else {
            target.setText(R.string.text_good_evaluation);
        }
    }

    /**
     * Only exact whole values match; a score such as 3.5 leaves the previous text unchanged.
     */
    private void toggleRatingTips2(TextView target, float score) {
        if (score == 1.0f) {
            target.setText(R.string.text_very_bad);
        } else if (score == 2.0f) {
            target.setText(R.string.text_not_well);
        } else if (score == 3.0f) {
            target.setText(R.string.text_well_enough);
        } else if (score == 4.0f) {
            target.setText(R.string.text_satisfaction);
        } else if (score == 5.0f) {
            target.setText(R.string.text_awesome);
        }
    }

    /**
     * After every edit it writes "length/limit" into the counter; e.g. 320 characters shows
     * 320/300, since nothing enforces the limit.
     */
    static class WordCountWatcher implements TextWatcher {

        private int countLimit;
        private TextView tvWordCount;

        WordCountWatcher(int textLimit, TextView textView) {
            countLimit = textLimit;
            tvWordCount = textView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // length() counts UTF-16 code units, so some characters count as two.
            String showMessage = s.toString().length() + "/" + countLimit;
            tvWordCount.setText(showMessage);
        }

    }
}
