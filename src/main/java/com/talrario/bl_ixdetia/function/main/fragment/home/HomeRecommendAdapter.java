/*
 * Binds recommendation feed items to rows: the first image or a default as cover, the text, a
 * round author avatar, the nickname, and a like count whose icon shows whether the item is liked.
 * The two like icons are loaded once on first bind, scaled down and reused for every row. The
 * cover height depends on the row's position. Clicks on the whole row, the author area and the
 * like label are registered so the host can tell which part was tapped.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.model.HomeRecommendEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeRecommendAdapter extends BaseQuickAdapter<HomeRecommendEntity, BaseViewHolder> {

    // 点赞控件状态指定
    private Drawable drawable_like_normal;
    /**
     * Both icons are created on the first convert and shared by all rows afterwards.
     */
    private Drawable drawable_like_select;

    HomeRecommendAdapter(@Nullable List<HomeRecommendEntity> data) {
        super(R.layout.layout_home_recommend_item, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRecommendEntity item) {
        if (this.drawable_like_normal == null) {
            drawable_like_normal = mContext.getResources().getDrawable(R.drawable.ic_list_like_black_small);
            // Bounds are the intrinsic size divided by 1.2 and truncated, so 24 px becomes 20.
            // setCompoundDrawables draws only drawables that have bounds set.
            drawable_like_normal.setBounds(0, 0, (int)(drawable_like_normal.getIntrinsicWidth() / 1.2), (int) (drawable_like_normal.getIntrinsicHeight()/1.2));
        }
        if (this.drawable_like_select == null) {
            drawable_like_select = mContext.getResources().getDrawable(R.drawable.ic_list_like_orange_small);
            drawable_like_select.setBounds(0, 0, (int)(drawable_like_select.getIntrinsicWidth() / 1.2), (int) (drawable_like_select.getIntrinsicHeight()/1.2));
        }

        this.updateDataCover(helper, item);

        this.updateDataContent(helper, item);

        this.updateDataAuthorAvatar(helper, item);
        this.updateDataAuthorNickName(helper, item);
        this.updateDataLikeInfo(helper, item);

        // 根据位置调整封面图片高度
        this.updateDataItemCoverHeightParams(helper);

        // click event
        helper.addOnClickListener(R.id.root_container);
        helper.addOnClickListener(R.id.ll_author_container);
        helper.addOnClickListener(R.id.tv_like);
    }

    private void updateDataItemCoverHeightParams(BaseViewHolder helper) {
        // getAdapterPosition counts any header rows. Position 3 gets h_170 + h_30 and every other
        // row gets h_170. Both branches set the height because holders are recycled, and a reused
        // tall cover would otherwise stay tall.
        if (helper.getAdapterPosition() == 3) {
            ImageView iv_data_cover = helper.getView(R.id.iv_data_cover);
            iv_data_cover.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(R.dimen.h_170)
                    + mContext.getResources().getDimensionPixelSize(R.dimen.h_30);
        } else {
            ImageView iv_data_cover = helper.getView(R.id.iv_data_cover);
            iv_data_cover.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(R.dimen.h_170);
        }
    }

    private void updateDataCover(BaseViewHolder helper, HomeRecommendEntity item) {
        ImageView iv_data_cover = helper.getView(R.id.iv_data_cover);

        // 数据封面图片
        if (item.getImage_list() == null || item.getImage_list().isEmpty()) {
            // A null or empty image list falls back to the default picture; otherwise only the
            // first image is shown.
            GlideImageUtil.loadNormalImageFromResource(
                    R.drawable.bg_picture_default,
                    ImageView.ScaleType.CENTER_CROP,
                    iv_data_cover);
        } else {
            GlideImageUtil.loadNormalImageFromInternet(
                    item.getImage_list().get(0),
                    ImageView.ScaleType.CENTER_CROP,
                    iv_data_cover);
        }
    }

    private void updateDataContent(BaseViewHolder helper, HomeRecommendEntity item) {
        TextView tv_data_content = helper.getView(R.id.tv_data_content);

        // 数据内容
        if(TextUtils.isEmpty(item.getContent())){
            // Text is always set, even to empty, so a recycled row never keeps the previous item's
            // content.
            tv_data_content.setText("");
        } else{
            tv_data_content.setText(item.getContent());
        }
    }

    private void updateDataAuthorAvatar(BaseViewHolder helper, HomeRecommendEntity item) {
        ImageView iv_author_avatar = helper.getView(R.id.iv_author_avatar);

        // 作者头像
        if (TextUtils.isEmpty(item.getAvatar())) {
            // A missing avatar uses the default image, cropped to a circle like real avatars.
            GlideImageUtil.loadCircleImageFromResource(
                    R.drawable.ic_avatar_default,
                    iv_author_avatar);
        } else {
            GlideImageUtil.loadCircleImageFromInternet(
                    item.getAvatar(),
                    iv_author_avatar);
        }
    }

    private void updateDataAuthorNickName(BaseViewHolder helper, HomeRecommendEntity item) {
        TextView tv_author_nickname = helper.getView(R.id.tv_author_nickname);

        // 作者昵称
        if(TextUtils.isEmpty(item.getUser_name())){
            // Cleared explicitly for the same recycling reason as the content text.
            tv_author_nickname.setText("");
        } else{
            tv_author_nickname.setText(item.getUser_name());
        }
    }

    private void updateDataLikeInfo(BaseViewHolder helper, HomeRecommendEntity item) {
        TextView tv_like = helper.getView(R.id.tv_like);
        // CommonUtils.getCountStr formats the raw like count for display.
        tv_like.setText(CommonUtils.getCountStr(mContext, item.getLike()));
        // The icon goes on the left side. The presenter flips isLike before redrawing the row, so
        // this reflects a tap immediately.
        tv_like.setCompoundDrawables(
                item.isLike() ? this.drawable_like_select : this.drawable_like_normal,
                null, null, null);
    }
}
