/*
 * Home screen that shows a horizontal strip of journey previews, six fixed product slots and a
 * two-column staggered recommendation feed, all under a pull-to-refresh layout. Each tap is passed
 * to the presenter with the clicked position, and the presenter calls back through the view
 * methods to fill lists, change header and footer visibility, and end refresh or paging states.
 * Initial loading starts in initializeData through initializeExtras, and pull-to-refresh calls
 * requestAllData. EventActionWrapper events are received between registration in initializeRes and
 * unregistration in onDestroy, and each one is forwarded to the presenter.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.model.HomeRecommendEntity;
import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.AppRefreshHeader;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpFragment;

import org.greenrobot.eventbus.Subscribe;

public class HomeMainFragment extends BaseMvpFragment<HomeMainPresenter> implements HomeMainContract.IHomeMainView {

    private RecyclerView rvPreviewContainer,rvRecommendContainer;

    /**
     * Holds the six product slots in layout order, so list index, view tag and product index all
     * match; each slot's children are expected as image, tip text and name text at positions 0, 1
     * and 2.
     */
    private List<ViewGroup> recommend_private_views;

    private RelativeLayout rlIncreaseHeader;
    private LinearLayout llPreviewHeader;
    private SmartRefreshLayout srlRefresh;
    private TextView tvMoreScenicProduct;

    private JourneyPreviewAdapter journeyPreviewAdapter;
    private HomeRecommendAdapter homeRecommendAdapter;
    /**
     * Footer that opens the add-journey flow; one instance is reused each time the footer is shown
     * or hidden.
     */
    private View vIncreaseFooter;



    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home_main;
    }

    @Override
    public HomeMainPresenter initPresenter() {
        return new HomeMainPresenter(this);
    }

    @Override
    protected void initializeRes() {

        // Registers before any event can arrive; onDestroy unregisters it.
        EventActionWrapper.register(this);

        srlRefresh = findView(R.id.srl_refresh);

        //日程预览--增加日程入口
        rlIncreaseHeader = findView(R.id.rl_increase_journey_header);
        //日程预览--预览日程头部
        llPreviewHeader = findView(R.id.ll_preview_journey_header);
        //日程预览--日程预览列表数据
        rvPreviewContainer = findView(R.id.rv_preview_data_container);
        //日程预览--私人定制数据
        recommend_private_views = new ArrayList<>();
        recommend_private_views.add((LinearLayout)findView(R.id.ll_data_item_1));
        recommend_private_views.add((LinearLayout)findView(R.id.ll_data_item_2));
        recommend_private_views.add((LinearLayout)findView(R.id.ll_data_item_3));
        recommend_private_views.add((LinearLayout)findView(R.id.ll_data_item_4));
        recommend_private_views.add((LinearLayout)findView(R.id.ll_data_item_5));
        recommend_private_views.add((LinearLayout)findView(R.id.ll_data_item_6));
        //日程预览--更多景区产品
        tvMoreScenicProduct = findView(R.id.tv_more_scenic_product);
        //日程预览--共同推荐-data-container
        rvRecommendContainer = findView(R.id.rv_recommend_container);
        //增加日程尾部视图
        vIncreaseFooter = getLayoutInflater().inflate(R.layout.layout_journey_preview_increase_footer,null);


        rlIncreaseHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.launchIncreaseJourney(getCurActivity());
            }
        });

        srlRefresh.setRefreshHeader(new AppRefreshHeader(getCurActivity()));
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads every section; the spinner keeps running until the presenter calls
                // updateRefreshFinish.
                presenter.requestAllData();
            }
        });

        vIncreaseFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.launchIncreaseJourney(getCurActivity());
            }
        });

        //日程预览列表初始化
        rvPreviewContainer.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL,false));
        // Starts with no data; updateJourneyData fills it once the presenter delivers journeys.
        journeyPreviewAdapter = new JourneyPreviewAdapter(null);
        //上拉加载更多
        journeyPreviewAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Passing false requests the next page, which updateJourneyData appends.
                presenter.requestJourneyData(false);
            }}, rvPreviewContainer);
        //子项点击事件
        journeyPreviewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Which child view was tapped picks the action; the root opens that day's journey,
                // and the delete icon asks the presenter to remove that position.
                if(view.getId() == R.id.rl_journey_root_container){
                    presenter.launchDayJourney(getCurActivity(),position);
                }else if(view.getId() == R.id.iv_journey_delete){
                    presenter.requestDeleteJourneyData(position);
                }
            }});
        rvPreviewContainer.setAdapter(journeyPreviewAdapter);

        //共同推荐的recyclerView
        rvRecommendContainer.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        homeRecommendAdapter = new HomeRecommendAdapter(null);
        //上拉加载更多
        homeRecommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Passing false requests the next page of the feed, which is appended.
                presenter.requestCommonRecomment(false);
            }
        },rvRecommendContainer);

        //子项点击事件
        homeRecommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The card root, the author area and the like button each route the same position
                // to a different presenter action.
                if(view.getId() == R.id.root_container){
                    presenter.launchByTargetType(getCurActivity(),position);
                }else if(view.getId() == R.id.ll_author_container){
                    presenter.launchPersonalHomePage(getCurActivity(),position);
                }else if(view.getId() == R.id.tv_like){
                    presenter.requestCommonRecommendDataLikeAction(position);
                }
            }
        });
        rvRecommendContainer.setAdapter(homeRecommendAdapter);

        //私人推荐的点击事件
        for (int i = 0; i < recommend_private_views.size(); i++) {
            ViewGroup viewGroup = recommend_private_views.get(i);
            // The tag stores the slot index so the click handler can read it back; tapping slot 2
            // opens product 2 of the delivered list.
            viewGroup.setTag(i);
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    presenter.launchScenicProductDetail(getCurActivity(),pos);
                }
            });
        }

        //更多景区
        tvMoreScenicProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.launchScenicProductList(getCurActivity());
            }
        });

    }

    @Override
    protected void initializeData() {
        // Starts the presenter's first setup; which requests run first is decided there.
        presenter.initializeExtras();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check avoids unregistering a subscriber that is not registered.
        if(EventActionWrapper.isRegister(this)){
            EventActionWrapper.unRegister(this);
        }
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void updateRefreshFinish() {
        srlRefresh.finishRefresh();
    }

    @Override
    public void updateJourneyPreviewHeaderVisible(boolean isContinueData) {
        // The two headers are mutually exclusive: isContinueData true shows the preview header and
        // hides the add entry, and false does the reverse.
        llPreviewHeader.setVisibility(isContinueData?View.VISIBLE:View.GONE);
        rlIncreaseHeader.setVisibility(isContinueData?View.GONE:View.VISIBLE);
    }

    @Override
    public void updateJourneyData(boolean asNewData, List<JourneyEntity> journeys) {
        if(journeyPreviewAdapter != null){
            if(asNewData){
                // Copies journeys, so the adapter keeps its own list, unaffected by later changes
                // to the caller's list; journeys must be non-null here.
                journeyPreviewAdapter.setNewData(new ArrayList<>(journeys));
            }else{
                journeyPreviewAdapter.addData(journeys);
            }
        }
    }

    @Override
    public void updateProductRecommendData(boolean asNewData, List<ProductEntity> products) {
        // Reveals the product section whenever products arrive; this method never hides it again.
        findView(R.id.layout_home_scenic_recommend).setVisibility(View.VISIBLE);
        int productSize = products.size();
        for (int i = 0; i < recommend_private_views.size(); i++) {
            // With 4 products, slots 0 to 3 are filled and slots 4 and 5 become INVISIBLE, which
            // keeps their space so the grid does not shift.
            if(i < productSize){
                ViewGroup viewGroup = recommend_private_views.get(i);
                viewGroup.setVisibility(View.VISIBLE);
                ImageView ivImage = (ImageView) viewGroup.getChildAt(0);
                TextView tvTip = (TextView) viewGroup.getChildAt(1);
                TextView tvName = (TextView) viewGroup.getChildAt(2);
                // Resource id 0 removes any background from both text views.
                tvTip.setBackgroundResource(0);
                tvName.setBackgroundResource(0);
                ProductEntity product = products.get(i);
                // An empty or null cover loads a rounded placeholder drawable, so the slot does
                // not keep a previous image.
                if(TextUtils.isEmpty(product.getCover())){
                    GlideImageUtil.loadRoundImageFromResource(R.drawable.shape_eeeeee_x_5, ImageView.ScaleType.CENTER_CROP,ivImage);
                }else{
                    GlideImageUtil.loadRoundImageFromInternet(product.getCover(), ImageView.ScaleType.CENTER_CROP,ivImage);
                }
                if(TextUtils.isEmpty(product.getName())){
                    // Empty text is set explicitly, so a refresh clears what the slot showed
                    // before.
                    tvTip.setText("");
                }else{
                    tvTip.setText(product.getName());
                }
                if(TextUtils.isEmpty(product.getTitle())){
                    tvName.setText("");
                }else{
                    tvName.setText(product.getTitle());
                }
            }else{
                recommend_private_views.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void updateCommonRecommendData(boolean asNewData, List<HomeRecommendEntity> entities) {
        if(homeRecommendAdapter != null){
            if(asNewData){
                // Fresh results replace the feed's items, and paged results are added after the
                // existing ones.
                homeRecommendAdapter.replaceData(entities);
            }else{
                homeRecommendAdapter.addData(entities);
            }
        }
    }

    @Override
    public void updateSingleCommonRecommendData(int pos) {
        if(homeRecommendAdapter != null){
            homeRecommendAdapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void updateJourneyIncreaseFooterVisible(boolean isShow) {
        if(journeyPreviewAdapter != null){
            if(isShow){
                // Adds the footer only when none is present, so repeated show calls do not stack
                // duplicates.
                if(journeyPreviewAdapter.getFooterLayoutCount() <= 0){
                    journeyPreviewAdapter.addFooterView(vIncreaseFooter);
                    //设置Footer尺寸
                    ViewGroup.LayoutParams params_1 = vIncreaseFooter.getLayoutParams();
                    // Sizes the footer view itself from the w_250 and h_135 dimensions.
                    params_1.width = getResources().getDimensionPixelSize(R.dimen.w_250);
                    params_1.height = getResources().getDimensionPixelSize(R.dimen.h_135);
                    ViewGroup.LayoutParams params_2 = journeyPreviewAdapter.getFooterLayout().getLayoutParams();
                    // Gives the footer container the same width and full height, so the footer
                    // fills the strip's height.
                    params_2.width = getResources().getDimensionPixelSize(R.dimen.w_250);
                    params_2.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }else{
                // Hiding detaches the same instance, so a later show can add it again.
                journeyPreviewAdapter.removeFooterView(vIncreaseFooter);
            }
        }
    }

    @Override
    public void updateJourneyLoadMoreCompleted() {
        if(journeyPreviewAdapter != null){
            journeyPreviewAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updateJourneyLoadMoreEnd() {
        if(journeyPreviewAdapter != null){
            // Ends paging with the load-more view hidden, then turns load-more off so the strip
            // stops asking for pages.
            journeyPreviewAdapter.loadMoreEnd(true);
            journeyPreviewAdapter.setEnableLoadMore(false);
        }
    }

    @Override
    public void updateRecommendLoadMoreCompleted() {
        if(homeRecommendAdapter != null){
            homeRecommendAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updateRecommendLoadMoreEnd() {
        if(homeRecommendAdapter != null){
            // The feed uses the default end state and does not turn load-more off, unlike the
            // journey strip.
            homeRecommendAdapter.loadMoreEnd();
        }
    }

    @Override
    public void updateDeleteJourneyData(int pos) {
        if(journeyPreviewAdapter != null){
            // Removes the journey at adapter position pos once the presenter has handled the
            // delete.
            journeyPreviewAdapter.remove(pos);
        }
    }

    @Override
    public void toastMessage(int msgId) {
        ToastUtils.showShort(msgId);
    }

    @Override
    public void toastMessage(String msg) {
        // Skips null or empty messages, so no blank toast is shown.
        if(!TextUtils.isEmpty(msg)){
            ToastUtils.showShort(msg);
        }
    }

    @Subscribe
    public void callback(EventActionWrapper event){
        presenter.processEventBusCallback(event);
    }
}
