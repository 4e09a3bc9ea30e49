/*
 * A list-item video player built on GSYVideoPlayer that reduces the player's own chrome to a start
 * button and a thumbnail layer, plus a separate cover image view. loadCover fills that cover
 * through Glide. As the base player moves between states it calls the changeUiTo* callbacks, and
 * each one shows or hides the start button and thumbnail and then refreshes the start icon from
 * mCurrentState. Drag gestures for seeking, volume and brightness are cancelled after the base
 * class detects them. The double-tap action, tap UI toggle, Wi-Fi prompt and gesture dialogs are
 * overridden with empty bodies, so the start button is the control left.
 */
package com.allatro.app.module_video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.allatro.app.module_video.R;

import lee.gokho.lib_common.base.BaseApplication;

/**
 * 列表模式的videoplayer
 */
public class SampleListVideoPlayer extends GSYVideoPlayer {

    /**
     * Cover image taken from iv_cover in the layout; it is bound in init, so loadCover can only
     * work after that has run.
     */
    private ImageView ivCover;

    /**
     * Last URL passed to loadCover; it is only stored here.
     */
    private String coverUrl;

    public SampleListVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }
    public SampleListVideoPlayer(Context context) {
        super(context);
    }
    public SampleListVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads coverUrl as a bitmap resized to width x height and center-cropped into ivCover,
     * showing the same color while loading and on failure. Glide is bound to the application
     * instance, so the request follows the application's lifecycle rather than this view's screen.
     */
    public void loadCover(String coverUrl, int width, int height){
        this.coverUrl = coverUrl;
        RequestOptions options = new RequestOptions()
                .override(width,height)
                .error(R.color._ffeeeeee)
                .placeholder(R.color._ffeeeeee)
                .centerCrop();
        Glide.with(BaseApplication.getInstance()).asBitmap()
                .load(coverUrl).apply(options).into(ivCover);
    }

    @Override
    protected void init(Context context) {
        // Runs first so the layout from getLayoutId is in place and base views such as
        // mThumbImageViewLayout exist before the lookups below.
        super.init(context);

        ivCover = (ImageView) findViewById(R.id.iv_cover);
        ivCover.setAdjustViewBounds(false);
        ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The thumbnail is forced visible only while the player is idle, meaning state -1, normal
        // or error; in any other state it is left as the base class set it.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // The base class decides which gesture the drag means, and clearing all three flags
        // afterwards means none of seek, volume or brightness takes effect.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;

        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false;

        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false;
    }

    /**
     * Empty, so no Wi-Fi prompt appears before playback.
     */
    @Override
    protected void showWifiDialog() {
    }

    @Override
    protected void touchDoubleUp() {
    }

    @Override
    protected void hideAllWidget() {
    }

    @Override
    protected void onClickUiToggle() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_sample_list_video_player;
    }

    @Override
    public void startPlayLogic() {
        // Goes straight to prepareVideo with no check in between.
        prepareVideo();
    }

    @Override
    protected void changeUiToNormal() {
        Debuger.printfLog("changeUiToNormal");
        // When idle, the button and thumbnail are both visible, which also holds after completion;
        // playing, paused and error hide the thumbnail.
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        updateStartImage();
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {

    }

    @Override
    protected void dismissProgressDialog() {

    }

    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {

    }

    @Override
    protected void dismissVolumeDialog() {

    }

    @Override
    protected void showBrightnessDialog(float percent) {

    }

    @Override
    protected void dismissBrightnessDialog() {

    }

    @Override
    protected void changeUiToPreparingShow() {
        Debuger.printfLog("changeUiToPreparingShow");
        // Preparing and buffering only hide the thumbnail and leave the start button as it was.
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        Debuger.printfLog("changeUiToPlayingShow");
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToPauseShow() {
        Debuger.printfLog("changeUiToPauseShow");
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        updateStartImage();
        // Pause also asks the base class to update its pause cover.
        updatePauseCover();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        Debuger.printfLog("changeUiToPlayingBufferingShow");
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        Debuger.printfLog("changeUiToCompleteShow");
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToError() {
        Debuger.printfLog("changeUiToError");
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        updateStartImage();
    }

    protected void updateStartImage() {
        // Only an ImageView start button gets an icon. The pause icon shows while playing and in
        // error, and the play icon shows in every other state.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(com.allatro.app.module_video.R.drawable.ic_small_video_player_pause);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(com.allatro.app.module_video.R.drawable.ic_small_video_player_pause);
            } else {
                imageView.setImageResource(com.allatro.app.module_video.R.drawable.ic_small_video_player_play);
            }
        }
    }
}
