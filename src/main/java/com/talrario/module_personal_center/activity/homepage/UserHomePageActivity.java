/*
 * Shows a user's home page: a header with avatar, nickname, signature, counters and follow button,
 * and below it a tabbed, paged list of that user's posts. The presenter is built in
 * initializePresenter and given the launch intent. After that it drives this view through the
 * contract methods. Picking a tab sets a post category and asks for a fresh first page. Scrolling
 * to the end asks for the next page. The presenter then hands rows back through
 * updateHomePagePublishData and reports the load-more state so the adapter can show its footer. An
 * app bar offset listener switches the toolbar between white and dark tints as the header
 * collapses.
 */
package com.talrario.module_personal_center.activity.homepage;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.HomePageToolBar;
import com.talrario.module_personal_center.R;
import com.talrario.module_personal_center.adapter.SimplifyMultiTypeAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpActivity;

/**
 * 个人主页
 *
 */

@Route(path = "/module_personal_center/UserHomePageActivity")
public class UserHomePageActivity extends BaseMvpActivity<UserHomePagePresenter> implements UserHomePageContract.IUserHomePageView, View.OnClickListener {

    private SimplifyMultiTypeAdapter publishListAdapter;
    private RecyclerView rv_data_container;
    private AppBarLayout ablAppbar;
    private CollapsingToolbarLayout ctlCollapse;
    private HomePageToolBar tbToolbar;

    private ImageView iv_author_avatar;
    private TextView tv_author_nickname;
    private TextView tv_author_idiograph;

    private TextView tv_publish_count;
    private TextView tv_concern_count;
    private TextView tv_fans_count;
    private TextView tv_collect_count;
    private FrameLayout fl_concern_container;
    private TextView tv_concern;
    private TabLayout tl_category;

    private LinearLayout llConcernContainer;
    private LinearLayout llFansContainer;

    @Override
    public UserHomePagePresenter initializePresenter() {
        return new UserHomePagePresenter(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_personal_home_page;
    }

    @Override
    protected void initializeExtra(Intent intent) {
        presenter.initializeExtra(getIntent());
    }

    @Override
    protected void initializeRes() {
        iv_author_avatar = findView(R.id.iv_user_avatar);
        tv_author_nickname = findView(R.id.tv_user_nickname);
        tv_author_idiograph = findView(R.id.tv_user_idiograph);
        tv_publish_count = findView(R.id.tv_publish_count);

        llConcernContainer = findView(R.id.ll_concern_container);
        tv_concern_count = findView(R.id.tv_concern_count);

        llFansContainer = findView(R.id.ll_fans_container);
        tv_fans_count = findView(R.id.tv_fans_count);

        tv_collect_count = findView(R.id.tv_collect_count);
        fl_concern_container = findView(R.id.fl_concern_container);
        tv_concern = findView(R.id.tv_concern);

        tl_category = findView(R.id.tl_category);
        rv_data_container = findView(R.id.rv_data_container);

        ablAppbar = findView(R.id.abl_appbar);
        tbToolbar = findView(R.id.tb_tool_bar);
        ctlCollapse = findView(R.id.ctl_collapse);
        // On the viewer's own page the follow button is hidden with GONE, so it also takes no
        // space in the header.
        if (presenter.isMyHomePage()) {
            setUpHomePageHeaderConcernStatusVisibility(false);
            setUpHomePageHeaderContactTargetVisibility(false);
        }

        tl_category.addOnTabSelectedListener(new TabLayoutListener());
        rv_data_container.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; rows arrive only later through
        // updateHomePagePublishData.
        publishListAdapter = new SimplifyMultiTypeAdapter(null);
        publishListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more passes false, false, meaning a next page under the current category.
                // Tab selection instead passes true, true for a fresh first page.
                presenter.requestUserPublishListData(false, false);
            }
        }, rv_data_container);

        // This layout is what the list shows while the adapter holds no items.
        publishListAdapter.setEmptyView(R.layout.layout_data_empty_view);

        publishListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.root_container) {
                    presenter.launchDetailPage(UserHomePageActivity.this, position);
                } else if (view.getId() == R.id.fl_item_delete) {

                }
            }
        });

        rv_data_container.setAdapter(publishListAdapter);
        // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses, so height plus offset is the header height still on screen.
        ablAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The switch point is twice the collapsing layout's minimum height. Example:
                // minimum 56 px gives a threshold of 112. With a 400 px header scrolled by -300,
                // 100 px remain visible; since 100 < 112 the dark tint applies.
                int minimumHeight = (int) (ViewCompat.getMinimumHeight(ctlCollapse) * 2);
                // Once the header is nearly collapsed, the toolbar gets dark icons, a divider and
                // a dark status bar style. Otherwise it uses white icons over the header with no
                // divider.
                if ((ctlCollapse.getHeight() + verticalOffset) < minimumHeight) {
                    tbToolbar.updateTitleBackColorFilter(R.color._ff303030, PorterDuff.Mode.SRC_ATOP);
                    tbToolbar.updateTitleContactColor(R.color._ff303030);
                    tbToolbar.updateTitleDividerVisibility(true);
                    setupDarkStatusBarUI();
                } else {
                    tbToolbar.updateTitleBackColorFilter(android.R.color.white, PorterDuff.Mode.SRC_ATOP);
                    tbToolbar.updateTitleContactColor(android.R.color.white);
                    tbToolbar.updateTitleDividerVisibility(false);
                    setupLightStatusBarUI();
                }
            }
        });
        llConcernContainer.setOnClickListener(this);
        llFansContainer.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {}

    @Override
    public void onClick(View v) {
        // Both header counters share this listener and are told apart by view id.
        if (v.getId() == R.id.ll_concern_container) {
            presenter.launchConcernListActivity();
        } else if (v.getId() == R.id.ll_fans_container) {
            presenter.launchFansListActivity();
        }
    }

    public void setUpHomePageHeaderAvatarView(String imgUrl) {
        // TextUtils.isEmpty is true for null as well as "", so a missing URL also falls back to
        // the bundled default avatar.
        if (TextUtils.isEmpty(imgUrl)) {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, iv_author_avatar);
        } else {
            GlideImageUtil.loadCircleImageFromInternet(imgUrl, iv_author_avatar);
        }
    }

    public void setUpHomePageHeaderNickNameView(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            tv_author_nickname.setText(R.string.text_never_set_nickname);
        } else {
            tv_author_nickname.setText(nickName);
        }
    }

    public void setUpHomePageHeaderIdiographView(String idiograph) {
        // An empty signature is replaced by a label string followed by a "not set" string, joined
        // without a separator.
        if (TextUtils.isEmpty(idiograph)) {
            StringBuffer sb = new StringBuffer();
            sb.append(getContext().getResources().getString(R.string.text_idiograph));
            sb.append(getContext().getResources().getString(R.string.text_never_set_idiograph));
            tv_author_idiograph.setText(sb.toString());
        } else {
            tv_author_idiograph.setText(idiograph);
        }

    }

    public void setUpHomePageHeaderPublishCountView(int publishCount) {
        // Every counter goes through the same formatter before display, so the four count setters
        // behave alike.
        String str = CommonUtils.formatBigNumber(publishCount);
        tv_publish_count.setText(str);
    }

    public void setUpHomePageHeaderConcernCountView(int concernCount) {
        String str = CommonUtils.formatBigNumber(concernCount);
        tv_concern_count.setText(str);
    }

    public void setUpHomePageHeaderFansCountView(int fansCount) {
        String str = CommonUtils.formatBigNumber(fansCount);
        tv_fans_count.setText(str);
    }

    public void setUpHomePageHeaderCollectCountView(int collectCount) {
        String str = CommonUtils.formatBigNumber(collectCount);
        tv_collect_count.setText(str);
    }

    @Override
    public void setUpHomePageHeaderConcernStatusView(boolean isConcerned) {
        // The follow state is stored only as the view's selected flag. How it looks depends on the
        // state-aware resources of tv_concern.
        tv_concern.setSelected(isConcerned);
    }

    @Override
    public void setUpHomePageHeaderConcernStatusVisibility(boolean isVisible) {
        fl_concern_container.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUpHomePageHeaderContactTargetVisibility(boolean isVisible) {
    }

    @Override
    public void updateHomePagePublishData(boolean isRefreshData, List<BaseLogicBean> dataList) {
        // The null check covers calls that arrive before initializeRes has created the adapter;
        // such data is dropped.
        if (publishListAdapter != null) {
            // A refresh replaces the whole list, while a page load appends its rows after the
            // existing ones.
            if (isRefreshData) {
                publishListAdapter.setNewData(dataList);
            } else {
                publishListAdapter.addData(dataList);
            }
        }
    }

    /**
     * 更新单条数据的显示
     *
     * @param index
     */
    public void updateSingleHomePagePublishDataView(int index) {
        if (publishListAdapter != null) {
            // The presenter counts data items, but adapter positions include header views.
            // Example: with 1 header, data index 3 maps to position 4.
            int realIndex = publishListAdapter.getHeaderLayoutCount() + index;
            publishListAdapter.notifyItemChanged(realIndex);
        }
    }

    @Override
    public void updateRefreshComplete() {}

    @Override
    public void updateLoadMoreComplete() {
        if (publishListAdapter != null) {
            // Ends the current load-more so that reaching the bottom again can trigger the next
            // page.
            publishListAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (publishListAdapter != null) {
            // Puts the load-more footer into its failed state after a page request fails.
            publishListAdapter.loadMoreFail();
        }
    }

    @Override
    public void updateLoadMoreEnd() {
        if (publishListAdapter != null) {
            // Marks that no more pages exist, so the adapter stops firing onLoadMoreRequested.
            publishListAdapter.loadMoreEnd();
        }
    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * Maps tab positions 0 to 4 onto ALL, REVIEW, PRODUCT, MOOD and VIDEO. Any other position does
     * nothing. Each mapped selection sets the category first and then requests a fresh first page,
     * so the request uses the new category. Reselecting the current tab does not reload, because
     * onTabReselected is empty.
     */
    public class TabLayoutListener implements TabLayout.BaseOnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            switch (position) {
                case 0:
                    presenter.setBaseOptType(BaseOptTypeEnum.ALL);
                    presenter.requestUserPublishListData(true, true);
                    break;
                case 1:
                    presenter.setBaseOptType(BaseOptTypeEnum.REVIEW);
                    presenter.requestUserPublishListData(true, true);
                    break;
                case 2:
                    presenter.setBaseOptType(BaseOptTypeEnum.PRODUCT);
                    presenter.requestUserPublishListData(true, true);
                    break;
                case 3:
                    presenter.setBaseOptType(BaseOptTypeEnum.MOOD);
                    presenter.requestUserPublishListData(true, true);
                    break;
                case 4:
                    presenter.setBaseOptType(BaseOptTypeEnum.VIDEO);
                    presenter.requestUserPublishListData(true, true);
                    break;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }
}
