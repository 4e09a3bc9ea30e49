/*
 * Shows the detail page of one scenic product as the view half of an MVP pair. The presenter is
 * built from the launching intent and, once initializeData runs, pushes content back through the
 * update and show methods here. Everything scrolls inside one two-column staggered RecyclerView.
 * Its header is an inflated layout holding the banner, texts, counters, author row and two nested
 * lists for review tags and reviews, and the rows below it are a paged guess-like product list.
 * Clicks on views and on adapter children are forwarded to the presenter with an adapter position,
 * and the summed scroll offset drives a fade of the title bar over the banner.
 */
package com.talrario.module_scenic.activity.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.model.ReviewTagEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideCircleTransform;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.AppLoadMoreView;
import com.talrario.lib_project_common.widget.ExtensibleTextView2;
import com.talrario.lib_project_common.widget.ItemDecoration.GridItemDecoration;
import com.talrario.lib_project_common.widget.dialog.ShareOptionDialog2;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_location.widget.SuggestMapDialog;
import com.talrario.module_scenic.R;
import com.talrario.module_scenic.adapter.GuessLikeListAdapter;
import com.talrario.module_scenic.adapter.ReviewListAdapter;
import com.talrario.module_scenic.adapter.ReviewTagAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpActivity;

/**
 * The route path registers this screen with ARouter, so other modules can open it by that path
 * string instead of by class reference.
 */
@Route(path = "/module_scenic/ScenicDetailActivity")
public class ScenicDetailActivity extends BaseMvpActivity<ScenicDetailPresenter> implements ScenicDetailContract.IScenicDetailView, View.OnClickListener {

    /**
     * Title bar views, looked up in the activity layout; updateTitleStyle changes their
     * background, alpha and icons while scrolling.
     */
    private FrameLayout flTitleContainer;
    private TextView tvTitleText;
    private ImageButton ibTitleBack, ibTitleShare;
    private View vDivider;
    /**
     * Bottom toolbar views; like and collect mirror their state through setSelected in
     * updateLikeInfo and updateCollectInfo.
     */
    private RelativeLayout rlToolbarContainer;
    private TextView tvTBLike, tvTBCollect, tvTBPublishReview;
    private Button btTBRelatedNotes;

    /**
     * The only outer scrolling list, so its scroll deltas are what feed scrollY and the title
     * fade.
     */
    private RecyclerView rvDataContainer;//数据容器
    /**
     * Holds every view found in initializeRes below this point; it scrolls as the guess-like
     * adapter's header row.
     */
    private View commonHeader;//通用模块

    private RelativeLayout rlPreviewContainer;//轮播控件容器
    private Banner bannerImagePreview;//轮播控件
    /**
     * Shows "current/total" for the banner, because the banner's own indicator is turned off in
     * updateImagePreview.
     */
    private TextView tvIndicator;//指示器

    private TextView tvName;//景点名称
    private ImageButton ibReport;//报错
    private TextView tvIntroduction;//简介
    private ExtensibleTextView2 etvDescription;//正文描述
    private ImageView ivLocationMarker;//位置标志
    private TextView tvLocation;//位置
    private Button btGuide;//导航

    private RelativeLayout rlLikeTipsContainer;//点赞用户头像容器
    private ImageView ivLikeAvatar1, ivLikeAvatar2, ivLikeAvatar3;//点赞头像
    private TextView tvLikeTips;//亲，位置用户对景点很满意

    private LinearLayout llTrample;//踩按钮
    private ImageView ivTrampleMarker;//踩图标
    private TextView tvTrampleCount;//踩次数

    private LinearLayout llComment;//评论按钮
    private ImageView ivCommentMarker;//评论图标
    private TextView tvCommentCount;//评论次数

    private LinearLayout llLike;//点赞按钮
    private ImageView ivLikeMarker;//点赞图表
    private TextView tvLikeCount;//点赞次数

    private RelativeLayout rlAuthorContainer;//作者容器
    private ImageView ivUserAvatar;//用户头像
    private TextView tvUserName, tvCreateTime;//用户名称、发布时间
    private ImageButton ibConcern;//关注用户

    private TextView tvMoreReview;//查看更多

    private RecyclerView rvTabContainer;//标签容器
    private RecyclerView rvReviewContainer;//评论容器
    private TextView tvGuessTips;//猜我喜欢提示文案

    private GuessLikeListAdapter guessLikeListAdapter;//猜我喜欢 列表适配器
    private ReviewTagAdapter reviewTagAdapter;//评价标签 列表适配器
    private ReviewListAdapter reviewListAdapter;//评论 列表适配器

    /**
     * Keeps the three avatar views in a fixed order so updateLikeTipsInfo can pair view i with
     * avatars.get(i); its size caps the shown avatars at three.
     */
    private List<ImageView> likeAvatarViews;//点赞头像列表

    /**
     * Running sum of every vertical dy from onScrolled, so 0 means the list sits at its top;
     * RecyclerView reports only deltas.
     */
    private float scrollY;//被滑过的距离
    /**
     * True once the title icons have been switched to their second set, so that switch runs only
     * once per departure from the top; reset when scrollY returns to 0.
     */
    private boolean off_top;//是否已离开顶端

    @Override
    public ScenicDetailPresenter initializePresenter() {
        // The presenter gets this activity as its view and the launching intent, which
        // initializeExtras reads later.
        return new ScenicDetailPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_scenic_detail;
    }

    @Override
    protected void initializeRes() {
        // The light status bar style matches the starting state of a transparent title bar, the
        // same style updateTitleStyle restores at scroll offset 0.
        setupLightStatusBarUI();
        flTitleContainer = findView(R.id.fl_title_container);
        tvTitleText = findView(R.id.tv_title);
        ibTitleBack = findView(R.id.ib_title_back);
        ibTitleShare = findView(R.id.ib_title_share);
        vDivider = findView(R.id.v_divider);
        rlToolbarContainer = findView(R.id.rl_toolbar);
        tvTBLike = findView(R.id.tv_tool_like);
        tvTBCollect = findView(R.id.tv_tool_collect);
        tvTBPublishReview = findView(R.id.tv_tool_write_review);
        btTBRelatedNotes = findView(R.id.bt_related_notes);
        rvDataContainer = findView(R.id.rv_data_container);
        // Inflated with a null root, so it isn't attached here; initializeDataContainer adds it to
        // the outer list as the adapter header.
        commonHeader = getLayoutInflater().inflate(R.layout.layout_scenic_detail_common, null);
        rlPreviewContainer = commonHeader.findViewById(R.id.rl_preview_container);
        bannerImagePreview = commonHeader.findViewById(R.id.banner_image_preview);
        tvIndicator = commonHeader.findViewById(R.id.tv_indicator);
        tvName = commonHeader.findViewById(R.id.tv_name);
        ibReport = commonHeader.findViewById(R.id.ib_report);
        tvIntroduction = commonHeader.findViewById(R.id.tv_introduction);
        etvDescription = commonHeader.findViewById(R.id.etv_content);
        ivLocationMarker = commonHeader.findViewById(R.id.iv_location_marker);
        tvLocation = commonHeader.findViewById(R.id.tv_location);
        btGuide = commonHeader.findViewById(R.id.bt_guide);
        rlLikeTipsContainer = commonHeader.findViewById(R.id.rl_like_tips_container);
        ivLikeAvatar1 = commonHeader.findViewById(R.id.iv_like_avatar_1);
        ivLikeAvatar2 = commonHeader.findViewById(R.id.iv_like_avatar_2);
        ivLikeAvatar3 = commonHeader.findViewById(R.id.iv_like_avatar_3);
        tvLikeTips = commonHeader.findViewById(R.id.tv_like_tips);
        llTrample = commonHeader.findViewById(R.id.ll_trample);
        ivTrampleMarker = commonHeader.findViewById(R.id.iv_trample_marker);
        tvTrampleCount = commonHeader.findViewById(R.id.tv_trample_count);
        llComment = commonHeader.findViewById(R.id.ll_comment);
        ivCommentMarker = commonHeader.findViewById(R.id.iv_comment_marker);
        tvCommentCount = commonHeader.findViewById(R.id.tv_comment_count);
        llLike = commonHeader.findViewById(R.id.ll_like);
        ivLikeMarker = commonHeader.findViewById(R.id.iv_like_marker);
        tvLikeCount = commonHeader.findViewById(R.id.tv_like_count);
        rlAuthorContainer = commonHeader.findViewById(R.id.rl_user_container);
        ivUserAvatar = commonHeader.findViewById(R.id.iv_user_avatar);
        tvUserName = commonHeader.findViewById(R.id.tv_user_name);
        tvCreateTime = commonHeader.findViewById(R.id.tv_create_time);
        ibConcern = commonHeader.findViewById(R.id.ib_concern);
        tvMoreReview = commonHeader.findViewById(R.id.tv_more_review);
        rvTabContainer = commonHeader.findViewById(R.id.rv_tag_container);
        rvReviewContainer = commonHeader.findViewById(R.id.rv_review_container);
        tvGuessTips = commonHeader.findViewById(R.id.tv_guess_tips);

        // Title text and divider start fully transparent, matching the offset-0 state; they fade
        // in as the list scrolls.
        tvTitleText.setAlpha(0f);
        vDivider.setAlpha(0f);

        // Order matters: index 0 gets the first avatar URL, index 1 the second, index 2 the third.
        likeAvatarViews = new ArrayList<>();
        likeAvatarViews.add(ivLikeAvatar1);
        likeAvatarViews.add(ivLikeAvatar2);
        likeAvatarViews.add(ivLikeAvatar3);

        // These run after the header lookups because they attach managers and adapters to the
        // nested RecyclerViews and add commonHeader to the outer adapter.
        initializeDataContainer();
        initializeTabsContainer();
        initializeReviewContainer();

        // One listener serves every button; onClick tells them apart by view id.
        ibTitleBack.setOnClickListener(this);
        ibTitleShare.setOnClickListener(this);
        ibReport.setOnClickListener(this);
        btGuide.setOnClickListener(this);
        llTrample.setOnClickListener(this);
        llComment.setOnClickListener(this);
        llLike.setOnClickListener(this);
        ibConcern.setOnClickListener(this);
        ivUserAvatar.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        tvCreateTime.setOnClickListener(this);
        tvMoreReview.setOnClickListener(this);
        tvTBLike.setOnClickListener(this);
        tvTBCollect.setOnClickListener(this);
        tvTBPublishReview.setOnClickListener(this);
        btTBRelatedNotes.setOnClickListener(this);
    }

    /**
     * Outer list: two vertical staggered columns, with commonHeader on top and paged guess-like
     * items below, starting with no data until the presenter fills it.
     */
    private void initializeDataContainer() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        AppLoadMoreView loadMoreView = new AppLoadMoreView();
        guessLikeListAdapter = new GuessLikeListAdapter(null);
        guessLikeListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fires when the list nears its end while load-more is enabled; the presenter
                // answers through updateGuessLikeData, updateLoadMoreDone or updateLoadMoreFail.
                presenter.requestScenicGuessLikeData(ScenicDetailActivity.this, false);
            }
        }, rvDataContainer);
        guessLikeListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks give a data position: the item root opens that product's detail,
                // and its like area toggles the like, which the presenter reflects through
                // updateSingleGuessLikeData.
                if (view.getId() == R.id.fl_root) {
                    presenter.launchGuessDetail(ScenicDetailActivity.this, position);
                } else if (view.getId() == R.id.ll_like) {
                    presenter.handleGuessMoodLikeAction(position);
                }
            }
        });
        guessLikeListAdapter.setLoadMoreView(loadMoreView);
        // With the header added, every data position in this adapter is shifted by one header row,
        // which updateSingleGuessLikeData corrects for.
        guessLikeListAdapter.addHeaderView(commonHeader);
        rvDataContainer.setLayoutManager(staggeredGridLayoutManager);
        // Turning off change animations stops notifyItemChanged, as used after a like, from
        // cross-fading the whole card.
        if (rvDataContainer.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) rvDataContainer.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        rvDataContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: deltas of 40, 60 and then -30 leave scrollY at 70, the offset passed to
                // updateTitleStyle.
                scrollY = scrollY + dy;
                updateTitleStyle(scrollY);
            }
        });
        rvDataContainer.setAdapter(guessLikeListAdapter);
    }

    /**
     * Review tags sit in a three-column grid; the decoration gets the same span count as the
     * manager so its spacing lines up with the columns.
     */
    private void initializeTabsContainer() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        GridItemDecoration gridItemDecoration = new GridItemDecoration.Builder()
                .setSpace(getResources().getDimensionPixelSize(R.dimen.w_8))
                .setSpace_bot(getResources().getDimensionPixelSize(R.dimen.h_9))
                .setSpace_top(0)
                .setSpace_count(gridLayoutManager.getSpanCount())
                .build();
        rvTabContainer.setLayoutManager(gridLayoutManager);
        rvTabContainer.addItemDecoration(gridItemDecoration);

        reviewTagAdapter = new ReviewTagAdapter(null);
        reviewTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tag tap passes that tag's position to launchReviewList; onClick calls the same
                // method with -1 instead of a position.
                presenter.launchReviewList(ScenicDetailActivity.this, position);
            }
        });
        rvTabContainer.setAdapter(reviewTagAdapter);
    }

    /**
     * Review list, vertical, with an empty view built in code: centered grey text under an icon,
     * shown while the adapter has no reviews.
     */
    private void initializeReviewContainer() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        TextView textView = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.h_16);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_detail_comment_empty);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first, or it would draw at zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.h_10));
        // The size is in pixels because getDimensionPixelSize has already converted the dimension;
        // an sp unit here would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t_12));
        textView.setTextColor(getResources().getColor(R.color._ff999999));
        textView.setText(getResources().getString(R.string.text_detail_comment_empty_tips));

        rvReviewContainer.setLayoutManager(linearLayoutManager);
        reviewListAdapter = new ReviewListAdapter(null);
        // Stays visible until updateReviewData replaces the data, which it does only for a
        // non-empty review list.
        reviewListAdapter.setEmptyView(textView);
        reviewListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The review root opens that review; avatar, name and time open its author's page;
                // the follow button toggles following, refreshed later through
                // updateSingleReviewData.
                if (view.getId() == R.id.rl_root) {
                    presenter.launchReviewDetail(ScenicDetailActivity.this, position);
                } else if (view.getId() == R.id.iv_user_avatar || view.getId() == R.id.tv_user_name || view.getId() == R.id.tv_create_time) {
                    presenter.launchReviewAuthorHomePage(ScenicDetailActivity.this, position);
                } else if (view.getId() == R.id.ib_concern) {
                    presenter.handleReviewAuthorConcernAction(position);
                }
            }
        });
        rvReviewContainer.setAdapter(reviewListAdapter);
    }

    @Override
    protected void initializeData() {
        // Hands the activity to the presenter, which reads the intent extras and starts the
        // loading that ends in the update methods below.
        presenter.initializeExtras(this);
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the title back button end here, so the presenter decides
        // how the screen closes and what result it returns.
        presenter.closeWithResult(this);
    }

    @Override
    public void onClick(View v) {
        // Several views share an action: the header like and toolbar like both call
        // handleScenicLikeAction, and the comment counter and "view more" both open the review
        // list with -1.
        if (v.getId() == R.id.ib_title_back) {//返回
            onBackPressed();
        } else if (v.getId() == R.id.ib_title_share) {//分享
            presenter.handleShareScenicProductAction();
        } else if (v.getId() == R.id.ib_report) {//报错
            presenter.launchProductError(this);
        } else if (v.getId() == R.id.bt_guide) {//导航
            presenter.handleNavigationAction(this);
        } else if (v.getId() == R.id.tv_tool_write_review) {//写点评
            presenter.launchPublishReview(this);
        } else if (v.getId() == R.id.ll_trample) {//踩
            presenter.handleScenicTrampleAction();
        } else if (v.getId() == R.id.ll_like || v.getId() == R.id.tv_tool_like) {//赞
            presenter.handleScenicLikeAction();
        } else if (v.getId() == R.id.iv_user_avatar || v.getId() == R.id.tv_user_name || v.getId() == R.id.tv_create_time) {//跳转用户主页
            presenter.launchScenicAuthorHomePage(this);
        } else if (v.getId() == R.id.ib_concern) {//关注
            presenter.handleScenicAuthorConcernAction();
        } else if (v.getId() == R.id.ll_comment || v.getId() == R.id.tv_more_review) {//评论
            presenter.launchReviewList(this, -1);
        } else if (v.getId() == R.id.tv_tool_collect) {//收藏
            presenter.handleScenicCollectAction();
        } else if (v.getId() == R.id.tv_tool_write_review) {//写点评
            presenter.launchPublishReview(this);
        } else if (v.getId() == R.id.bt_related_notes) {//查看相关游记
            presenter.launchRelatedTravelNotes(this);
        }
    }


    @Override
    public void updateImagePreview(boolean tag, List<String> images) {
        // A null or empty list leaves the banner untouched.
        if (images != null && images.size() > 0) {
            // Kept in a local so the page listener below can report the total.
            int size = images.size();
            bannerImagePreview.setImages(images);
            // The banner's own indicator is off; tvIndicator shows the count instead.
            bannerImagePreview.setBannerStyle(BannerConfig.NOT_INDICATOR);
            // Keeps two pages on each side of the current one created, so nearby images are ready
            // before they are swiped to.
            bannerImagePreview.setOffscreenPageLimit(2);
            bannerImagePreview.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Page positions start at 0, so 1 is added for display: with 5 images,
                    // position 2 shows "3/5".
                    updateImagePreviewIndicator(true, position + 1, size);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            bannerImagePreview.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                }
            });
            // Each banner item is a URL string, cast back from Object and loaded through
            // GlideImageUtil.
            bannerImagePreview.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    GlideImageUtil.loadNormalImageFromInternet((String) path, imageView);
                }
            });
            // start applies the settings made above and begins showing pages, so it comes after
            // every setter.
            bannerImagePreview.start();
        }
    }

    @Override
    public void updateImagePreviewIndicator(boolean tag, int cur, int total) {
        // false hides the counter; true shows it as cur/total, e.g. 1 and 4 give "1/4".
        if (tag) {
            String numStr = cur + "/" + total;
            tvIndicator.setText(numStr);
            tvIndicator.setVisibility(View.VISIBLE);
        } else {
            tvIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateName(String name) {
        // A null or empty name becomes "", so any earlier text is cleared rather than kept.
        if (TextUtils.isEmpty(name)) {
            tvName.setText("");
        } else {
            tvName.setText(name);
        }
    }

    @Override
    public void updateIntroduction(String introduction) {
        if (TextUtils.isEmpty(introduction)) {
            tvIntroduction.setText("");
        } else {
            tvIntroduction.setText(introduction);
        }
    }

    @Override
    public void updateDescription(String description) {
        // An empty description clears and hides the expandable text; otherwise it is shown folded
        // to six lines.
        if (TextUtils.isEmpty(description)) {
            etvDescription.setText("");
            etvDescription.setVisibility(View.GONE);
        } else {
            etvDescription.setText(description);
            etvDescription.setVisibility(View.VISIBLE);
            // The widget receives the view's current width via initWidth, before the text it will
            // fold is set.
            etvDescription.initWidth(etvDescription.getWidth());
            etvDescription.setMaxLines(6);
            etvDescription.setHasAnimation(true);
            etvDescription.setCloseInNewLine(true);
            etvDescription.setOpenSuffixColor(getResources().getColor(R.color._ff333333));
            etvDescription.setCloseSuffixColor(getResources().getColor(R.color._ff333333));
            // The original text is set last, after the line limit, animation flag and suffix
            // colors it is folded with.
            etvDescription.setOriginalText(description);
        }

    }

    @Override
    public void updateLocation(String provinceStr, String cityStr, String districtStr, String addressStr) {
        // Only the address string is shown; an empty one hides the location text, so there is no
        // blank line.
        if (TextUtils.isEmpty(addressStr)) {
            tvLocation.setVisibility(View.GONE);
        } else {
            tvLocation.setText(addressStr);
            tvLocation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateLikeTipsInfo(List<String> avatars, int likeCount) {
        // With no likes, all three avatars and the tip are hidden.
        if (likeCount <= 0) {//没有人点赞
            ivLikeAvatar1.setVisibility(View.GONE);
            ivLikeAvatar2.setVisibility(View.GONE);
            ivLikeAvatar3.setVisibility(View.GONE);
            tvLikeTips.setVisibility(View.GONE);
        } else {
            // Shows the first min(3, avatars.size()) avatars and hides the rest: two URLs show
            // avatars 1 and 2 and hide 3; a null or empty list hides all three.
            boolean hasAvatars = avatars != null && !avatars.isEmpty();
            for (int i = 0; i < likeAvatarViews.size(); i++) {
                if (hasAvatars && i < avatars.size()) {
                    ImageView iv = likeAvatarViews.get(i);
                    iv.setVisibility(View.VISIBLE);
                    // Each avatar is cropped round with a white stroke of width 1f, falling back
                    // to the default avatar drawable.
                    GlideCircleTransform transform = new GlideCircleTransform.Builder()
                            .setStrokeColor(Color.WHITE).setStrokeWidth(1f).setUseStroke(true).build();
                    GlideImageUtil.loadImageFromInternet(avatars.get(i), R.drawable.ic_avatar_default, iv, transform);
                } else {
                    likeAvatarViews.get(i).setVisibility(View.GONE);
                }
            }
            String tipsStr = getString(R.string.text_detail_like_tips);
            // The braces are escaped because replaceAll takes a regex; the {like_count}
            // placeholder in the string resource becomes the count, e.g. 12.
            tipsStr = tipsStr.replaceAll("\\{like_count\\}", String.valueOf(likeCount));
            tvLikeTips.setText(tipsStr);
        }
    }

    @Override
    public void updateTrampleInfo(boolean tag, int count) {
        // The count is turned into text by CommonUtils.getCountStr, and tag is mirrored into the
        // marker's selected state.
        String trampleStr = CommonUtils.getCountStr(this, count);
        tvTrampleCount.setText(trampleStr);
        ivTrampleMarker.setSelected(tag);
    }

    @Override
    public void updateCommentCount(int count) {
        String commentStr = CommonUtils.getCountStr(this, count);
        tvCommentCount.setText(commentStr);
    }

    @Override
    public void updateLikeInfo(boolean tag, int count) {
        // The like state is written to the header marker and the toolbar like view, so both show
        // the same selection.
        String likeStr = CommonUtils.getCountStr(this, count);
        tvLikeCount.setText(likeStr);
        ivLikeMarker.setSelected(tag);
        tvTBLike.setSelected(tag);
    }

    @Override
    public void updateCollectInfo(boolean tag, int count) {
        // Only tag reaches the screen here, as the selected state of the toolbar collect view.
        String collectStr = CommonUtils.getCountStr(this, count);
        tvTBCollect.setSelected(tag);
    }

    @Override
    public void updateAuthorAvatar(String avatarUrl) {
        // An empty URL loads the default avatar, so the view never keeps an earlier image.
        if (TextUtils.isEmpty(avatarUrl)) {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, ivUserAvatar);
        } else {
            GlideImageUtil.loadCircleImageFromInternet(avatarUrl, ivUserAvatar);
        }
    }

    @Override
    public void updateAuthorName(String authorName) {
        if (TextUtils.isEmpty(authorName)) {
            tvUserName.setText("");
        } else {
            tvUserName.setText(authorName);
        }
    }

    @Override
    public void updateCreateTime(long createTime) {
        // Formats the gap between now and createTime, both in milliseconds, as text through
        // CommonUtils.
        String timeStr = CommonUtils.getDurationTimeStr(this, System.currentTimeMillis(), createTime);
        tvCreateTime.setText(timeStr);
    }

    @Override
    public void updateAuthorConcernInfo(boolean tag, boolean status) {
        // tag decides whether the follow button is shown; status sets its selected state only when
        // it is.
        if (tag) {
            ibConcern.setSelected(status);
            ibConcern.setVisibility(View.VISIBLE);
        } else {
            ibConcern.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateReviewData(int count, List<ReviewTagEntity> tag, List<ReviewEntity> data) {
        // Runs only with a positive count and a non-empty list; otherwise nothing changes and the
        // empty view stays.
        if (count > 0 && data != null && !data.isEmpty()) {
            StringBuilder builder = new StringBuilder(getString(R.string.text_view_more));
            // Appends the total to the "view more" text, e.g. a count of 25 adds "(25)".
            builder.append("(").append(count).append(")");
            tvMoreReview.setText(builder);
            tvMoreReview.setVisibility(View.VISIBLE);
            // Tags are replaced only when the tag list is non-empty, so a missing list keeps the
            // tags already shown.
            if (tag != null && !tag.isEmpty()) {
                reviewTagAdapter.replaceData(tag);
            }
            reviewListAdapter.replaceData(data);
        }
    }

    @Override
    public void updateSingleReviewData(int position) {
        if (reviewListAdapter != null) {
            // notifyItemChanged takes adapter positions, which put header rows before the data, so
            // the header count is added to the data position.
            position = position + reviewListAdapter.getHeaderLayoutCount();
            reviewListAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void updateGuessLikeData(boolean isRefresh, List<ProductEntity> data) {
        if (guessLikeListAdapter != null) {
            // A refresh replaces the whole list and needs data non-null, since it calls isEmpty;
            // the guess tip shows only when that list has items.
            if (isRefresh) {
                guessLikeListAdapter.replaceData(data);
                boolean haveData = !data.isEmpty();
                tvGuessTips.setVisibility(haveData ? View.VISIBLE : View.GONE);
            } else {
                // A page that isn't a refresh is appended after the items already shown.
                guessLikeListAdapter.addData(data);
            }
        }
    }

    @Override
    public void updateSingleGuessLikeData(int position) {
        if (guessLikeListAdapter != null) {
            // The outer adapter has commonHeader as its header, so data position 4 becomes adapter
            // position 5.
            position = position + guessLikeListAdapter.getHeaderLayoutCount();
            guessLikeListAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void showShareOptionDialog(boolean tag, boolean follow) {
        // The share dialog always enables copy and never download; follow turns on delete and tag
        // turns on report, and it closes on an outside tap or after a choice.
        new ShareOptionDialog2.Builder()
                .setTitleRes(R.string.text_share_with_friend)
                .cancelOutside(true)
                .clickDismiss(true)
                .copyEnable(true)
                .downloadEnable(false)
                .deleteEnable(follow)
                .reportEnable(tag)
                .setOnShareOptionClickListener(new ShareOptionDialog2.SimpleShareOptionClickListener() {
                    @Override
                    public void onWechatFriend() {
                        // Each callback runs the base behaviour first, then the matching presenter
                        // method, which gets the activity where that method needs one.
                        super.onWechatFriend();
                        presenter.handleShareScenicProduct2Wechat(ScenicDetailActivity.this);
                    }

                    @Override
                    public void onWechatMoment() {
                        super.onWechatMoment();
                        presenter.handleShareScenicProduct2WechatMoment(ScenicDetailActivity.this);
                    }

                    @Override
                    public void onQQFriend() {
                        super.onQQFriend();
                        presenter.handleShareScenicProduct2QQ(ScenicDetailActivity.this);
                    }

                    @Override
                    public void onQQZone() {
                        super.onQQZone();
                        presenter.handleShareScenicProduct2QQZone(ScenicDetailActivity.this);
                    }

                    @Override
                    public void onCopy() {
                        super.onCopy();
                        presenter.handleCopyScenicProductLink(ScenicDetailActivity.this);
                    }

                    @Override
                    public void onCollect() {
                        super.onCollect();
                        // Collect from the dialog goes to the same presenter call as the toolbar
                        // collect button.
                        presenter.handleScenicCollectAction();
                    }

                    @Override
                    public void onReport() {
                        super.onReport();
                        presenter.launchInformant(ScenicDetailActivity.this);
                    }

                    @Override
                    public void onDelete() {
                        super.onDelete();
                        presenter.handleScenicDeleteAction();
                    }
                })
                .build()
                .show(getSupportFragmentManager());
    }

    @Override
    public void showSuggestMapDialog(String name, double latitude, double longitude) {
        // Opens the map suggestion dialog with the place name and coordinates passed by the
        // presenter.
        new SuggestMapDialog.Builder(0)
                .setDInfo(name, latitude, longitude)
                .build()
                .show(getSupportFragmentManager());
    }

    @Override
    public void updateLoadMoreDone(boolean isEnd) {
        if (guessLikeListAdapter != null) {
            // isEnd ends paging so no further load-more request fires; otherwise this page is
            // marked complete and the next one can be requested.
            if (isEnd) {
                guessLikeListAdapter.loadMoreEnd();
            } else {
                guessLikeListAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (guessLikeListAdapter != null) {
            // Puts the load-more row in its failed state after the presenter reports a failed
            // page.
            guessLikeListAdapter.loadMoreFail();
        }
    }

    @Override
    public void toastMessage(int msgRes) {
        CustomCenterToast.show(this, msgRes);
    }

    @Override
    public void toastMessage(String message) {
        CustomCenterToast.show(this, message);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    /**
     * Fades the title bar over the banner. len is half the banner height minus the title bar
     * height: a 800 px banner and 150 px bar give 250, so an offset of 100 gives alpha 0.4 and a
     * background alpha of 102; 250 or more is fully white. If len is 0 or below, every positive
     * offset takes the fully white branch, so the division is never reached.
     */
    private void updateTitleStyle(float y) {
        int len = (bannerImagePreview.getHeight() >> 1) - flTitleContainer.getHeight();
        // A hidden banner leaves the title bar as it is.
        if (bannerImagePreview.getVisibility() == View.VISIBLE) {
            // At the very top, every title element is set back to its starting state and off_top
            // is cleared so the icons can switch again.
            if (y == 0) {
                flTitleContainer.setBackgroundColor(Color.TRANSPARENT);
                ibTitleBack.setImageResource(R.drawable.ic_detail_title_back_1);
                ibTitleShare.setImageResource(R.drawable.ic_detail_title_share_1);
                tvTitleText.setAlpha(0f);
                vDivider.setAlpha(0f);
                setupLightStatusBarUI();
                off_top = false;
            } else if (y > 0) {
                if (y >= len) {
                    flTitleContainer.setBackgroundColor(Color.WHITE);
                    tvTitleText.setAlpha(1f);
                    vDivider.setAlpha(1f);
                    // The dark status bar style is applied only in the fully white state, not
                    // during the partial fade.
                    setupDarkStatusBarUI();
                } else {
                    float alpha = y / len;
                    int bg_color = Color.argb((int) (alpha * 255), 255, 255, 255);
                    flTitleContainer.setBackgroundColor(bg_color);
                    tvTitleText.setAlpha(alpha);
                    vDivider.setAlpha(alpha);
                }
                // The icon set switches once on the first frame off the top instead of on every
                // scroll event.
                if (!off_top) {
                    ibTitleBack.setImageResource(R.drawable.ic_detail_title_back_2);
                    ibTitleShare.setImageResource(R.drawable.ic_detail_title_share_2);
                    off_top = true;
                }
            }
        }
    }
}
