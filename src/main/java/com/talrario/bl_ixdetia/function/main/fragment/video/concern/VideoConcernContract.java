package com.talrario.bl_ixdetia.function.main.fragment.video.concern;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.VideoEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

/**
 * Contract for the concern video feed. The view methods take data positions that exclude adapter
 * headers, and the view turns them into adapter positions itself.
 */
public interface VideoConcernContract {

    /**
     * View side of the concern feed, covering toasts, refresh and load-more state, single-item
     * updates, and the share, download and confirmation dialogs.
     */
    interface IVideoConcernView extends IBaseView{

        /**
         * 消息提示
         * @param remindMessage 提示信息
         */
        void toastMessage(String remindMessage);

        /**
         * 消息提示
         * @param remindMessageRes 提示信息 字符串资源
         */
        void toastMessage(@StringRes int remindMessageRes);

        /**
         * 刷新完成
         */
        void updateRefreshCompleted();

        /**
         * 更新视频数据
         * @param clear 是否清除原来的数据
         * @param videos 视频
         */
        void updateVideoData(boolean clear, List<VideoEntity> videos);

        /**
         * 更新单个视频信息
         * @param dataPosition 要更新视频数据位置
         * @param remove 是否为移除操作
         */
        void updateSingleVideoData(int dataPosition, boolean remove);

        /**
         * 更新单个视频关注信息
         * @param dataPosition 要更新视频数据位置
         */
        void updateSingleVideoConcernData(int dataPosition);

        /**
         * 更新单个视频点赞信息
         * @param dataPosition 要更新视频数据位置
         */
        void updateSingleVideoLikeData(int dataPosition);

        /**
         * 加载更多完成
         * @param isEnd 是否为最后一页
         */
        void updateLoadMoreDone(boolean isEnd);

        /**
         * 加载更多失败
         */
        void updateLoadMoreFail();

        /**
         * 弹出分享选项Dialog
         * @param dataPosition 视频数据位置
         * @param reportEnable 是否允许举报
         * @param deleteEnable 是否允许删除
         */
        void showShareOptionDialog(int dataPosition, boolean reportEnable, boolean deleteEnable);

        /**
         * 弹出分享确认的Dialog
         * @param platform 分享平台
         */
        void showShareConfirmDialog(int platform);

        /**
         * 弹出下载的Dialog
         * @param srcFile 网络源文件
         * @param destFile 要生成的本地文件
         * @param isShare 完成后是否执行分享
         * @param platform 分享平台
         */
        void showDownloadDialog(String srcFile, String destFile, boolean isShare, int platform);
    }

    /**
     * Presenter side of the concern feed. Every dataPosition argument indexes the video data, not
     * the adapter rows.
     */
    interface IVideoConcernPresenter{

        /**
         * 初始化数据
         */
        void initializeData();

        /**
         * 请求关注信息
         * @param reset 是否重置参数
         * @param fromLogin 是否从登录后回调
         */
        void requestConcernVideoData(boolean reset, boolean fromLogin);

        /**
         * 点击关注按钮事件
         * @param dataPosition Video数据位置
         */
        void handleConcernAction(int dataPosition);

        /**
         * 点击点赞按钮事件
         * @param dataPosition Video数据位置
         */
        void handleLikeAction(int dataPosition);

        /**
         * 点击评论按钮事件
         * @param dataPosition Video数据位置
         */
        void handleCommentAction(int dataPosition);

        /**
         * 启动视频详情页面
         * @param curActivity Activity
         * @param dataPosition Video数据位置
         */
        void launchVideoDetail(BaseActivity curActivity, int dataPosition);

        /**
         * 启动用户个人主页
         * @param curActivity Activity
         * @param dataPosition Video数据位置
         */
        void launchUserHomePage(BaseActivity curActivity, int dataPosition);

        /**
         * 点击分享事件
         * @param dataPosition Video数据位置
         */
        void handleShareAction(int dataPosition);

        /**
         * 分享到微信好友
         * @param curActivity Activity
         * @param dataPosition Video数据位置
         */
        void handleShareWechatFriend(BaseActivity curActivity, int dataPosition);

        /**
         * 分享到朋友圈
         * @param dataPosition Video数据位置
         */
        void handleShareWechatMoment(int dataPosition);

        /**
         * 分享到QQ
         * @param dataPosition Video数据位置
         */
        void handleShareQQ(int dataPosition);

        /**
         * 分享到QQ空间
         * @param dataPosition Video数据位置
         */
        void handleShareQQZone(int dataPosition);

        /**
         * 复制视频链接到剪切板
         * @param curActivity Activity
         * @param dataPosition Video数据位置
         */
        void handleCopyLink(BaseActivity curActivity, int dataPosition);

        /**
         * 收藏视频
         * @param dataPosition Video数据位置
         */
        void handleCollectAction(int dataPosition);

        /**
         * 下载视频
         * @param dataPosition Video数据位置
         */
        void handleDownload(int dataPosition);

        /**
         * 举报视频
         * @param curActivity Activity
         * @param dataPosition Video数据位置
         */
        void launchInformant(BaseActivity curActivity, int dataPosition);

        /**
         * 删除视频
         * @param dataPosition Video数据位置
         */
        void handleDeleteAction(int dataPosition);
    }
}
