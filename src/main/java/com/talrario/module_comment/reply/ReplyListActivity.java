/*
 * Shows one comment in a header block above a paged list of its replies. It hands all loading and
 * every user action to ReplyListPresenter, which pushes results back through the contract's update
 * methods. initializeRes finds the views and wires the refresh, load-more and click listeners,
 * then initializeData passes the launch intent to the presenter. Header taps arrive in onClick
 * with no row position, while reply-row taps arrive through the adapter's child listeners with the
 * row position. Results returned from other activities are also routed to the presenter.
 */
package com.talrario.module_comment.reply;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.ReplyBean;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.AppLoadMoreView;
import com.talrario.lib_project_common.widget.AppRefreshHeader;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.DataEmptyView;
import com.talrario.lib_project_common.widget.dialog.ReplyOptionDialog;
import com.talrario.module_comment.R;
import com.talrario.module_comment.reply.adapter.ReplyListAdapter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import develop.bosco.lib_expression.filter.CustomFilter;
import develop.bosco.lib_expression.widget.EmoticonTextView;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

@Route(path = "/module_comment/ReplyListActivity")
public class ReplyListActivity extends BaseToolbarMvpActivity<CustomToolBar, ReplyListPresenter> implements ReplyListContract.IReplyListView, View.OnClickListener {

    private SmartRefreshLayout srlRefresh;
    private LinearLayout llComment;
    private ImageView ivUserAvatar;
    private TextView tvUserName;
    private TextView tvCreateTime;
    private RelativeLayout rlLike;
    private ImageView ivLikeMarker;
    private TextView tvLikeCount;
    private EmoticonTextView tvContent;
    private Button btDelete;
    private RecyclerView rvDataContainer;
    private ImageButton ibEmoji;
    private Button btComment;
    private ReplyListAdapter replyListAdapter;
    /**
     * Read once, when the activity object is created, and used as the reference point for the
     * header's relative time, so that text does not advance while the screen stays open.
     */
    private long curr_millis = System.currentTimeMillis();


    @Override
    public ReplyListPresenter initPresenter() {
        return new ReplyListPresenter(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_reply_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on whatever its requestCode, and the presenter decides what to
        // act on; super runs first so base handling is not skipped.
        presenter.handleActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();

        // 防止键盘唤起后的布局问题
        KeyboardUtils.fixAndroidBug5497(this);

        srlRefresh   = (SmartRefreshLayout) findView(R.id.srl_refresh);
        llComment    = (LinearLayout) findView(R.id.ll_comment);
        ivUserAvatar = (ImageView) findView(R.id.iv_user_avatar);
        tvUserName   = (TextView) findView(R.id.tv_user_name);
        tvCreateTime = (TextView) findView(R.id.tv_create_time);
        rlLike       = (RelativeLayout) findView(R.id.rl_like);
        ivLikeMarker = (ImageView) findView(R.id.iv_like_marker);
        tvLikeCount  = (TextView) findView(R.id.tv_like_count);
        tvContent    = (EmoticonTextView) findView(R.id.tv_content);
        btDelete     = (Button) findView(R.id.bt_delete);
        rvDataContainer = (RecyclerView) findView(R.id.rv_data_container);
        ibEmoji  = (ImageButton) findView(R.id.ib_emoji);
        btComment   = (Button) findView(R.id.bt_comment);


        // Added before updateCommentData can run, so the filter is already in place when the
        // comment content is first set.
        tvContent.addEmoticonFilter(new CustomFilter());


        // Must follow the findView calls, because initializeDataContainer passes rvDataContainer
        // to the load-more listener and sets the adapter on it.
        initializeRefresh();
        initializeDataContainer();


        ivUserAvatar.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        tvCreateTime.setOnClickListener(this);
        rlLike.setOnClickListener(this);
        btDelete.setOnClickListener(this);
        ibEmoji.setOnClickListener(this);
        btComment.setOnClickListener(this);
    }


    private void initializeRefresh() {
        // 刷新
        srlRefresh.setRefreshHeader(new AppRefreshHeader(this));
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh asks for the first page with the second flag off; the header
                // stays visible until the presenter calls updateRefreshComplete, which runs
                // finishRefresh.
                presenter.requestReplyList(true,false);
            }
        });
    }



    private void initializeDataContainer() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        DataEmptyView dataEmptyView = new DataEmptyView(this);
        dataEmptyView.setEmptyViewDesc(R.string.text_data_empty);

        AppLoadMoreView appLoadMoreView = new AppLoadMoreView();

        // Starts with no data, so the empty view set below is shown until updateReplyData supplies
        // a list.
        replyListAdapter = new ReplyListAdapter(null);
        replyListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for the next page with the same second flag as refresh, so the
                // two calls differ only in isRefresh.
                presenter.requestReplyList(false,false);
            }
        }, rvDataContainer);

        replyListAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a long press on the reply container is consumed by returning true; other
                // child views return false, leaving the long press unhandled.
                if(view.getId() == R.id.ll_reply_container){
                    presenter.handleReplyOptionLogic(ReplyListActivity.this,position);
                    return true;
                }
                return false;
            }
        });

        replyListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position here is the row's data position and is passed unchanged to the
                // presenter.
                if (view.getId() == R.id.ll_reply_container) {
                    // 回复评论中的单条回复
                    presenter.handleReply2Reply(ReplyListActivity.this,position);

                }else  if(view.getId() == R.id.iv_user_avatar || view.getId() == R.id.tv_user_name || view.getId() == R.id.tv_create_time) {
                    // 跳转到用户主页
                    presenter.launchUserHomePage(ReplyListActivity.this,true,position);

                }else if(view.getId() == R.id.rl_like){
                    // 回复评论的点赞事件
                    presenter.handleReplyLikeAction(position);
                }
            }
        });

        replyListAdapter.setEmptyView(dataEmptyView);
        replyListAdapter.setLoadMoreView(appLoadMoreView);
        replyListAdapter.disableLoadMoreIfNotFullPage();

        rvDataContainer.setLayoutManager(linearLayoutManager);
        rvDataContainer.setAdapter(replyListAdapter);

    }

    @Override
    protected void initializeData() {
        // 初始化跳转参数
        presenter.initializeExtra(this,getIntent());
    }

    @Override
    public void onClick(View view) {
        // Avatar, name and time in the header all open the comment author's page; false and -1
        // mark that no reply row is involved.
        if(view.getId() == R.id.iv_user_avatar || view.getId() == R.id.tv_user_name || view.getId() == R.id.tv_create_time) {
            // 跳转用户主页
            presenter.launchUserHomePage(this,false,-1);

        }else if(view.getId() == R.id.rl_like){
            presenter.handleCommentLikeAction();

        }else if(view.getId() == R.id.bt_delete){
            // 删除某一条评论数据
            presenter.requestCommentDelete();

        }else if(view.getId() == R.id.ib_emoji){
            // The emoji button and the comment button both open input through the same presenter
            // call, differing only in the inputEmoji flag: true here, false below.
            presenter.handleNormalComment(this,true);

        }else if(view.getId() == R.id.bt_comment){
            presenter.handleNormalComment(this,false);
        }
    }

    @Override
    public void updateRefreshComplete() {
        srlRefresh.finishRefresh();
    }

    @Override
    public void updateCommentData(UserInfoEntity userInfoEntity, CommentBean commentBean) {
        // A null comment hides the whole header block, and none of its fields are touched.
        if(commentBean == null){
            llComment.setVisibility(View.GONE);

        }else{
            llComment.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(commentBean.getAvatar())){
                GlideImageUtil.loadCircleImageFromInternet(commentBean.getAvatar(),ivUserAvatar);
            }else{
                ivUserAvatar.setImageResource(R.drawable.shape_ffeeeeee_circle);
            }

            tvUserName.setText(commentBean.getUser_name());
            // 更新 发表评论的时间
            String durationTimeStr = CommonUtils.getDurationTimeStr(this,curr_millis, commentBean.getCreate_time() * 1000L);
            tvCreateTime.setText(durationTimeStr);

            ivLikeMarker.setSelected(commentBean.isLike());

            // 此处更新评论的 点赞数量
            String countStr = CommonUtils.getCountStr(commentBean.getLike());
            tvLikeCount.setText(countStr);

            tvContent.setText(commentBean.getContent());

            // 是否显示删除按钮
            boolean isOwner = userInfoEntity.getId() == commentBean.getUser_id();
            // The delete button appears only when the current user's id equals the comment's user
            // id; userInfoEntity is dereferenced here, so it must be non-null whenever commentBean
            // is non-null.
            btDelete.setVisibility(isOwner ? View.VISIBLE : View.GONE);

        }
    }

    @Override
    public void updateSingleReplyData(int dataPosition, boolean removeItem) {
        if(replyListAdapter != null){
            // Shifts the data position by the adapter's header count; with one header, data
            // position 2 becomes index 3, and that index is used for both the removal and the
            // change notification.
            int index = dataPosition + replyListAdapter.getHeaderLayoutCount();
            if(removeItem){
                // 删除回复数据
                replyListAdapter.remove(index);
            }else {
                /**
                 * 此处只是针对单一Item的点赞更新，此处没有使用replyListAdapter.notifyDataSetChanged();
                 * 刷新整个列表
                 */
                replyListAdapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void updateReplyData(boolean isRefresh, List<ReplyBean> replyBeans) {
        if(replyListAdapter != null){

            if(isRefresh){
                // A refresh replaces the whole list, while a load-more appends the new page after
                // the existing rows.
                replyListAdapter.setNewData(replyBeans);
            }else {
                replyListAdapter.addData(replyBeans);
            }
        }
    }

    @Override
    public void updateLoadMoreComplete() {
        if(replyListAdapter != null){
            // Marks the current page as finished so that scrolling to the bottom can request
            // another one.
            replyListAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updateLoadMoreEnd() {
        if(replyListAdapter != null){
            // Passing true makes the load-more footer disappear instead of showing an end marker.
            replyListAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public void showReplyOptionDialog(int dataPosition, boolean replyEnable, boolean enableDelete) {
        // The presenter decides whether reply and delete are offered; onDelete captures
        // dataPosition, while onReply and onCopy pass no position, and onCancel does nothing.
        new ReplyOptionDialog.Builder()
                .setReplyEnable(replyEnable)
                .setDeleteEnable(enableDelete)
                .setOnOptionClickListener(new ReplyOptionDialog.OnOptionClickListener() {
                    @Override
                    public void onReply() {
                        presenter.handleOptionReplyAction(ReplyListActivity.this);
                    }

                    @Override
                    public void onCopy() {
                        presenter.handleOptionCopyAction(ReplyListActivity.this);
                    }

                    @Override
                    public void onDelete() {
                        presenter.handleOptionDeleteAction(ReplyListActivity.this,dataPosition);
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .build(this)
                .show();
    }

    @Override
    public void toastMessage(int resId) {
        ToastUtils.showShort(resId);
    }

    @Override
    public void toastMessage(String content) {
        // Null or empty text shows no toast, whereas the resource-id overload always shows one.
        if(!TextUtils.isEmpty(content)){
            ToastUtils.showShort(content);
        }
    }

    @Override
    public void closeActivity() {
        // Lets the presenter close the screen without holding an Activity reference to call finish
        // itself.
        finish();
    }

}
