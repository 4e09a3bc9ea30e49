/*
 * Holds the counters and per-user 0/1 flags that a content item carries for like, trample,
 * collect, concern and share, and passes them between Android components as a Parcelable. The
 * boolean setters turn one user action into both a flag change and a one-step change of the
 * matching counter, and the is* checks read the flags back. target_type serves twice: it is
 * compared with BaseOptTypeEnum codes, and getItemType hands it to the multi-item adapter.
 * Subclasses reach all state through the protected fields.
 */
package com.talrario.lib_project_common.model.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.CommentBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 对点赞、踩、收藏这些逻辑操作的通用基类
 */
public class BaseLogicBean implements MultiItemEntity, Parcelable {

    /**
     * Both start at 0, so a bean that was never given a target matches no enum code unless one of
     * the codes is 0.
     */
    protected int target_id = 0;
    protected int target_type = 0;

    protected int user_id;//作者ID
    /**
     * Counters shown for the item; setIsLike, setIsTrample and setIsCollect shift like, trample
     * and collect by exactly one per call.
     */
    protected int browse = 0;
    protected int comment = 0;
    protected int collect = 0;
    protected int like = 0;
    protected int share = 0;
    protected int trample = 0;
    /**
     * Per-user flags kept as ints: the is* checks treat only the value 1 as set, so 0, 2 or any
     * other value reads as false.
     */
    protected int is_concern = 0;
    protected int is_like = 0;
    protected int is_collect = 0;
    protected int is_trample = 0;
    protected int create_time;
    protected int update_time;
    protected CommentBean comment_data;

    protected int select;// 0 没有选中；1选中
    protected String cache_key;
    protected List<String> like_avatar_list;

    public BaseLogicBean() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; moving or adding a field on one
     * side but not the other shifts every later read onto the wrong value.
     */
    protected BaseLogicBean(Parcel in) {
        target_id = in.readInt();
        target_type = in.readInt();
        user_id = in.readInt();
        // The avatar list sits fourth in the stream, between user_id and browse, not in field
        // declaration order.
        like_avatar_list = in.createStringArrayList();
        browse = in.readInt();
        comment = in.readInt();
        collect = in.readInt();
        like = in.readInt();
        share = in.readInt();
        trample = in.readInt();
        is_concern = in.readInt();
        is_like = in.readInt();
        is_collect = in.readInt();
        is_trample = in.readInt();
        create_time = in.readInt();
        update_time = in.readInt();
        // Uses CommentBean's class loader so the nested comment can be rebuilt; a null
        // comment_data written by writeParcelable comes back as null.
        comment_data = in.readParcelable(CommentBean.class.getClassLoader());
        select = in.readInt();
        cache_key = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(target_id);
        dest.writeInt(target_type);
        dest.writeInt(user_id);
        dest.writeStringList(like_avatar_list);
        dest.writeInt(browse);
        dest.writeInt(comment);
        dest.writeInt(collect);
        dest.writeInt(like);
        dest.writeInt(share);
        dest.writeInt(trample);
        dest.writeInt(is_concern);
        dest.writeInt(is_like);
        dest.writeInt(is_collect);
        dest.writeInt(is_trample);
        dest.writeInt(create_time);
        dest.writeInt(update_time);
        dest.writeParcelable(comment_data, flags);
        dest.writeInt(select);
        dest.writeString(cache_key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor and always returns a plain
     * BaseLogicBean, so an object read through it is never a subclass.
     */
    public static final Creator<BaseLogicBean> CREATOR = new Creator<BaseLogicBean>() {
        @Override
        public BaseLogicBean createFromParcel(Parcel in) {
            return new BaseLogicBean(in);
        }

        @Override
        public BaseLogicBean[] newArray(int size) {
            return new BaseLogicBean[size];
        }
    };

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public int getTarget_type() {
        return target_type;
    }

    public void setTarget_type(int target_type) {
        this.target_type = target_type;
    }

    public List<String> getLike_avatar_list() {
        return like_avatar_list;
    }

    public void setLike_avatar_list(List<String> like_avatar_list) {
        this.like_avatar_list = like_avatar_list;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getBrowse() {
        return browse;
    }

    public void setBrowse(int browse) {
        this.browse = browse;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public int getTrample() {
        return trample;
    }

    public void setTrample(int trample) {
        this.trample = trample;
    }

    public int getIs_concern() {
        return is_concern;
    }

    /**
     * Int form of the concern setter: stores the value as given and changes no counter, unlike the
     * like, trample and collect setters.
     */
    public void setIsConcern(int is_concern) {
        this.is_concern = is_concern;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getIs_trample() {
        return is_trample;
    }

    public void setIs_trample(int is_trample) {
        this.is_trample = is_trample;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public CommentBean getComment_data() {
        return comment_data;
    }

    public void setComment_data(CommentBean comment_data) {
        this.comment_data = comment_data;
    }

    public void setIsConcern(boolean is_concern) {
        this.is_concern = is_concern ? 1 : 0;
    }

    public void setSelect(boolean select) {
        this.select = select ? 1 : 0;
    }

    public String getCache_key() {
        return cache_key;
    }

    public void setCache_key(String cache_key) {
        this.cache_key = cache_key;
    }

    /**
     * Sets the flag and moves the like count by one the same way: like 5 with true gives is_like 1
     * and like 6, then false gives 0 and 5. The count moves on every call, not only on a change,
     * so two true calls in a row add two, and false on a count of 0 gives -1.
     */
    public void setIsLike(boolean is_like) {
        this.is_like = is_like ? 1 : 0;
        like = is_like ? like + 1 : like - 1;
    }

    public void setIsTrample(boolean is_trample) {
        this.is_trample = is_trample ? 1 : 0;
        trample = is_trample ? trample + 1 : trample - 1;
    }

    /**
     * Same effect as setIsLike, for collect: collect 3 with true becomes 4 and is_collect becomes
     * 1.
     */
    public void setIsCollect(boolean is_collect) {
        if (is_collect) {
            collect++;
        } else {
            collect--;
        }
        this.is_collect = is_collect ? 1 : 0;
    }

    /**
     * Compares the given id with the author id in user_id, so an unset author id of 0 matches a
     * caller id of 0.
     */
    public boolean isAuthor(int user_id) {
        return this.user_id == user_id;
    }

    public boolean isConcern() {
        return is_concern == 1;
    }

    public boolean isLike() {
        return is_like == 1;
    }

    public boolean isTrample() {
        return is_trample == 1;
    }

    public boolean isCollect() {
        return is_collect == 1;
    }

    /**
     * true 选中
     */
    public boolean isSelect() {
        return select == 1;
    }

    /**
     * Each type check compares target_type with one enum code, so at most one of them is true when
     * the codes are distinct.
     */
    public boolean isMood() {
        return target_type == BaseOptTypeEnum.MOOD.getCode();
    }

    public boolean isProduct() {
        return target_type == BaseOptTypeEnum.PRODUCT.getCode();
    }

    public boolean isReview() {
        return target_type == BaseOptTypeEnum.REVIEW.getCode();
    }

    public boolean isArticle() {
        return target_type == BaseOptTypeEnum.ARTICLE.getCode();
    }

    public boolean isVideo() {
        return target_type == BaseOptTypeEnum.VIDEO.getCode();
    }

    /**
     * Feeds target_type to the multi-item adapter, so items of each target kind can be bound to
     * their own layout.
     */
    @Override
    public int getItemType() {
        return target_type;
    }

}
