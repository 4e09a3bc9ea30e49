/*
 * Binds each ProductEntity into the older list layout, which holds a poster section (avatar,
 * nickname, publish time, follow state) and a scenic section (cover, title, location, name, like
 * count and state). Unlike the other list adapter, it caches the row's views in fields. convert
 * must call initView first, and every setUp method then writes to those fields. The fields
 * therefore refer only to the row being bound at that moment. Five child views are registered for
 * clicks, so taps on them arrive through the adapter's child-click callbacks, not as whole-item
 * clicks.
 */
package com.talrario.module_scenic.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_scenic.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ScenicListMainAdapterOld extends BaseQuickAdapter<ProductEntity, BaseViewHolder> {

    /**
     * This is captured once when the adapter is built. Every publish time is measured against this
     * moment, not against the time a row is bound.
     */
    private long nowStartTime = System.currentTimeMillis();

    /**
     * These fields are overwritten on each convert call and are valid only between initView and
     * the end of that call.
     */
    private ImageView imvAvatar;
    private TextView tvNickName;
    private TextView tvPublishTime;
    private TextView tvConcern;
    private ImageView imvCover;
    private TextView tvScenicIntro;
    private TextView tvScenicLocation;
    private TextView tvScenicName;
    private TextView tvScenicLike;

    public ScenicListMainAdapterOld(@Nullable List<ProductEntity> data) {
        super(R.layout.layout_scenic_list_main_item_old, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity item) {
        // This must run before any setUp call, or those calls would write into the previous row's
        // views.
        initView(helper);
        //用户信息
        setUpAvatarView(item.getAvatar());
        setUpNickNameView(item.getUser_name());
        // The creation time is scaled by 1000 to match nowStartTime's milliseconds. The long
        // literal makes the product a long, so 1,700,000 becomes 1,700,000,000.
        setUpPublishTimeView(item.getCreate_time() * 1000l);
        // Only the value 1 counts as true. Any other value, such as 0 or 2, shows the not-followed
        // state.
        setUpConcernStatusView(item.getIs_concern() == 1);
        //景点信息
        setUpScenicCoverView(item.getCover());
        setUpScenicIntroView(item.getTitle());
        setUpScenicLocationView(item.getProvince(),item.getCity(),item.getDistrict(),item.getAddress());
        setUpScenicNameView(item.getName());
        setUpScenicLikeCountView(item.getLike());
        setUpScenicLikeStatusView(item.getIs_like() == 1);

        // The IDs registered here identify which child was tapped in the child-click callback.
        helper.addOnClickListener(R.id.rl_item_user_container);
        helper.addOnClickListener(R.id.tv_item_user_concern);
        helper.addOnClickListener(R.id.imv_item_scenic_cover);
        helper.addOnClickListener(R.id.tv_item_scenic_location);
        helper.addOnClickListener(R.id.tv_item_scenic_like);
    }

    private void initView(BaseViewHolder helper){
        //用户信息
        imvAvatar = helper.getView(R.id.imv_item_user_avatar);
        tvNickName = helper.getView(R.id.tv_item_user_nickname);
        tvPublishTime = helper.getView(R.id.tv_item_publish_time);
        tvConcern = helper.getView(R.id.tv_item_user_concern);
        //景点信息
        imvCover = helper.getView(R.id.imv_item_scenic_cover);
        tvScenicIntro = helper.getView(R.id.tv_item_scenic_intro);
        tvScenicLocation = helper.getView(R.id.tv_item_scenic_location);
        tvScenicName = helper.getView(R.id.tv_item_scenic_name);
        tvScenicLike = helper.getView(R.id.tv_item_scenic_like);
    }

    private void setUpAvatarView(String avatar){
        if (TextUtils.isEmpty(avatar)){
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default,imvAvatar);
        }else {
            GlideImageUtil.loadCircleImageFromInternet(avatar,imvAvatar);
        }
    }

    private void setUpNickNameView(String nickName){
        if (TextUtils.isEmpty(nickName)){
            tvNickName.setText(R.string.warning_nickname_is_null);
        }else {
            tvNickName.setText(nickName);
        }
    }

    private void setUpPublishTimeView(long publishTime){
        String time = CommonUtils.parseDurationTime(mContext,nowStartTime,publishTime);
        tvPublishTime.setText(time);
    }

    private void setUpConcernStatusView(boolean concern){
        // Both the text and the selected state are set in each branch, so a recycled row never
        // keeps the previous row's state.
        if (concern){
            tvConcern.setText(R.string.text_already_concern);
            tvConcern.setSelected(true);
        }else {
            tvConcern.setText(R.string.text_concern_2);
            tvConcern.setSelected(false);
        }
    }

    private void setUpScenicCoverView(String cover){
        if (TextUtils.isEmpty(cover)){
            // The default picture uses the overload without a scale type, while a network cover is
            // centre-cropped.
            GlideImageUtil.loadRoundImageFromResource(R.drawable.bg_picture_default,imvCover);
        }else {
            GlideImageUtil.loadRoundImageFromInternet(cover,ImageView.ScaleType.CENTER_CROP,imvCover);
        }
    }

    private void setUpScenicIntroView(String intro){
        if (TextUtils.isEmpty(intro)){
            // An empty intro explicitly clears the text, so a reused view does not show the
            // previous row's intro.
            tvScenicIntro.setText("");
        }else {
            tvScenicIntro.setText(intro);
        }
    }

    private void setUpScenicLocationView(String province,String city,String district,String address){
        // The view is hidden only when all four parts are empty. Province and district decide
        // visibility but never appear in the text.
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && TextUtils.isEmpty(district) && TextUtils.isEmpty(address)){
            tvScenicLocation.setVisibility(View.GONE);
        } else {
            // The text is the city and address joined by a middle dot. For example, city "A" and
            // address "B" show "A·B".
            StringBuffer buffer = new StringBuffer().append(city).append("·").append(address);
            tvScenicLocation.setVisibility(View.VISIBLE);
            tvScenicLocation.setText(buffer.toString());
        }
    }

    private void setUpScenicNameView(String name){
        if (TextUtils.isEmpty(name)){
            // Visibility is set on both branches because views are reused across rows.
            tvScenicName.setVisibility(View.GONE);
        }else {
            tvScenicName.setVisibility(View.VISIBLE);
            tvScenicName.setText(name);
        }
    }

    private void setUpScenicLikeCountView(int count){
        // The raw count is shown as is, without the big-number formatting used elsewhere.
        tvScenicLike.setText(String.valueOf(count));
    }

    private void setUpScenicLikeStatusView(boolean isLike){
        tvScenicLike.setSelected(isLike);
    }

}
