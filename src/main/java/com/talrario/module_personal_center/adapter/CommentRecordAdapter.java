/*
 * Binds each GainMsgEntity, a reply or comment made by the user, to one row: a bold title line,
 * the quoted text, a card for the source item and a relative creation time. convert calls four
 * update helpers in order and registers the delete button and source card as click targets, which
 * the owner handles through the adapter's child click listener. The reference time for ages is
 * taken once at the first bind and reused for every later row. Ages therefore stay consistent with
 * each other but do not advance while the adapter lives.
 */
package com.talrario.module_personal_center.adapter;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrario.lib_project_common.model.GainMsgEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.RoundLinearLayout;
import com.talrario.lib_project_common.widget.SquareRelativeLayout;
import com.talrario.module_personal_center.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import develop.bosco.lib_expression.filter.CustomFilter;
import develop.bosco.lib_expression.widget.EmoticonTextView;

import java.util.List;

public class CommentRecordAdapter extends BaseQuickAdapter<GainMsgEntity, BaseViewHolder> {
    /**
     * Captured at the first bind; every row measures its age against this value.
     */
    private long currTimeMillis;
    private boolean isInit = false;

    public CommentRecordAdapter(List<GainMsgEntity> commentRecordList) {
        super(R.layout.layout_comment_record_item, commentRecordList);
    }

    @Override
    protected void convert(BaseViewHolder helper, GainMsgEntity item) {
        // Only the first convert sets the reference time; later binds reuse it.
        if (!isInit) {
            currTimeMillis = System.currentTimeMillis();
            isInit = true;
        }

        updateTitle(helper, item);
        updateContent(helper, item);
        updateSourceData(helper, item);
        updateCreateTime(helper, item);

        // These clicks are reported through BaseQuickAdapter's child click listener.
        helper.addOnClickListener(R.id.ib_delete);
        helper.addOnClickListener(R.id.rll_source);
    }

    /**
     * Reply rows read 我回复@name的评论:"content", with the name blue, the quoted comment grey and
     * everything before the quote bold. Comment rows show a fixed text that is fully bold.
     */
    private void updateTitle(BaseViewHolder helper, GainMsgEntity item) {
        EmoticonTextView tvOptTitle = helper.getView(R.id.tv_opt_title);
        tvOptTitle.addEmoticonFilter(new CustomFilter());

        if (item.isReplyOpt()) {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("我回复");

            // Without a comment object the title text is not set.
            if (null != item.getComment()) {
                // Each span starts empty and widens only when its part is appended. With name "Al"
                // and comment "hi": after 我回复 the length is 3, "@Al" gives 6 (blue 3..6), 的评论:
                // gives 10, and the quoted "hi" gives 14 (grey 10..14, bold 0..10). Without a
                // name, the grey span runs from 0 and the bold span is empty.
                int commentContentStartIndex = strBuilder.length();
                int commentContentEndIndex = strBuilder.length();
                int replyContentStartIndex = 0;
                int replyContentEndIndex = 0;
                if (!TextUtils.isEmpty(item.getComment().getComment_user_name())) {
                    strBuilder.append(String.format("@%s", item.getComment().getComment_user_name()));
                    commentContentEndIndex = strBuilder.length();
                    strBuilder.append("的评论:");
                    replyContentStartIndex = strBuilder.length();
                    replyContentEndIndex = replyContentStartIndex;
                }
                if (!TextUtils.isEmpty(item.getComment().getComment_content())) {
                    strBuilder.append(String.format("\"%s\"", item.getComment().getComment_content()));
                    replyContentEndIndex = strBuilder.length();
                }

                SpannableString spannableString = new SpannableString(strBuilder.toString());
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color._ff39a0ff)), commentContentStartIndex, commentContentEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color._ff999999)), replyContentStartIndex, replyContentEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, replyContentStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvOptTitle.setText(spannableString);
            }
        } else if (item.isCommentOpt()) {
            SpannableString spannableString = new SpannableString("我发起了评论");
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvOptTitle.setText(spannableString);
        }
    }

    private void updateContent(BaseViewHolder helper, GainMsgEntity item) {
        EmoticonTextView tvContent = helper.getView(R.id.tv_content);
        tvContent.addEmoticonFilter(new CustomFilter());
        // Shows an empty pair of quotes when the matching reply or comment object is missing.
        String content = "\"\"";
        if (item.isReplyOpt() && null != item.getReply()) {
            // Reply rows show the reply text; comment rows show the comment text.
            content = String.format("\"%s\"", item.getReply().getReply_content());
        } else if (item.isCommentOpt() && null != item.getComment()) {
            content = String.format("\"%s\"", item.getComment().getComment_content());
        }
        tvContent.setText(content);
    }

    private void updateSourceData(BaseViewHolder helper, GainMsgEntity item) {

        RoundLinearLayout llSource = helper.getView(R.id.rll_source);
        SquareRelativeLayout srlCover = helper.getView(R.id.srl_cover);
        ImageView ivCover = helper.getView(R.id.iv_cover);
        ImageView ivPlayMarker = helper.getView(R.id.iv_play_marker);
        TextView tvAuthorName = helper.getView(R.id.tv_source_user_name);
        TextView tvSourceContent = helper.getView(R.id.tv_source_content);

        // A row without a source hides the whole source card.
        if (null == item.getSource()) {
            llSource.setVisibility(View.GONE);
        } else {
            llSource.setVisibility(View.VISIBLE);

            String coverImgPath;
            if (item.getSource().isVideo()) {
                // A video cover is an image-processing query appended to the video URL, asking for
                // a snapshot sized to the view. Its width and height come from ivCover's measured
                // size, which is 0 if the view has not been laid out yet.
                coverImgPath = item.getSource().getSource_video_url() + "?x-oss-process=video/snapshot,t_1,f_png,w_{width},h_{height},m_fast,ar_auto";
                coverImgPath = coverImgPath.replace("{width}", String.valueOf(ivCover.getMeasuredWidth()))
                        .replace("{height}", String.valueOf(ivCover.getMeasuredHeight()));

                ivPlayMarker.setVisibility(View.VISIBLE);
            } else {
                coverImgPath = item.getSource().getSource_cover();

                ivPlayMarker.setVisibility(View.GONE);
            }

            // An empty cover path hides the cover frame; a video path is never empty because the
            // query is always appended.
            if (TextUtils.isEmpty(coverImgPath)) {
                srlCover.setVisibility(View.GONE);
            } else {
                GlideImageUtil.loadNormalImageFromInternet(coverImgPath, ImageView.ScaleType.CENTER_CROP, ivCover);
                srlCover.setVisibility(View.VISIBLE);
            }

            tvAuthorName.setText(String.format("@%s", item.getSource().getSource_user_name()));
            tvSourceContent.setText(item.getSource().getSource_content());
        }
    }

    private void updateCreateTime(BaseViewHolder helper, GainMsgEntity item) {
        // create_time is multiplied by 1000L, treating it as seconds, and the long arithmetic
        // keeps large values from overflowing int.
        String createTime = CommonUtils.getDurationTimeStr(mContext, currTimeMillis, item.getCreate_time() * 1000L);
        helper.setText(R.id.tv_create_time, createTime);
    }
}
