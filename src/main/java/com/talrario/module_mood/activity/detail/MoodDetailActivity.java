/*
 * Shows one mood in full: an image banner, author row, folding text, like summary, linked product,
 * up to a page of comments, a two-column grid of related moods, a bottom toolbar and a journey
 * panel that slides in from the left. The activity holds no data of its own; the presenter is
 * built from the launching intent, starts loading in initializeData and pushes each result back
 * through the update methods, while every tap is forwarded to it. Views must be found in
 * initializeRes before any update method runs, because those methods use the fields directly. The
 * header view is added to the grid adapter, so the whole page scrolls as one RecyclerView, and the
 * summed scroll offset drives the title bar fade.
 */
package com.talrario.module_mood.activity.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.JourneyDetailEntity;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.ReplyBean;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideCircleTransform;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.AppLoadMoreView;
import com.talrario.lib_project_common.widget.ExtensibleTextView2;
import com.talrario.lib_project_common.widget.dialog.ShareOptionDialog2;
import com.talrario.module_mood.R;
import com.talrario.module_mood.adapter.GuessLikeListAdapter;
import com.talrario.module_mood.adapter.TravelNotesJourneyAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import develop.bosco.lib_expression.filter.CustomFilter;
import develop.bosco.lib_expression.widget.EmoticonTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lee.gokho.lib_common.base.mvp.BaseMvpActivity;

import team.gos.ratingview.RatingView;

/**
 * Registers the screen under this router path, so other modules can open it by the path string
 * rather than by class.
 */
@Route(path = "/module_mood/MoodDetailActivity")
public class MoodDetailActivity extends BaseMvpActivity<MoodDetailPresenter> implements MoodDetailContract.IMoodDetailView, View.OnClickListener {

    @Override
    public MoodDetailPresenter initializePresenter() {
        // The presenter gets the view and the launching intent, so the extras it reads later in
        // initializeExtra come from this intent.
        return new MoodDetailPresenter(this,getIntent());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mood_detail;
    }

    /**
     * Title bar widgets; the text and divider start fully transparent and are faded in by
     * updateTitleStyle as the list scrolls.
     */
    private FrameLayout flTitleContainer;
    private TextView tvTitleText;
    private ImageView ivTitleBack, ivTitleShare;
    private View vDivider;

    /**
     * Bottom toolbar; the selected state of each marker icon shows whether the current visitor has
     * liked or collected the mood.
     */
    private LinearLayout llToolbarContainer;
    private LinearLayout llTBLikeContainer, llTBCollectContainer, llTBShareContainer;
    private ImageView ivTBLikeMarker, ivTBCollectMarker, ivTBShareMarker;
    private TextView tvTBLikeCount, tvTBCollectCount, tvTBShareCount, tvTBComment;

    /**
     * Journey panel that showAssociatedJourney and hideRelatedJourney slide horizontally by its
     * own measured width.
     */
    private LinearLayout llJourneyContainer;
    private TextView tvRelatedJourney;
    private RecyclerView rvRelatedJourney;
    private TravelNotesJourneyAdapter notesJourneyAdapter;

    /**
     * Dim overlay behind the journey panel; its alpha is animated with the panel, and tapping it
     * closes the panel.
     */
    private View vBackground;

    /**
     * The only scrolling list on the page: the common header at adapter position 0, followed by
     * the related mood items.
     */
    private RecyclerView rvDataContainer;
    private GuessLikeListAdapter guessLikeListAdapter;
    /**
     * Inflated separately and given to the grid adapter as its header; every field from here down
     * to tvGuessTips is found inside it.
     */
    private ViewGroup commonHeader;

    private RelativeLayout rlPreviewContainer;
    private Banner bannerImagePreview;
    private TextView tvIndicator;

    private RelativeLayout rlAuthorContainer;
    private ImageView ivAuthorAvatar;
    private TextView tvAuthorName, tvCreateTime;
    private Button btConcern;

    private ExtensibleTextView2 tvContent;

    private RelativeLayout rlLikeTipsContainer;
    private ImageView ivLikeAvatar1, ivLikeAvatar2, ivLikeAvatar3;
    private TextView tvLikeTips, tvBrowseCount, tvLikeCount;

    private TextView tvProductTips;
    private RelativeLayout rlProductContainer;
    private ImageView ivProductCover;
    private TextView tvProductName, tvProductScore, tvProductTicket, tvProductLocation, tvProductCommentCount;
    private RatingView rvProductGrade;

    private TextView tvMoreComment;
    private LinearLayout llCommentContainer;

    private TextView tvGuessTips;

    /**
     * The three like avatars in display order, so avatar URL i is paired with view i in
     * updateLikeInfo's sibling updateLikeTipsInfo.
     */
    private List<ImageView> list_avatar_views;

    /**
     * True once the title icons have been swapped to their scrolled set, so the image resources
     * are set once per departure from the top rather than on every scroll event.
     */
    private boolean off_top;
    /**
     * Running sum of every vertical dy the list reports, used as the page offset; it starts at 0,
     * the top, and scrolling down 300 then up 100 leaves 200.
     */
    private float scrollY;
    private void initializeJourneyContainer(){
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        // The adapter starts with no data; the journey header and day list arrive later through
        // updateRelatedJourneyData.
        notesJourneyAdapter=new TravelNotesJourneyAdapter(null,null);

        rvRelatedJourney.setLayoutManager(linearLayoutManager);
        rvRelatedJourney.setAdapter(notesJourneyAdapter);
    }

    private void initializeGuessContainer(){
        // Two columns, stacked vertically, for the related mood items below the header.
        StaggeredGridLayoutManager layoutManager=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        AppLoadMoreView appLoadMoreView=new AppLoadMoreView();
        guessLikeListAdapter=new GuessLikeListAdapter(null);

        //设置加载更多
        guessLikeListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.requestMoodGuessLikeData(MoodDetailActivity.this,false);
            }
        }, rvDataContainer);

        //设置点击事件
        guessLikeListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position the adapter reports counts data items only, so it can be handed to
                // the presenter as an index into its mood list.
                if (view.getId()==R.id.fl_root){  //心情根容器
                    //查看心情
                    presenter.launchMoodDetail(MoodDetailActivity.this,position);
                }else if (view.getId()==R.id.ll_like){  //点赞容器
                    //处理点赞行为
                    presenter.handleGuessMoodLikeAction(position);
                }
            }
        });
        // The header goes in before the adapter is attached, so it is at adapter position 0 from
        // the first layout.
        guessLikeListAdapter.setLoadMoreView(appLoadMoreView);
        guessLikeListAdapter.addHeaderView(commonHeader);

        rvDataContainer.setLayoutManager(layoutManager);
        // Change animations are turned off so notifyItemChanged, used when a like is toggled,
        // redraws the item in place instead of cross-fading it.
        if (rvDataContainer.getItemAnimator() instanceof SimpleItemAnimator){
            ((SimpleItemAnimator) rvDataContainer.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // Each scroll step adds its dy to scrollY and restyles the title bar from the new total.
        rvDataContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY+=dy;
                updateTitleStyle(scrollY);
            }
        });

        rvDataContainer.setAdapter(guessLikeListAdapter);
    }

    @Override
    protected void initializeRes() {
        // Matches the transparent title bar over the banner, the same status bar state
        // updateTitleStyle restores at offset 0.
        setupLightStatusBarUI();

        //标题栏
        flTitleContainer=findView(R.id.fl_title_container);
        tvTitleText=findView(R.id.tv_title);
        ivTitleBack=findView(R.id.iv_title_back);
        ivTitleShare=findView(R.id.iv_title_share);
        vDivider=findView(R.id.v_divider);

        //底部工具栏
        llToolbarContainer=findView(R.id.ll_tool_container);
        llTBLikeContainer=findView(R.id.ll_tool_like);
        llTBCollectContainer=findView(R.id.ll_tool_collect);
        llTBShareContainer=findView(R.id.ll_tool_share);
        ivTBLikeMarker=findView(R.id.iv_tool_like_marker);
        ivTBCollectMarker=findView(R.id.iv_tool_collect_marker);
        ivTBShareMarker=findView(R.id.iv_tool_share_marker);
        tvTBLikeCount=findView(R.id.tv_tool_like_count);
        tvTBCollectCount=findView(R.id.tv_tool_collect_count);
        tvTBShareCount=findView(R.id.tv_tool_share_count);
        tvTBComment=findView(R.id.tv_tool_comment);

        //关联的旅程容器
        llJourneyContainer=findView(R.id.ll_journey_container);
        tvRelatedJourney=findView(R.id.tv_related_journey);
        rvRelatedJourney=findView(R.id.rv_related_journey);
        // Run only after rvRelatedJourney has been found, because it binds the layout manager and
        // adapter to that view.
        initializeJourneyContainer();

        //背景容器
        vBackground=findView(R.id.v_background);

        //主体内容容器
        rvDataContainer=findView(R.id.rv_data_container);

        //公共视图容器
        commonHeader=(ViewGroup)getLayoutInflater().inflate(R.layout.layout_mood_detail_common,null);

        //图片预览
        rlPreviewContainer=commonHeader.findViewById(R.id.rl_preview_container);
        bannerImagePreview=commonHeader.findViewById(R.id.banner_image_preview);
        tvIndicator=commonHeader.findViewById(R.id.tv_indicator);

        //心情创造者信息
        rlAuthorContainer=commonHeader.findViewById(R.id.rl_author_container);
        ivAuthorAvatar=commonHeader.findViewById(R.id.iv_author_avatar);
        tvAuthorName=commonHeader.findViewById(R.id.tv_author_name);
        tvCreateTime=commonHeader.findViewById(R.id.tv_create_time);
        btConcern=commonHeader.findViewById(R.id.bt_concern);

        //心情内容
        tvContent=commonHeader.findViewById(R.id.tv_content);

        //点赞信息
        rlLikeTipsContainer=commonHeader.findViewById(R.id.rl_like_tips_container);
        ivLikeAvatar1=commonHeader.findViewById(R.id.iv_like_avatar_1);
        ivLikeAvatar2=commonHeader.findViewById(R.id.iv_like_avatar_2);
        ivLikeAvatar3=commonHeader.findViewById(R.id.iv_like_avatar_3);
        tvLikeTips=commonHeader.findViewById(R.id.tv_like_tips);
        tvBrowseCount=commonHeader.findViewById(R.id.tv_browse_count);
        tvLikeCount=commonHeader.findViewById(R.id.tv_like_count);

        //商品信息
        tvProductTips=commonHeader.findViewById(R.id.tv_product_tips);
        rlProductContainer=commonHeader.findViewById(R.id.rl_product_container);
        ivProductCover=commonHeader.findViewById(R.id.iv_product_cover);
        tvProductName=commonHeader.findViewById(R.id.tv_product_name);
        tvProductScore=commonHeader.findViewById(R.id.tv_product_score);
        tvProductTicket=commonHeader.findViewById(R.id.tv_product_ticket);
        tvProductLocation=commonHeader.findViewById(R.id.tv_product_location);
        tvProductCommentCount=commonHeader.findViewById(R.id.tv_product_comment_count);
        rvProductGrade=commonHeader.findViewById(R.id.rv_product_grade);

        //评论内容
        tvMoreComment=commonHeader.findViewById(R.id.tv_more_comment);
        llCommentContainer=commonHeader.findViewById(R.id.ll_comment_container);

        tvGuessTips=commonHeader.findViewById(R.id.tv_guess_tips);
        // Must follow the lookup of commonHeader and rvDataContainer: it adds the header to the
        // adapter and binds the adapter to the list.
        initializeGuessContainer();

        // Hidden at first and faded in by updateTitleStyle once the page scrolls.
        tvTitleText.setAlpha(0f);
        vDivider.setAlpha(0f);

        // Order matters: updateLikeTipsInfo fills these by index from the avatar URL list.
        list_avatar_views=new ArrayList<>();
        list_avatar_views.add(ivLikeAvatar1);
        list_avatar_views.add(ivLikeAvatar2);
        list_avatar_views.add(ivLikeAvatar3);

        // Every static click target goes to onClick, which dispatches on the view id.
        rlProductContainer.setOnClickListener(this);
        vBackground.setOnClickListener(this);
        ivTitleBack.setOnClickListener(this);
        ivTitleShare.setOnClickListener(this);
        llTBLikeContainer.setOnClickListener(this);
        llTBCollectContainer.setOnClickListener(this);
        llTBShareContainer.setOnClickListener(this);
        tvRelatedJourney.setOnClickListener(this);
        ivAuthorAvatar.setOnClickListener(this);
        tvAuthorName.setOnClickListener(this);
        tvCreateTime.setOnClickListener(this);
        btConcern.setOnClickListener(this);
        tvLikeCount.setOnClickListener(this);
        tvMoreComment.setOnClickListener(this);
        tvTBComment.setOnClickListener(this);
    }


    @Override
    protected void initializeData() {
        // The presenter reads the intent extras and starts the requests; the results return
        // through the IMoodDetailView update methods.
        presenter.initializeExtra(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens opened for a result, such as comment publishing, are passed to the
        // presenter along with the activity it needs for further navigation.
        presenter.handleActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        // Back and the title arrow close through the presenter, which hands the like, collect
        // and follow state back to a list that opened this screen for a result.
        presenter.closeWithResult(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the banner stops its scheduled page changes once the
        // screen is gone.
        bannerImagePreview.releaseBanner();
    }

    @Override
    public void onClick(View v) {
        // Several ids share one action: the title share icon and the toolbar share item both open
        // sharing, and the header like count and the toolbar like item both toggle the like.
        if (v.getId()==R.id.iv_title_back){  //标题栏返回按钮
            onBackPressed();
        }else if (v.getId()==R.id.iv_title_share||v.getId()==R.id.ll_tool_share){  //分享按钮
            //唤起分享界面
            presenter.handleShareMoodAction();
        }else if (v.getId()==R.id.tv_like_count||v.getId()==R.id.ll_tool_like){  //点赞按钮
            //处理点赞行为
            presenter.handleMoodLikeAction();
        }else if (v.getId()==R.id.ll_tool_collect){  //收藏按钮
            presenter.handleMoodCollectAction();
        }else if (v.getId()==R.id.rl_product_container){  //商品信息容器
            presenter.handleRelatedProductAction(this);
        }else if (v.getId()==R.id.tv_related_journey){  //关联的旅程按钮
            presenter.handleRelatedJourneyAction(this);
        }else if (v.getId()==R.id.v_background){  //背景
            // Tapping the dim background closes the journey panel; the tap is ignored while a
            // slide animation is still running.
            hideRelatedJourney();
        }else if (v.getId()==R.id.iv_author_avatar||v.getId()==R.id.tv_author_name||v.getId()==R.id.tv_create_time){
            //跳转至指定用户的主页面
            presenter.launchUserHomePage(this,-1,false);
        }else if (v.getId()==R.id.bt_concern){  //关注或取消关注按钮
            presenter.handleAuthorConcernAction();
        }else if (v.getId()==R.id.tv_more_comment){  //更多评论
            presenter.launchAllComment(this);
        }else if (v.getId()==R.id.tv_tool_comment){ //快捷评论
            presenter.launchPublishComment(this,true,null);
        }
    }

    @Override
    public void updateImagePreview(boolean isRefresh,List<String> list_image_url) {
        // The banner is set up again on each call: images, style 0, listeners and the loader, and
        // start() then shows them.
        bannerImagePreview.setImages(list_image_url);
        bannerImagePreview.setBannerStyle(0);
        // Keeps two pages on each side of the current one alive so swiping does not reload nearby
        // images.
        bannerImagePreview.setOffscreenPageLimit(2);
        bannerImagePreview.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Banner positions are zero-based, but the indicator is one-based: page 0 of 5
                // images shows "1/5".
                updateImagePreviewIndicator(true,position+1,presenter.getMoodImageListSize());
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
        bannerImagePreview.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each image path is cast to String because updateImagePreview only passes a list
                // of URL strings.
                GlideImageUtil.loadNormalImageFromInternet((String)path,imageView);
            }
        });
        bannerImagePreview.start();
    }

    @Override
    public void updateImagePreviewIndicator(boolean isNeedShow,int index, int totalCount) {
        if (isNeedShow){
            // Built as "index/total"; for index 2 of 4 the label reads "2/4".
            String indicatorText=index+"/"+totalCount;
            tvIndicator.setText(indicatorText);
            tvIndicator.setVisibility(View.VISIBLE);
        }else {
            tvIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateAuthorAvatar(String avatar) {
        if (TextUtils.isEmpty(avatar)){
            // With no avatar URL a plain circle shape is shown in place of a network load.
            ivAuthorAvatar.setImageResource(R.drawable.shape_ffeeeeee_circle);
        }else {
            GlideImageUtil.loadCircleImageFromInternet(avatar,ivAuthorAvatar);
        }
    }

    @Override
    public void updateAuthorName(String userName) {
        if (TextUtils.isEmpty(userName)){
            tvAuthorName.setText(R.string.text_never_set_nickname);
        }else {
            tvAuthorName.setText(userName);
        }
    }

    @Override
    public void updateCreateTime(long createTime) {
        // The create time is passed as-is next to System.currentTimeMillis(), so the caller must
        // give milliseconds; comment times below are multiplied by 1000 before use.
        String timeStr= CommonUtils.getDurationTimeStr(this,System.currentTimeMillis(),createTime);
        tvCreateTime.setText(timeStr);
    }

    @Override
    public void updateAuthorConcernInfo(boolean isVisitor, boolean isConcerned) {
        // The follow button appears only when the viewer is a visitor, not the author; its
        // selected state shows whether the author is already followed.
        if (isVisitor){
            btConcern.setVisibility(View.VISIBLE);
            btConcern.setSelected(isConcerned);
        }else {
            btConcern.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateContent(String content) {
        // Empty content clears the text and removes the view from layout so it leaves no blank
        // gap.
        if (TextUtils.isEmpty(content)){
            tvContent.setText("");
            tvContent.setVisibility(View.GONE);
        }else {
            //默认文本
            tvContent.setText(content);

            //规整文本
            tvContent.setVisibility(View.VISIBLE);
            // The text is folded to six lines, with the expand and collapse suffixes in the accent
            // color; the original text is handed over last, after these settings.
            tvContent.initWidth(tvContent.getWidth());
            tvContent.setMaxLines(6);
            tvContent.setHasAnimation(true);
            tvContent.setCloseInNewLine(true);
            tvContent.setOpenSuffixColor(getResources().getColor(R.color.colorAccent));
            tvContent.setCloseSuffixColor(getResources().getColor(R.color.colorAccent));
            tvContent.setOriginalText(content);
        }
    }


    @Override
    public void updateLikeTipsInfo(List<String> list_avatar, int likeCount) {
        // With no likes, all three avatars and the tip line are hidden, whatever the avatar list
        // holds.
        if (likeCount<=0){
            ivLikeAvatar1.setVisibility(View.GONE);
            ivLikeAvatar2.setVisibility(View.GONE);
            ivLikeAvatar3.setVisibility(View.GONE);
            tvLikeTips.setVisibility(View.GONE);
        }else {
            boolean isShowAvatar=(list_avatar!=null&&!list_avatar.isEmpty());
            for (int i=0;i<list_avatar_views.size();i++){
                // Avatar i shows only when URL i exists; with two URLs the first two views load
                // them and the third is hidden, and with none all three are hidden.
                if (isShowAvatar&&i<list_avatar.size()){
                    ImageView imageView=list_avatar_views.get(i);
                    imageView.setVisibility(View.VISIBLE);
                    // A new circular transform with a thin white stroke is built for each avatar
                    // so overlapping avatars stay separated.
                    GlideCircleTransform glideCircleTransform=new GlideCircleTransform.Builder().setStrokeColor(Color.WHITE)
                            .setStrokeWidth(1f)
                            .setUseStroke(true)
                            .build();
                    GlideImageUtil.loadImageFromInternet(list_avatar.get(i),R.drawable.ic_avatar_default,imageView,glideCircleTransform);
                }else {
                    list_avatar_views.get(i).setVisibility(View.GONE);
                }
            }
            // The braces are escaped because replaceAll takes a regex; the {like_count}
            // placeholder in the string resource becomes the number, for example 12.
            String tips=getString(R.string.text_detail_like_tips).replaceAll("\\{like_count\\}",String.valueOf(likeCount));
            tvLikeTips.setText(tips);
        }
    }

    @Override
    public void updateBrowseCount(int browseCount) {
        // The count goes through the shared count formatter, the same one used by the toolbar
        // counters.
        String browseText=CommonUtils.getCountStr(this,browseCount);
        tvBrowseCount.setText(browseText);
    }

    @Override
    public void updateLikeInfo(boolean isVisitLike, int likeCount) {
        // Sets only the like count in the header; updateMoodLikeInfo also updates the toolbar.
        String likeCountText=CommonUtils.getCountStr(this,likeCount);
        tvLikeCount.setText(likeCountText);
        tvLikeCount.setSelected(isVisitLike);
    }

    @Override
    public void updateProductVisible(boolean isShow) {
        // The product hint and the product card are shown or hidden together.
        tvProductTips.setVisibility(isShow?View.VISIBLE:View.GONE);
        rlProductContainer.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    @Override
    public void updateProductCover(String cover) {
        // With no cover URL a local default picture is loaded with the same rounded,
        // center-cropped style.
        if (TextUtils.isEmpty(cover)){
            GlideImageUtil.loadRoundImageFromResource(R.drawable.bg_picture_default,ImageView.ScaleType.CENTER_CROP,ivProductCover);
        }else {
            GlideImageUtil.loadRoundImageFromInternet(cover, ImageView.ScaleType.CENTER_CROP,ivProductCover);
        }
    }

    @Override
    public void updateProductName(String name) {
        if (TextUtils.isEmpty(name)){
            tvProductName.setText("");
        }else {
            tvProductName.setText(name);
        }
    }

    @Override
    public void updateProductGrade(float grade) {
        rvProductGrade.setRating(grade);
        // Always two decimal places with a fixed Chinese locale, so 4.5 shows as 4.50 followed by
        // the score unit character.
        String scoreText=String.format(Locale.CHINA,"%.2f分",grade);
        tvProductScore.setText(scoreText);
    }

    @Override
    public void updateProductTicket(float ticket) {
        // Built as currency sign, the formatted price, a slash and the localized per-person word.
        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.append("¥");
        stringBuffer.append(CommonUtils.formatFloatNumber(ticket));
        stringBuffer.append("/");
        stringBuffer.append(getResources().getString(R.string.text_person));
        tvProductTicket.setText(stringBuffer);
    }

    @Override
    public void updateProductLocation(String location) {
        // The localized address label is prefixed to the location text.
        String text=getResources().getString(R.string.text_address)+location;
        tvProductLocation.setText(text);
    }

    @Override
    public void updateProductCommentCount(int commentCount) {
        String text=CommonUtils.getCountStr(this,commentCount);
        tvProductCommentCount.setText(text);
    }

    @Override
    public void updateRelatedJourneyData(JourneyDetailEntity journeyDetailEntity) {
        if (notesJourneyAdapter!=null){
            // The journey summary is set first, then the list data is swapped for the day-by-day
            // entries.
            notesJourneyAdapter.setJourneyInfo(journeyDetailEntity.getJourney());
            notesJourneyAdapter.replaceData(journeyDetailEntity.getSmall_day_journey_list());
        }
    }

    @Override
    public void updateToolbarLikeInfo(boolean isVisitLike, int likeCount) {
        String likeCountText=CommonUtils.getCountStr(this,likeCount);
        tvTBLikeCount.setText(likeCountText);
        // The marker's selected state shows whether the visitor has liked the mood.
        ivTBLikeMarker.setSelected(isVisitLike);
    }

    @Override
    public void updateToolbarCollectInfo(boolean isVisitCollect, int collectCount) {
        String collectCountText=CommonUtils.getCountStr(this,collectCount);
        tvTBCollectCount.setText(collectCountText);
        // Same pattern as the like counter: a formatted count plus a selected marker for the
        // visitor's own collect state.
        ivTBCollectMarker.setSelected(isVisitCollect);
    }

    @Override
    public void updateToolbarShareInfo(int shareCount) {
        String shareCountText=CommonUtils.getCountStr(this,shareCount);
        // Share has no per-visitor state, so only the count changes.
        tvTBShareCount.setText(shareCountText);
    }

    /**
     * Captured once when the activity is created; every comment and reply age is measured from
     * this moment rather than from the current time.
     */
    private long curr_millis=System.currentTimeMillis();
    @Override
    public void updateCommentData(int all_comment_count, List<CommentBean> list_comment) {
        //更新评论列表
        if (all_comment_count<=0||list_comment==null||list_comment.isEmpty()){
            // The container is cleared first, so earlier rows or placeholders do not remain.
            llCommentContainer.removeAllViews();
            tvMoreComment.setVisibility(View.GONE);
            // Empty state: the "view more" link is hidden and a single centered hint with an icon
            // above it fills the container.
            TextView textView=new TextView(this);
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin=getResources().getDimensionPixelSize(R.dimen.h_16);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            Drawable drawable=getResources().getDrawable(R.drawable.ic_detail_comment_empty);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to the
            // intrinsic size first, or the icon would not be drawn.
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(null,drawable,null,null);
            textView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.h_10));
            // The dimension resolves to pixels, so the size is set in pixel units to avoid a
            // second scaling.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)getResources().getDimensionPixelSize(R.dimen.t_12));
            textView.setTextColor(getResources().getColor(R.color._ff999999));
            textView.setText(getResources().getString(R.string.text_detail_comment_empty_tips));
            llCommentContainer.addView(textView);
        }else {
            // The link text appends the total in parentheses, for example "(12)" when
            // all_comment_count is 12, even though only list_comment's rows are shown.
            StringBuilder stringBuilder=new StringBuilder(getString(R.string.text_view_more)).append("(").append(all_comment_count).append(")");
            tvMoreComment.setText(stringBuilder);
            tvMoreComment.setVisibility(View.VISIBLE);
            // Rows are rebuilt from scratch, so child index i of the container always matches
            // comment index i, which updateSingleCommentData and updateSingleReplyData rely on.
            llCommentContainer.removeAllViews();
            for (int i=0;i<list_comment.size();i++){
                final CommentBean comment=list_comment.get(i);

                View view=getLayoutInflater().inflate(R.layout.layout_mood_detail_comment_item,null);

                ImageView ivUserAvatar=(ImageView)view.findViewById(R.id.iv_comment_avatar);
                TextView tvUserName=(TextView)view.findViewById(R.id.tv_comment_name);
                TextView tvCreateTime=(TextView)view.findViewById(R.id.tv_comment_create_time);
                LinearLayout llLikeContainer=(LinearLayout)view.findViewById(R.id.ll_comment_like_container);
                EmoticonTextView tvContent=(EmoticonTextView)view.findViewById(R.id.tv_comment_content);
                // Each content view gets its own emoticon filter so emoticon codes in the text are
                // drawn as images.
                tvContent.addEmoticonFilter(new CustomFilter());
                LinearLayout llReplyContainer=(LinearLayout)view.findViewById(R.id.ll_reply_container);
                ImageView ivReplyAvatar=(ImageView)view.findViewById(R.id.iv_reply_avatar);
                TextView tvReplyName=(TextView)view.findViewById(R.id.tv_reply_name);
                TextView tvReplyTime=(TextView)view.findViewById(R.id.tv_reply_create_time);
                LinearLayout llReplyLikeContainer=(LinearLayout)view.findViewById(R.id.ll_reply_like_container);
                EmoticonTextView tvReplyContent=(EmoticonTextView)view.findViewById(R.id.tv_reply_content);
                tvReplyContent.addEmoticonFilter(new CustomFilter());
                TextView tvMoreReply=(TextView)view.findViewById(R.id.tv_more_reply);

                GlideImageUtil.loadCircleImageFromInternet(comment.getAvatar(),ivUserAvatar);
                tvUserName.setText(comment.getUser_name());
                // The comment time is multiplied by 1000L to turn seconds into milliseconds, and
                // the long literal keeps the product in long arithmetic.
                tvCreateTime.setText(CommonUtils.getDurationTimeStr(this,curr_millis,comment.getCreate_time()*1000L));

                // The like container holds the marker at child 0 and the count text at child 1,
                // the same layout updateSingleCommentData expects.
                View layout=llLikeContainer.getChildAt(0);
                layout.setSelected(comment.isLike());
                TextView textView=(TextView)llLikeContainer.getChildAt(1);
                textView.setText(String.valueOf(comment.getLike()));

                tvContent.setText(comment.getContent());

                // Copied into a final local so each anonymous listener captures this row's index.
                final int finalIndex = i;
                ivUserAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.launchUserHomePage(MoodDetailActivity.this,finalIndex,false);
                    }
                });
                tvUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.launchUserHomePage(MoodDetailActivity.this,finalIndex,false);
                    }
                });
                tvCreateTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.launchUserHomePage(MoodDetailActivity.this,finalIndex,false);
                    }
                });
                llLikeContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.handleCommentLikeAction(finalIndex);
                    }
                });
                // Tapping anywhere else on the row starts a reply to this comment.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.handleReply2Comment(MoodDetailActivity.this,finalIndex);
                    }
                });

                // Only the first reply is shown, and only when the reply count is positive and the
                // list is not empty; otherwise the reply block is hidden.
                if (comment.getReply_count()>0&&comment.getReplies()!=null&&!comment.getReplies().isEmpty()){
                    ReplyBean reply=(ReplyBean)comment.getReplies().get(0);

                    GlideImageUtil.loadCircleImageFromInternet(reply.getAvatar(),ivReplyAvatar);
                    tvReplyName.setText(reply.getUser_name());
                    tvReplyTime.setText(CommonUtils.getDurationTimeStr(this,curr_millis,reply.getCreate_time()*1000L));

                    View layoutLike=llReplyLikeContainer.getChildAt(0);
                    layoutLike.setSelected(reply.isLike());
                    TextView textViewLike=(TextView)llReplyLikeContainer.getChildAt(1);
                    textViewLike.setText(String.valueOf(reply.getLike()));

                    tvReplyContent.setText(reply.getContent());

                    // The {count} placeholder is replaced with the comment's total reply count,
                    // not the size of the replies list.
                    tvMoreReply.setText(getString(R.string.text_detail_more_reply_tips).replaceAll("\\{count\\}",String.valueOf(comment.getReply_count())));

                    //赋值完成，更新视图
                    final int finalIndex1 = i;
                    ivReplyAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.launchUserHomePage(MoodDetailActivity.this,finalIndex1,true);
                        }
                    });
                    tvReplyName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.launchUserHomePage(MoodDetailActivity.this,finalIndex1,true);
                        }
                    });
                    tvReplyTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.launchUserHomePage(MoodDetailActivity.this,finalIndex1,true);
                        }
                    });
                    llReplyLikeContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.handleReplyLikeAction(finalIndex1);
                        }
                    });
                    llReplyContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.handleReply2Reply(MoodDetailActivity.this,finalIndex1);
                        }
                    });
                    tvMoreReply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.launchAllReply(MoodDetailActivity.this,finalIndex1);
                        }
                    });
                    llReplyContainer.setVisibility(View.VISIBLE);
                }else {
                    llReplyContainer.setVisibility(View.GONE);
                }

                // Each row is appended in list order, keeping child index equal to comment index.
                llCommentContainer.addView(view);
            }
        }
    }

    @Override
    public void updateGuessLikeData(boolean isRefresh, List<MoodEntity> list_data) {
        if (guessLikeListAdapter!=null){
            // A refresh replaces the items and shows the section hint only when there is something
            // to show; a later page is appended.
            if (isRefresh){
                guessLikeListAdapter.replaceData(list_data);
                tvGuessTips.setVisibility(list_data.isEmpty()?View.GONE:View.VISIBLE);
            }else {
                guessLikeListAdapter.addData(list_data);
            }
        }
    }

    @Override
    public void updateSingleGuessLikeData(int which) {
        if (guessLikeListAdapter!=null){
            // which is a data index, so the header count is added to get the adapter position:
            // with one header, item 3 is position 4.
            int index=which+guessLikeListAdapter.getHeaderLayoutCount();
            guessLikeListAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void updateViewJourneyVisible(boolean isShow) {
        tvRelatedJourney.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    @Override
    public void updateMoodLikeInfo(boolean isVisitLike, int likeCount) {
        // The formatted count is computed once and written to both the header like label and the
        // toolbar so they cannot differ.
        String text=CommonUtils.getCountStr(this,likeCount);
        tvLikeCount.setText(text);
        tvLikeCount.setSelected(isVisitLike);

        ivTBLikeMarker.setSelected(isVisitLike);
        tvTBLikeCount.setText(text);
    }

    @Override
    public void updateSingleCommentData(int which, boolean isVisitLike, int likeCount) {
        // which is the child index of a comment row; an empty container or an index past the last
        // row is ignored.
        if (llCommentContainer.getChildCount()==0||which>=llCommentContainer.getChildCount()){
            return;
        }
        View parent=llCommentContainer.getChildAt(which);
        LinearLayout llLikeContainer=parent.findViewById(R.id.ll_comment_like_container);
        View layout=llLikeContainer.getChildAt(0);
        layout.setSelected(isVisitLike);
        TextView textView=(TextView)llLikeContainer.getChildAt(1);
        textView.setText(String.valueOf(likeCount));
    }

    @Override
    public void updateSingleReplyData(int which, boolean isVisitLike, int likeCount) {
        if (llCommentContainer.getChildCount()==0||which>=llCommentContainer.getChildCount()){
            return;
        }
        View parent=llCommentContainer.getChildAt(which);
        // Updates the like state of the single reply shown in that comment's row.
        LinearLayout llReLikeContainer=parent.findViewById(R.id.ll_reply_like_container);
        View reLayout=llReLikeContainer.getChildAt(0);
        reLayout.setSelected(isVisitLike);
        TextView reTextView=(TextView)llReLikeContainer.getChildAt(1);
        reTextView.setText(String.valueOf(likeCount));
    }

    @Override
    public void updateBarCollectInfo(boolean isVisitCollect, int collectCount) {
        // Formatted with formatBigNumber, unlike updateToolbarCollectInfo, which uses getCountStr
        // for the same label.
        String text=CommonUtils.formatBigNumber(collectCount);
        tvTBCollectCount.setText(text);
        ivTBCollectMarker.setSelected(isVisitCollect);
    }

    @Override
    public void showShareOptionDialog(boolean isVisitType, boolean isVisitUser) {
        ShareOptionDialog2.Builder builder=new ShareOptionDialog2.Builder();

        // Copy is always offered and download never; delete is shown only when isVisitUser is true
        // and report only when isVisitType is true.
        builder.setTitleRes(R.string.text_share_with_friend)
                .cancelOutside(true)
                .clickDismiss(true)
                .copyEnable(true)
                .downloadEnable(false)
                .deleteEnable(isVisitUser)
                .reportEnable(isVisitType)
                .setOnShareOptionClickListener(new ShareOptionDialog2.SimpleShareOptionClickListener(){
                    // Each option keeps the default handler through super, then passes the choice
                    // to the presenter, giving the activity where it needs one.
                    @Override
                    public void onWechatFriend() {
                        super.onWechatFriend();
                        presenter.handleShare2WechatAction(MoodDetailActivity.this);
                    }

                    @Override
                    public void onWechatMoment() {
                        super.onWechatMoment();
                        presenter.handleShare2WechatMomentAction(MoodDetailActivity.this);
                    }

                    @Override
                    public void onQQFriend() {
                        super.onQQFriend();
                        presenter.handleShare2QQAction(MoodDetailActivity.this);
                    }

                    @Override
                    public void onQQZone() {
                        super.onQQZone();
                        presenter.handleShare2QQZoneAction(MoodDetailActivity.this);
                    }

                    @Override
                    public void onCopy() {
                        super.onCopy();
                        presenter.handleCopyMoodLink(MoodDetailActivity.this);
                    }

                    @Override
                    public void onCollect() {
                        super.onCollect();
                        presenter.handleMoodCollectAction();
                    }

                    @Override
                    public void onReport() {
                        super.onReport();
                        presenter.launchInformant(MoodDetailActivity.this);
                    }

                    @Override
                    public void onDelete() {
                        super.onDelete();
                        presenter.handleMoodDeleteAction();
                    }
                }).build().show(getSupportFragmentManager());
    }

    @Override
    public void updateLoadMoreDone(boolean isNoData) {
        if (guessLikeListAdapter!=null){
            // With no more data the footer switches to its end state and stops asking for pages;
            // otherwise it is ready for the next request.
            if (isNoData){
                guessLikeListAdapter.loadMoreEnd();
            }else {
                guessLikeListAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (guessLikeListAdapter!=null){
            // The footer switches to its failed state instead of its loading state.
            guessLikeListAdapter.loadMoreFail();
        }
    }

    /**
     * Shared by show and hide: set on start and cleared on end, so a second call during the 250 ms
     * slide is dropped instead of starting a competing animation.
     */
    private boolean anim_running=false;
    @Override
    public void showRelatedJourney() {
        if (anim_running){
            return;
        }
        setupDarkStatusBarUI();

        // Both views are made visible before the animation so the slide and fade can be seen.
        llJourneyContainer.setVisibility(View.VISIBLE);
        vBackground.setVisibility(View.VISIBLE);

        // The panel slides from one full width left of its place to 0 while the overlay fades from
        // 0 to 1.
        ObjectAnimator animatorJourney=ObjectAnimator.ofFloat(llJourneyContainer,"translationX",new float[]{-llJourneyContainer.getMeasuredWidth(),0});
        ObjectAnimator animatorBG=ObjectAnimator.ofFloat(vBackground,"alpha",new float[]{0,1});

        AnimatorSet set=new AnimatorSet();
        set.playTogether(animatorJourney,animatorBG);
        set.setDuration(250);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                anim_running=false;
                // The set is not reused, so its listeners are removed once it has run.
                animation.removeAllListeners();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                anim_running=true;
            }
        });
        set.start();
    }

    @Override
    public void hideRelatedJourney() {
        if (anim_running){
            return;
        }
        setupLightStatusBarUI();

        // The reverse of showRelatedJourney: slide from 0 to minus the width while the overlay
        // fades out.
        ObjectAnimator animatorJourney=ObjectAnimator.ofFloat(llJourneyContainer,"translationX",new float[]{0,-llJourneyContainer.getMeasuredWidth()});
        ObjectAnimator animatorBG=ObjectAnimator.ofFloat(vBackground,"alpha",new float[]{1,0});

        AnimatorSet set=new AnimatorSet();
        set.playTogether(animatorJourney,animatorBG);
        set.setDuration(250);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                anim_running=false;

                // The views are hidden only after the slide ends, so they stay visible while
                // moving.
                llJourneyContainer.setVisibility(View.GONE);
                vBackground.setVisibility(View.GONE);

                animation.removeAllListeners();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                anim_running=true;
            }
        });
        set.start();
    }

    @Override
    public void toastMessage(int resStringId) {
        // Shows a string resource as a short toast.
        ToastUtils.showShort(resStringId);
    }

    @Override
    public void toastMessage(String message) {
        // Empty or null messages produce no toast.
        if (!TextUtils.isEmpty(message)){
            ToastUtils.showShort(message);
        }
    }

    @Override
    public void closeActivity() {
        // Finishes directly, without the result handling that onBackPressed goes through.
        finish();
    }

    /**
     * 更新标题栏样式
     */
    private void updateTitleStyle(float scrollDistance){
        // Only applies while the banner is visible; with no banner the title bar keeps its current
        // style. Negative offsets match no branch and change nothing.
        if (bannerImagePreview.getVisibility()!=View.VISIBLE){
            return;
        }
        // The fade runs from offset 0 to half the banner height minus the title bar height: an 800
        // px banner and a 150 px bar give 250 px.
        int scrollThres=(bannerImagePreview.getHeight()>>1)-flTitleContainer.getHeight();
        // Back at the very top the initial icons, transparent background and hidden text return,
        // and off_top is cleared so the next scroll swaps the icons again.
        if (scrollDistance==0){     //置顶-初始样式
            flTitleContainer.setBackgroundColor(Color.TRANSPARENT);
            ivTitleBack.setImageResource(R.drawable.ic_detail_title_back_1);
            ivTitleShare.setImageResource(R.drawable.ic_detail_title_share_1);

            tvTitleText.setAlpha(0f);
            vDivider.setAlpha(0f);
            setupLightStatusBarUI();

            off_top=false;
        }else if (scrollDistance>0){       //下滑
            // Past the threshold the bar is solid white with full text and divider; if the
            // threshold is 0 or less, any downward scroll lands here, so the division below is
            // never by zero.
            if (scrollDistance>=scrollThres){       //完全显示
                flTitleContainer.setBackgroundColor(Color.WHITE);
                tvTitleText.setAlpha(1f);
                vDivider.setAlpha(1f);

                setupDarkStatusBarUI();
            }else {         //过渡样式
                // Between 0 and the threshold the bar is scaled by how far it has scrolled: 100 of
                // 250 px gives 0.4, an alpha of 102 on white and 0.4 opacity for the text and
                // divider.
                float factor=scrollDistance/(float) scrollThres;
                int alpha=(int)(255*factor);
                int bgColor=Color.argb(alpha,255,255,255);
                flTitleContainer.setBackgroundColor(bgColor);

                tvTitleText.setAlpha(factor);
                vDivider.setAlpha(factor);
            }

            // The scrolled icon set is applied only on the first move away from the top, not on
            // every scroll event.
            if (!off_top){
                ivTitleBack.setImageResource(R.drawable.ic_detail_title_back_2);
                ivTitleShare.setImageResource(R.drawable.ic_detail_title_share_2);

                off_top=true;
            }
        }
    }
}
