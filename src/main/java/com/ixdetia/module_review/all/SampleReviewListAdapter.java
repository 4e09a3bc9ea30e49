/*
 * Binds each trial report to a row showing the author's avatar and name, the relative post time, a
 * follow button, the cover, the text, the location, the linked product and the like count. Six
 * child views are registered for clicks, which the list screen routes by id. The shared drawables
 * and the reference time are created on the first bind and reused by every later row. Each helper
 * sets a state for both the empty and the filled case, because rows are recycled and would
 * otherwise keep an earlier item's content.
 */
package com.ixdetia.module_review.all;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.PercentImageView;
import com.ixdetia.module_review.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SampleReviewListAdapter extends BaseQuickAdapter<ReviewEntity, BaseViewHolder> {

    /**
     * Reference time for relative timestamps. It is taken at the first bind and kept for the
     * adapter's life, so every row is measured from the same moment, even after a refresh.
     */
    private long now_time;
    /**
     * Follow and like icons, loaded once and shared by all rows. Their bounds are set at load
     * because setCompoundDrawables draws with the bounds it is given.
     */
    private Drawable drawable_concern_normal;
    private Drawable drawable_concern_select;
    private Drawable drawable_like_normal;
    private Drawable drawable_like_select;

    public SampleReviewListAdapter(@Nullable List<ReviewEntity> data) {
        super(R.layout.layout_sample_review_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReviewEntity item) {
        // The constructor has no Context, so the time and drawables are prepared on the first
        // convert call, where mContext is used.
        if (now_time <= 0){
            now_time = System.currentTimeMillis();
        }
        if (drawable_concern_normal == null){
            drawable_concern_normal = mContext.getResources().getDrawable(R.drawable.ic_user_concern_normal);
            drawable_concern_normal.setBounds(0,0,drawable_concern_normal.getIntrinsicWidth(),drawable_concern_normal.getIntrinsicHeight());
        }
        if (drawable_concern_select == null){
            drawable_concern_select = mContext.getResources().getDrawable(R.drawable.ic_user_concern_select);
            drawable_concern_select.setBounds(0,0,drawable_concern_select.getIntrinsicWidth(),drawable_concern_select.getIntrinsicHeight());
        }
        if (drawable_like_normal == null){
            drawable_like_normal = mContext.getResources().getDrawable(R.drawable.ic_mood_list_item_like_normal);
            // Like icons are shrunk by 1.2: a 48-pixel intrinsic size gives bounds of 40, and the
            // cast truncates any fraction.
            drawable_like_normal.setBounds(0,0,(int)(drawable_like_normal.getIntrinsicWidth()/1.2),(int)(drawable_like_normal.getIntrinsicHeight()/1.2));
        }
        if (drawable_like_select == null){
            drawable_like_select = mContext.getResources().getDrawable(R.drawable.ic_mood_list_item_like_selected);
            drawable_like_select.setBounds(0,0,(int)(drawable_like_select.getIntrinsicWidth()/1.2),(int)(drawable_like_select.getIntrinsicHeight()/1.2));
        }
        //更新作者头像
        updateAuthorAvatar(helper,item);
        //更新作者昵称
        updateAuthorNickName(helper,item);
        //更新创建时间
        updateCreateTime(helper,item);
        //更新用户关注状态
        updateUserConcern(helper,item);
        //更新试用报告封面
        updateReviewCover(helper,item);
        //更新试用报告内容
        updateReviewContent(helper,item);
        //更新试用报告地点信息
        updateLocation(helper,item);
        //更新关联商品信息
        updateReviewRelateProduct(helper,item);
        //更新试用报告点赞信息
        updateReviewLikeInfo(helper,item);

        //设置需要被点击的组件Id
        helper.addOnClickListener(R.id.iv_author_avatar);
        // These registrations must match the ids AllReviewActivity checks in its item-child-click
        // listener; an id registered here but not handled there does nothing.
        helper.addOnClickListener(R.id.ll_author_container);
        helper.addOnClickListener(R.id.ib_concern);
        helper.addOnClickListener(R.id.iv_review_cover);
        helper.addOnClickListener(R.id.tv_review_content);
        helper.addOnClickListener(R.id.tv_like_count);
    }

    /**
     * 更新作者头像
     */
    private void updateAuthorAvatar(BaseViewHolder helper,ReviewEntity item){
        ImageView iv_author_avatar = helper.getView(R.id.iv_author_avatar);
        // An empty or null avatar URL falls back to the bundled default; both are drawn as
        // circles.
        if (TextUtils.isEmpty(item.getAvatar())){
            //加载本地图片
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default,iv_author_avatar);
        }else {
            //加载网络图片
            GlideImageUtil.loadCircleImageFromInternet(item.getAvatar(),iv_author_avatar);
        }
    }

    /**
     * 更新作者昵称
     */
    private void updateAuthorNickName(BaseViewHolder helper,ReviewEntity item){
        TextView tv_author_nickname = helper.getView(R.id.tv_author_nickname);
        // A blank name shows the placeholder string instead.
        if (TextUtils.isEmpty(item.getUser_name())){
            tv_author_nickname.setText(R.string.text_never_set_nickname);
        }else {
            tv_author_nickname.setText(item.getUser_name());
        }
    }

    /**
     * 更新创建时间
     */
    private void updateCreateTime(BaseViewHolder helper,ReviewEntity item){
        TextView tv_create_time = helper.getView(R.id.tv_create_time);
        // create_time is in seconds and is scaled to milliseconds with a long multiply, so
        // 3,000,000 becomes 3,000,000,000 without int overflow.
        String duration_str = CommonUtils.getDurationTimeStr(mContext,now_time,item.getCreate_time()*1000L);
        tv_create_time.setText(duration_str);
    }

    /**
     * 更新用户关注状态
     */
    private void updateUserConcern(BaseViewHolder helper,ReviewEntity item){
        // Only the button image reflects follow state; the presenter's flip shows up here on the
        // redraw it triggers.
        ImageButton ib_concern = helper.getView(R.id.ib_concern);
        //更新关注图片
        ib_concern.setImageDrawable(item.isConcern()? drawable_concern_select : drawable_concern_normal);
    }

    /**
     * 更新试用报告封面
     */
    private void updateReviewCover(BaseViewHolder helper,ReviewEntity item){
        // Only the first image is used as the cover; with no images the view is hidden.
        PercentImageView iv_review_cover = helper.getView(R.id.iv_review_cover);
        //判断是否有封面图片
        if (item.getImage_list() == null || item.getImage_list().isEmpty()){
            iv_review_cover.setVisibility(View.GONE);
        }else {
            GlideImageUtil.loadRoundImageFromInternet(item.getImage_list().get(0),
                    ImageView.ScaleType.CENTER_CROP,
                    iv_review_cover);
            iv_review_cover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新试用报告内容
     */
    private void updateReviewContent(BaseViewHolder helper,ReviewEntity item){
        TextView tv_review_content = helper.getView(R.id.tv_review_content);
        // Empty content is set to an empty string so a recycled row drops the previous text.
        if (TextUtils.isEmpty(item.getContent())){
            tv_review_content.setText("");
        }else {
            tv_review_content.setText(item.getContent());
        }
    }

    /**
     * 更新试用报告地点信息
     */
    private void updateLocation(BaseViewHolder helper,ReviewEntity item){
        // Province, city and address must all be present, but only city and address are shown:
        // city Hangzhou and address West Lake Road give Hangzhou·West Lake Road.
        TextView tv_review_location = helper.getView(R.id.tv_review_location);
        //判断地点信息
        if (TextUtils.isEmpty(item.getProduct_province())
                || TextUtils.isEmpty(item.getProduct_city())
                || TextUtils.isEmpty(item.getProduct_address())){
            tv_review_location.setVisibility(View.GONE);
        }else {
            String address_info = String.format("%s·%s",item.getProduct_city(),item.getProduct_address());
            tv_review_location.setText(address_info);
            tv_review_location.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新关联商品信息
     */
    private void updateReviewRelateProduct(BaseViewHolder helper,ReviewEntity item){
        TextView tv_review_relate_product = helper.getView(R.id.tv_review_relate_product);
        // Hidden when no product name is given.
        if (TextUtils.isEmpty(item.getProduct_name())){
            tv_review_relate_product.setVisibility(View.GONE);
        }else {
            tv_review_relate_product.setText(item.getProduct_name());
            tv_review_relate_product.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新试用报告点赞信息
     */
    private void updateReviewLikeInfo(BaseViewHolder helper,ReviewEntity item){
        TextView tv_like_count = helper.getView(R.id.tv_like_count);
        // The count text comes from CommonUtils.getCountStr, and the left icon follows the like
        // flag using the bounds set at load.
        tv_like_count.setText(CommonUtils.getCountStr(mContext,item.getLike()));
        tv_like_count.setCompoundDrawables(item.isLike()? drawable_like_select:drawable_like_normal,null,null,null);
    }

}
