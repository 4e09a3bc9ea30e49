/*
 * Binds product-like items into staggered grid cards: convert casts each item to ProductEntity and
 * fills the cover, titles, city, avatar, user name, like state and score, then registers two views
 * for child clicks. The cover step picks a height per position and, when there is no cover URL, a
 * placeholder drawable per position. Both choices are cached in SparseIntArrays keyed by adapter
 * position, so rebinding the same position gives the same result. The boolean returned by the
 * cover step decides which of the two title views is shown.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.private_product;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import team.gos.ratingview.RatingView;

public class PrivateProductAdapter extends BaseQuickAdapter<BaseLogicBean, BaseViewHolder> {

  /**
   * Cover heights as dimension resource ids. The first three are drawn at random for real covers,
   * and the last is fixed for placeholder covers.
   */
  private int[] cover_height_array = {R.dimen.h_200, R.dimen.h_124, R.dimen.h_170, R.dimen.h_128};
  /**
   * Maps position to pixel height, where 0 means not chosen yet because SparseIntArray.get returns
   * 0 for a missing key. Neither map is cleared here, so a position keeps its first height even
   * after the data is replaced.
   */
  private SparseIntArray cover_height_map;
  private SparseIntArray cover_map;
  private int[] placeholders = {R.drawable.ic_home_media_placeholder_1, R.drawable.ic_home_media_placeholder_2, R.drawable.ic_home_media_placeholder_3};

  PrivateProductAdapter(@Nullable List<BaseLogicBean> data) {
    super(R.layout.layout_home_private_product_item, data);
    cover_height_map = new SparseIntArray();
    cover_map = new SparseIntArray();
  }

  @Override
  protected void convert(BaseViewHolder helper, BaseLogicBean item) {
    // Every item is cast to ProductEntity, so the list must hold only that type or binding throws
    // ClassCastException.
    ProductEntity product_info = (ProductEntity) item;
    // True when a cover URL exists, which shows tv_title and hides tv_center_title; with no cover
    // the reverse happens.
    boolean is_center = updateCoverFromString(helper, product_info.getCover());
    updateTitle(helper, is_center, product_info.getTitle());
    updateCenterTitle(helper, !is_center, product_info.getTitle());
    updateCity(helper, product_info.getCity());
    updateUserAvatar(helper, product_info.getAvatar());
    updateUserName(helper, product_info.getUser_name());
    updateLikeInfo(helper, product_info.isLike(), product_info.getLike());
    updateScore(helper, product_info.getTotal_score());
    // These ids reach the fragment's OnItemChildClickListener, which tells a root click from a
    // like click by view id.
    helper.addOnClickListener(R.id.fl_root);
    helper.addOnClickListener(R.id.ll_like);
  }

  /**
   * Works like updateCoverFromString but reads the first list entry. A null or empty list, or a
   * blank first entry, falls back to a placeholder and returns false.
   */
  private boolean updateCoverFromList(BaseViewHolder helper,List<String> list){
    ImageView iv_cover = helper.getView(R.id.iv_cover);
    if (list == null || list.isEmpty() || TextUtils.isEmpty(list.get(0))) {
      iv_cover.getLayoutParams().height = randomCoverHeight(helper.getAdapterPosition(),true);
      GlideImageUtil.loadNormalImageFromResource(randomCover(helper.getAdapterPosition()),ImageView.ScaleType.CENTER_CROP,iv_cover);
      // 表示处于中间,显示居中位置
      return false;
    } else {
      iv_cover.getLayoutParams().height = randomCoverHeight(helper.getAdapterPosition(),false);
      String first_cover = list.get(0);
      GlideImageUtil.loadNormalImageFromInternet(first_cover, ImageView.ScaleType.CENTER_CROP, iv_cover);
      return true;
    }
  }

  private boolean updateCoverFromString(BaseViewHolder helper,String cover){
    ImageView iv_cover = helper.getView(R.id.iv_cover);
    if (TextUtils.isEmpty(cover)) {
      // The height is written into the existing layout params before loading, so the grid measures
      // the card at the cached height.
      iv_cover.getLayoutParams().height = randomCoverHeight(helper.getAdapterPosition(),true);
      GlideImageUtil.loadNormalImageFromResource(randomCover(helper.getAdapterPosition()),ImageView.ScaleType.CENTER_CROP,iv_cover);
      return false;
    } else {
      iv_cover.getLayoutParams().height = randomCoverHeight(helper.getAdapterPosition(),false);
      GlideImageUtil.loadNormalImageFromInternet(cover, ImageView.ScaleType.CENTER_CROP, iv_cover);
      return true;
    }
  }

  private void updateCenterTitle(BaseViewHolder helper, boolean is_center, String title) {
    TextView tv_center_title = helper.getView(R.id.tv_center_title);
    if (is_center) {
      tv_center_title.setText(TextUtils.isEmpty(title) ? "" : title);
      tv_center_title.setVisibility(View.VISIBLE);
    } else {
      tv_center_title.setText("");
      tv_center_title.setVisibility(View.GONE);
    }
  }

  private void updateTitle(BaseViewHolder helper, boolean is_center, String title) {
    TextView tv_title = helper.getView(R.id.tv_title);
    if (is_center) {
      tv_title.setText(TextUtils.isEmpty(title) ? "" : title);
      tv_title.setVisibility(View.VISIBLE);
    } else {
      tv_title.setText("");
      tv_title.setVisibility(View.GONE);
    }
  }

  private void updateCity(BaseViewHolder helper, String city) {
    TextView tv_city = helper.getView(R.id.tv_city);
    // A null or empty city hides the view and leaves its text empty.
    city = TextUtils.isEmpty(city) ? "" : city;
    if (!TextUtils.isEmpty(city)) {
      tv_city.setText(city);
      tv_city.setVisibility(View.VISIBLE);
    } else {
      tv_city.setText(city);
      tv_city.setVisibility(View.GONE);
    }
  }

  private void updateUserAvatar(BaseViewHolder helper, String avatar) {
    ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
    // A missing avatar falls back to the default drawable, which is still loaded as a circle.
    if (!TextUtils.isEmpty(avatar)) {
      GlideImageUtil.loadCircleImageFromInternet(avatar, iv_user_avatar);
    } else {
      GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, iv_user_avatar);
    }
  }

  private void updateUserName(BaseViewHolder helper, String userName) {
    TextView tv_user_name = helper.getView(R.id.tv_user_name);
    if (!TextUtils.isEmpty(userName)) {
      tv_user_name.setText(userName);
    } else {
      tv_user_name.setText("");
    }
  }

  private void updateLikeInfo(BaseViewHolder helper, boolean is_like, int like) {
    ImageView iv_like_marker = helper.getView(R.id.iv_like_marker);
    TextView tv_like_count = helper.getView(R.id.tv_like_count);
    tv_like_count.setText(CommonUtils.getCountStr(mContext, like));
    iv_like_marker.setSelected(is_like);
  }

  /**
   * String.valueOf prints the raw float, so 4.5f shows as "4.5" and 4f shows as "4.0".
   */
  private void updateScore(BaseViewHolder helper, float score) {
    RatingView rv_rating = helper.getView(R.id.rv_rating);
    TextView tv_score = helper.getView(R.id.tv_score);
    rv_rating.setRating(score);
    tv_score.setText(String.valueOf(score));
  }


  /**
   * 完全随机封面高度 已经占位图
   */
  private int randomCoverHeight(int pos,boolean need_place_holder){
    // Only the first call for a position decides the height. A placeholder takes
    // cover_height_array[3]; otherwise Math.random()*3 truncates to 0, 1 or 2 and picks one of the
    // first three, converted to pixels. Later calls return the cached value even if
    // need_place_holder differs, so a position first bound without a cover keeps the placeholder
    // height.
    if (cover_height_map.get(pos) == 0) {
      if (need_place_holder) {
        int cover_height_res = cover_height_array[3];
        int cover_height = mContext.getResources().getDimensionPixelSize(cover_height_res);
        cover_height_map.put(pos,cover_height);
        return cover_height;
      } else {
        int rand_val = (int) (Math.random() * 3);
        int cover_height_res = cover_height_array[rand_val];
        int cover_height = mContext.getResources().getDimensionPixelSize(cover_height_res);
        cover_height_map.put(pos,cover_height);
        return cover_height;
      }
    } else {
      return cover_height_map.get(pos);
    }
  }

  /**
   * 完全随机占位图
   */
  private int randomCover(int pos){
    // Math.random()*3, truncated, gives 0, 1 or 2 as an index into placeholders. Android resource
    // ids are nonzero, so the 0 check reliably means unset.
    if (cover_map.get(pos) == 0) {
      int rand_val = (int) (Math.random() * 3);
      int cover = placeholders[rand_val];
      cover_map.put(pos, cover);
      return cover;
    } else {
      return cover_map.get(pos);
    }
  }
}
