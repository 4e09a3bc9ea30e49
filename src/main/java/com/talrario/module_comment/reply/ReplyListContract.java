package com.talrario.module_comment.reply;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.ReplyBean;
import com.talrario.lib_project_common.model.UserInfoEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

/**
 * MVP contract for the reply list screen. The presenter drives the view only through
 * IReplyListView.
 */
public interface ReplyListContract {

    interface IReplyListView extends IBaseView{
        /**
         * 刷新逻辑完成后，更新UI
         */
        void updateRefreshComplete();

        /**
         * #1、更新回复列表的 评论内容（首次进行展示）
         * #2、更新评论的 点赞喜爱状态
         * @param commentBean
         */
        void updateCommentData(UserInfoEntity userInfoEntity,CommentBean commentBean);

        /**
         * dataPosition is a data index without headers. removeItem true removes the row, and false
         * redraws it only, for example after a like change.
         */
        void updateSingleReplyData(int dataPosition,boolean removeItem);

        /**
         * 刷新 or 加载更多 回复数据完成时，更新 回复列表
         * @param isRefresh
         * @param replyBeans
         */
        void updateReplyData(boolean isRefresh,List<ReplyBean> replyBeans);

        /**
         * 刷新加载更多完成后，更新 加载更多状态
         */
        void updateLoadMoreComplete();

        /**
         * 目前加载更多已全部 加载完毕，暂时没有数据来源
         */
        void updateLoadMoreEnd();

        /**
         * 长按评论Item后，弹出选择框
         * @param dataPosition
         * @param replyEnable
         * @param deleteEnable
         */
        void showReplyOptionDialog(int dataPosition, boolean replyEnable, boolean deleteEnable);

        /**
         * Both overloads only show a short toast, and the String form ignores empty text.
         */
        void toastMessage(@StringRes int resId);
        void toastMessage(String content);

        void closeActivity();
    }
    interface IReplyListPresenter{

        /**
         * Reads the launch extras. It is called from initializeData, so the views already exist.
         */
        void initializeExtra(BaseActivity context, Intent intent);


        /**
         * isRefresh chooses between replace and append for the result. isDataFilter is passed as
         * false by every caller in this screen.
         */
        void requestReplyList(boolean isRefresh, boolean isDataFilter);

        void requestCommentAdd();

        /**
         * 删除评论
         */
        void requestCommentDelete();

        /**
         * 删除单一回复 item
         * @param dataPosition
         */
        void requestReplyDelete(int dataPosition);


        /**
         * The IDs say which comment the reply belongs to, which reply it answers and which user it
         * targets.
         */
        void requestReplyAdd(BaseActivity context,int commentId,int parentReplyId,int targetUserId,String content);

        /**
         * 处理 回复评论的 点赞事件
         * @param dataPosition
         */
        void handleReplyLikeAction(int dataPosition);


        /**
         * Kept apart from requestCommentDelete, which is the action the delete button in the
         * header calls.
         */
        void handleCommentDelete();

        /**
         * 处理评论的 点赞事件
         */
        void handleCommentLikeAction();


        /**
         * 回复指定评论中的 某一条数据
         * @param context
         * @param dataPosition 数据在列表中的位置
         */
        void handleReply2Reply(BaseActivity context, int dataPosition);

        /**
         * 评论回复进行删除的逻辑处理
         * @param context
         * @param dataPosition
         */
        void handleOptionDeleteAction(BaseActivity context,int dataPosition);

        /**
         * 回复评论中的某一条评论，将进行回复内容拷贝到剪贴板中
         * @param context
         */
        void handleOptionCopyAction(BaseActivity context);

        /**
         * 回复评论中的某一条评论
         * @param context
         */
        void handleOptionReplyAction(BaseActivity context);

        /**
         * 长按 评论reply item 事件后，执行对应的选项逻辑
         * @param dataPosition
         */
        void handleReplyOptionLogic(BaseActivity context,int dataPosition);


        /**
         * 功能描述：
         * 跳转用户的个人主页
         * @param context
         * @param isReplyItem : true-跳转到 回复评论列表中的UserId所对应的主页（可能不是评论发表时的UserId）
         *                             false-跳转到 第1条评论中的UserId所对应的主页
         * @param dataPosition
         */
        void launchUserHomePage(BaseActivity context,boolean isReplyItem,int dataPosition);

        /**
         * 跳转内容录入
         *    - 只是会在回复情况下，携带回复目标的 nickName
         */
        void launchContentInput(BaseActivity context, String targetUserName, boolean isReply);


        /**
         * 处理键盘唤起的评论事件
         * @param context
         * @param inputEmoji
         */
        void handleNormalComment(BaseActivity context, boolean inputEmoji);

        /**
         * 处理 评论或者回复评论 返回的数据
         * @param context
         * @param requestCode
         * @param resultCode
         * @param data
         */
        void handleActivityResult(BaseActivity context, int requestCode, int resultCode, @Nullable Intent data);
    }
}
