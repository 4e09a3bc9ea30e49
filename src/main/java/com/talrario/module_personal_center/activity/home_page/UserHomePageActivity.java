/*
 * Shows one user's profile page: a header with a blurred avatar background, a round avatar, name,
 * signature, four count entries, follow and chat buttons, and a tabbed, paged list of published
 * records. The activity is the view half of an MVP pair. It passes tab changes, load-more, row
 * child clicks and button clicks to a presenter built from the launching intent. The presenter
 * sends results back through the IUserHomePageView callbacks. Scrolling fades the toolbar from
 * transparent to white using the title color parts held in argbArray, which initializeTitle must
 * fill before any scroll event arrives.
 */
package com.talrario.module_personal_center.activity.home_page;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideBlurTransform;
import com.talrario.lib_project_common.utils.glide.GlideCircleTransform;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.CustomNestedScrollView;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_personal_center.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

/**
 * 用户个人主页
 */
@Route(path = "/module_personal_center/home_page/UserHomePageActivity")
public class UserHomePageActivity extends BaseToolbarMvpActivity<CustomToolBar, UserHomePagePresenter>
        implements UserHomePageContract.IUserHomePageView, View.OnClickListener {

    /**
     * Holds the alpha, red, green and blue parts of the title color, in that order. toArgb fills
     * it once in initializeTitle and every scroll callback reads it, so it must be filled before
     * scrolling can happen.
     */
    private int[] argbArray = null;

    /**
     * This is the toolbar itself; the scroll listener repaints its background to fade it in.
     */
    private View vBackground;
    private ImageButton ibBack;
    private TextView tvTitle;
    private CustomNestedScrollView nScroll;
    private ImageView ivHeaderBg;
    private ImageView ivUserAvatar;
    private TextView tvUserName;
    private TextView tvIdiograph;
    private LinearLayout llUserAction;
    private Button btPrivateContact;
    private Button btConcern;
    private LinearLayout llPublish;
    private LinearLayout llConcern;
    private LinearLayout llFans;
    private LinearLayout llCollect;
    private TabLayout tlTab;
    private RecyclerView rvData;

    /**
     * Circle crop with a white 1-unit stroke, used for the avatar image.
     */
    private GlideCircleTransform transform;
    /**
     * Blur with a dark mask and center crop, applied to the same avatar URL to draw the header
     * background.
     */
    private GlideBlurTransform glideBlurTransform;

    /**
     * Kept in a field so that onDestroy can detach the same listener instance from the tab layout.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener;
    private PublishRecordAdapter publishRecordAdapter;

    @Override
    public UserHomePagePresenter initPresenter() {
        // The presenter gets the launching intent here, and initializeExtra later asks it to read
        // the extras.
        return new UserHomePagePresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_personal_home_page_new;
    }

    @Override
    protected void initializeExtra(Intent intent) {
        presenter.initializeExtra();
    }

    @Override
    protected void initializeRes() {
        // Must be allocated before initializeTitle runs, because toArgb throws on a null array or
        // one with fewer than four slots.
        argbArray = new int[4];

        // The back button and the title are the toolbar's custom views, cast to the widget types
        // this activity controls.
        vBackground = getToolbar();
        ibBack = (ImageButton) getToolbar().getCustomLeft();
        tvTitle = (TextView) getToolbar().getBarTitle();

        nScroll = findView(R.id.n_scroll);
        ivHeaderBg = findView(R.id.iv_header_bg);
        ivUserAvatar = findView(R.id.iv_user_avatar);
        tvUserName = findView(R.id.tv_user_name);
        tvIdiograph = findView(R.id.tv_idiograph);
        llUserAction = findView(R.id.ll_user_action);
        btPrivateContact = findView(R.id.bt_private_contact);
        btConcern = findView(R.id.bt_concern);
        llPublish = findView(R.id.ll_publish);
        llConcern = findView(R.id.ll_concern);
        llFans = findView(R.id.ll_fans);
        llCollect = findView(R.id.ll_collect);
        tlTab = findView(R.id.tl_tab);
        rvData = findView(R.id.rv_data);

        transform = new GlideCircleTransform.Builder()
                .setUseStroke(true)
                .setStrokeWidth(1f)
                .setStrokeColor(Color.WHITE)
                .build();
        glideBlurTransform = new GlideBlurTransform.Builder()
                .setUseMask(true)
                .setMaskColor(getResources().getColor(R.color._4d000000))
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();

        // Changes the avatar's existing layout params in place, moving it down by the status bar
        // height so it is not drawn under the status bar.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivUserAvatar.getLayoutParams();
        params.topMargin += getStatusBarHeight();

        // The order matters. initializeTitle fills argbArray before initializeScroll installs the
        // listener that reads it. initializePageData creates the adapter that the update callbacks
        // check for null.
        initializeTitle();
        initializeScroll();
        initializeTab();
        initializePageData();

        ibBack.setOnClickListener(this);
        btPrivateContact.setOnClickListener(this);
        btConcern.setOnClickListener(this);
        llPublish.setOnClickListener(this);
        llConcern.setOnClickListener(this);
        llFans.setOnClickListener(this);
        llCollect.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
    }

    // 初始化标题
    private void initializeTitle() {
        // Splits the title color into argbArray and starts the title at alpha 0 with the same RGB,
        // so the scroll fade only has to change alpha.
        toArgb(getResources().getColor(R.color._ff333333), argbArray);
        tvTitle.setTextColor(Color.argb(0, argbArray[1], argbArray[2], argbArray[3]));
    }

    // 初始化滚动事件
    private void initializeScroll() {
        nScroll.setTitleView(getToolbar());
        nScroll.setOnParentScrollChangedListener(new CustomNestedScrollView.OnParentScrollChangedListener() {
            @Override
            public void onScrollChanged(View v, int width, int scrollHeight, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Half of the scroll height is used as the fade distance. For example, a height of
                // 400 gives 200, so a scrollY of 100 yields alpha 127 and a scrollY of 200 or more
                // gives a fully opaque white bar.
                float scrollRange = scrollHeight >> 1;
                // Returning to the top resets the bar to transparent with white icons and a light
                // status bar.
                if (scrollY == 0) {
                    // 滚动到顶部
                    vBackground.setBackgroundColor(0);
                    ibBack.setImageResource(R.drawable.ic_title_bar_back_white);
                    tvTitle.setTextColor(0);
                    setupLightStatusBarUI();
                } else {
                    // Any positive scrollY at or past half the scroll height takes this branch.
                    // When scrollHeight is 0 the range is 0, so any positive scroll makes the bar
                    // opaque at once.
                    if (scrollY >= scrollRange) {
                        // 滚动到最大范围
                        vBackground.setBackgroundColor(Color.WHITE);
                        ibBack.setImageResource(R.drawable.ic_title_bar_back_black);

                        // Uses the title color's own alpha from argbArray[0] rather than a fixed
                        // 255.
                        tvTitle.setTextColor(Color.argb(argbArray[0], argbArray[1], argbArray[2], argbArray[3]));
                        setupDarkStatusBarUI();
                    } else {
                        // 计算alpha
                        int alpha = (int) ((scrollY / scrollRange) * 255);
                        int color = Color.argb(alpha, 255, 255, 255);
                        vBackground.setBackgroundColor(color);

                        // The title uses the same alpha as the bar, so the two fade in together.
                        tvTitle.setTextColor(Color.argb(alpha, argbArray[1], argbArray[2], argbArray[3]));
                    }
                }
            }
        });
    }

    // 初始化Tab
    private void initializeTab() {
        onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions 0 to 4 map to ALL, REVIEW, PRODUCT, MOOD and VIDEO. Each selection
                // asks for a refreshed list with a loading indicator, and any other position is
                // ignored.
                switch (tab.getPosition()) {
                    case 0:
                        presenter.requestUserPageData(true, BaseOptTypeEnum.ALL, true);
                        break;
                    case 1:
                        presenter.requestUserPageData(true, BaseOptTypeEnum.REVIEW, true);
                        break;
                    case 2:
                        presenter.requestUserPageData(true, BaseOptTypeEnum.PRODUCT, true);
                        break;
                    case 3:
                        presenter.requestUserPageData(true, BaseOptTypeEnum.MOOD, true);
                        break;
                    case 4:
                        presenter.requestUserPageData(true, BaseOptTypeEnum.VIDEO, true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the tab that is already selected sends no request.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tlTab.addOnTabSelectedListener(onTabSelectedListener);
    }

    // 初始化内容列表数据
    private void initializePageData() {
        rvData.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; rows arrive through updateUserPageData.
        publishRecordAdapter = new PublishRecordAdapter(null);
        publishRecordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Paging passes isRefresh false, a null type and no loading indicator. The
                // resulting page comes back through updateUserPageData with isRefresh false and is
                // added to the end.
                presenter.requestUserPageData(false, null, false);
            }
        }, rvData);
        publishRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position goes to the presenter as received. updateSingleData adds the header
                // count to the positions it is given before it touches the adapter.
                if (view.getId() == R.id.root_container) {
                    // 跳转至详情页面
                    presenter.launchDetailPage(UserHomePageActivity.this, position);
                } else if (view.getId() == R.id.ll_like) {
                    presenter.handleLikeAction(position);
                } else if (view.getId() == R.id.ib_delete) {
                    // 删除
                    presenter.handleDelete(position);
                }
            }
        });
        rvData.setAdapter(publishRecordAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers an activity destroyed before initializeTab had run.
        if (onTabSelectedListener != null) {
            tlTab.removeOnTabSelectedListener(onTabSelectedListener);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        } else if (v.getId() == R.id.bt_private_contact) {
            // 私聊
        } else if (v.getId() == R.id.bt_concern) {
            presenter.handleConcernAction();
        } else if (v.getId() == R.id.ll_publish) {
            // Each of the four count entries opens its own record page through the presenter,
            // which is given this activity to launch from.
            presenter.launchPublishRecord(UserHomePageActivity.this);
        } else if (v.getId() == R.id.ll_concern) {
            presenter.launchConcernRecord(UserHomePageActivity.this);
        } else if (v.getId() == R.id.ll_fans) {
            presenter.launchFansRecord(UserHomePageActivity.this);
        } else if (v.getId() == R.id.ll_collect) {
            presenter.launchCollectRecord(UserHomePageActivity.this);
        }
    }

    // ==========================IUserHomePageView=========================

    @Override
    public void updateTitle(String title) {
        // A null or empty title sets an empty string, which clears any earlier title.
        if (!TextUtils.isEmpty(title)) {
            getToolbar().setTitle(title);
        } else {
            getToolbar().setTitle("");
        }
    }

    @Override
    public void updateUserConcernStatus(boolean hasConcern) {
        // When followed, the button shows the "already followed" text on a translucent background;
        // otherwise it shows the follow text on a solid one.
        if (hasConcern) {
            btConcern.setText(R.string.text_already_concern);
            btConcern.setBackgroundResource(R.drawable.shape_x_4dffffff_4);
        } else {
            btConcern.setText(R.string.text_concern_2);
            btConcern.setBackgroundResource(R.drawable.shape_x_ff1bd8d1_4);
        }
    }

    @Override
    public void updateUserAvatar(String url) {
        // One URL drives two loads, a round avatar and a blurred, masked header, and each has its
        // own placeholder drawable.
        if (!TextUtils.isEmpty(url)) {
            GlideImageUtil.loadImageFromInternet(url, R.drawable.ic_default_avatar_secret, ivUserAvatar, transform);
            GlideImageUtil.loadImageFromInternet(url, R.drawable.ic_avatar_default, ivHeaderBg, glideBlurTransform);
        } else {
            // With no URL, the avatar falls back to the default drawable and the header to a flat
            // color resource, which replaces any earlier blurred image.
            GlideImageUtil.loadImageFromResource(R.drawable.ic_default_avatar_secret, ivUserAvatar, transform);
            ivHeaderBg.setImageResource(R.color._ffeeeeee);
        }
    }

    @Override
    public void updateUserName(String userName) {
        // A null or empty name clears the field instead of leaving the previous text showing.
        if (!TextUtils.isEmpty(userName)) {
            tvUserName.setText(userName);
        } else {
            tvUserName.setText("");
        }
    }

    @Override
    public void updateIdiograph(String idiograph) {
        // The signature is handled the same way as the name when it is null or empty.
        if (!TextUtils.isEmpty(idiograph)) {
            tvIdiograph.setText(idiograph);
        } else {
            tvIdiograph.setText("");
        }
    }

    @Override
    public void updatePublishCount(int count) {
        // Each count entry expects its number TextView as child 0 of its LinearLayout, and any
        // other view there makes the cast fail. The same applies to the concern, fans and collect
        // entries below. CommonUtils.getCountStr formats the number.
        String countStr = CommonUtils.getCountStr(this, count);
        TextView tvCount = (TextView) llPublish.getChildAt(0);
        tvCount.setText(countStr);
    }

    @Override
    public void updateConcernCount(int count) {
        String countStr = CommonUtils.getCountStr(this, count);
        TextView tvCount = (TextView) llConcern.getChildAt(0);
        tvCount.setText(countStr);
    }

    @Override
    public void updateFansCount(int count) {
        String countStr = CommonUtils.getCountStr(this, count);
        TextView tvCount = (TextView) llFans.getChildAt(0);
        tvCount.setText(countStr);
    }

    @Override
    public void updateCollectCount(int count) {
        String countStr = CommonUtils.getCountStr(this, count);
        TextView tvCount = (TextView) llCollect.getChildAt(0);
        tvCount.setText(countStr);
    }

    @Override
    public void updateUserActionBtnVisible(boolean visible) {
        // GONE removes the follow and chat buttons from the layout rather than only hiding them.
        llUserAction.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateDataDeleteMode(boolean isDelete) {
        // These mode setters do nothing if the adapter has not been created yet, and the same
        // guard applies to the list updates below.
        if (publishRecordAdapter != null) {
            publishRecordAdapter.setDeleteMode(isDelete);
        }
    }

    @Override
    public void updateDataLabelMode(boolean isLabel) {
        if (publishRecordAdapter != null) {
            publishRecordAdapter.setLabelMode(isLabel);
        }
    }

    @Override
    public void updateDataAuditMode(boolean isAudit) {
        if (publishRecordAdapter != null) {
            publishRecordAdapter.setShowAudit(isAudit);
        }
    }

    @Override
    public void updateUserPageData(boolean isRefresh, List<BaseLogicBean> dataList) {
        if (publishRecordAdapter != null) {
            // A refresh, such as one following a tab change, replaces the whole list; otherwise
            // the page is added after the existing rows.
            if (isRefresh) {
                publishRecordAdapter.replaceData(dataList);
            } else {
                publishRecordAdapter.addData(dataList);
            }
        }
    }

    @Override
    public void updateSingleData(int position, boolean isRemove) {
        if (publishRecordAdapter != null) {
            // Turns a data position into an adapter position. With one header view, data position
            // 3 becomes 4.
            int realPosition = position + publishRecordAdapter.getHeaderLayoutCount();
            if (isRemove) {
                publishRecordAdapter.remove(realPosition);
            } else {
                publishRecordAdapter.notifyItemChanged(realPosition);
            }
        }
    }

    @Override
    public void updateLoadMoreDone(boolean isOver) {
        if (publishRecordAdapter != null) {
            // When isOver is true, the list is marked as ended so no more load-more requests fire.
            // When false, only the current load is closed and the next one is allowed.
            if (isOver) {
                publishRecordAdapter.loadMoreEnd();
            } else {
                publishRecordAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (publishRecordAdapter != null) {
            // Puts the adapter's load-more row into its failed state.
            publishRecordAdapter.loadMoreFail();
        }
    }

    @Override
    public void toastMessage(int messageId) {
        CustomCenterToast.show(this, messageId);
    }

    @Override
    public void toastMessage(String message) {
        // A null or empty message is dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(message)) {
            CustomCenterToast.show(this, message);
        }
    }

    /**
     * Splits a packed 32-bit color into four parts from 0 to 255, written into argb. The array
     * must be non-null with at least four slots. For 0xFF333333 it writes 255, 51, 51, 51.
     */
    private void toArgb(@ColorInt int color, int[] argb) {
        if (argb == null) {
            throw new IllegalArgumentException("argb array can not null");
        }

        if (argb.length < 4) {
            throw new IllegalArgumentException("argb array space not enough");
        }

        // The unsigned shift keeps alpha positive. A signed shift of an opaque color's top byte
        // would give -1 instead of 255.
        argb[0] = (color & 0xFF000000) >>> 24;
        argb[1] = (color & 0xFF0000) >> 16;
        argb[2] = (color & 0xFF00) >> 8;
        argb[3] = (color & 0xFF);
    }
}
