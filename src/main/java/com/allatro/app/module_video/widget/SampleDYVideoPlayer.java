/*
 * The full-screen home video player: a GSY player whose cover image also serves as its thumbnail,
 * with a Lottie loading animation and a large start icon. After playback has begun, tapping the
 * surface toggles play and pause unless the player is in error, while drags change nothing. Each
 * changeUiTo method logs the state and sets the visibility of the start button, loading animation
 * and thumbnail to suit it. A mobile-network warning shows as a centred toast. The seek, volume
 * and brightness dialogs, UI toggle, double tap and widget hiding do nothing.
 */
package com.allatro.app.module_video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.allatro.app.module_video.R;

import lee.gokho.lib_common.base.BaseApplication;

/**
 * 描述:首页视频播放界面播放器
 */
public class SampleDYVideoPlayer extends GSYVideoPlayer {

    /**
     * Found in init and registered with the base class as its thumbnail view.
     */
    private ImageView ivCover;

    private LottieAnimationView lavLoading;

    public SampleDYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleDYVideoPlayer(Context context) {
        super(context);
    }

    public SampleDYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the cover view, which stays null until init has run.
     */
    public ImageView getCover() {
        return  ivCover;
    }

    public void loadCover(String coverUrl) {
        // Logs the measured size only; the load below is sized from the layout params instead.
        LogUtils.eTag("DYVideoPlayer", "cover size width = " + getMeasuredWidth() + " height = " + getMeasuredHeight());
        // Needs layout params, so call it only after the view has a parent; the image is decoded
        // at the params' width and height, and one colour resource fills the view while it loads
        // or if it fails.
        RequestOptions requestOptions = new RequestOptions().override(
                getLayoutParams().width, getLayoutParams().height
        ).error(R.color._ff111111)
                .placeholder(R.color._ff111111)
                .centerCrop();

        // asBitmap loads a single still image even if the source is animated.
        Glide.with(BaseApplication.getInstance())
                .asBitmap()
                .load(coverUrl)
                .apply(requestOptions)
                .into(ivCover);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        ivCover = findViewById(R.id.iv_cover);
        lavLoading = findViewById(R.id.lav_loading);
        ivCover.setAdjustViewBounds(false);
        ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Makes the cover the base class's thumbnail, so the thumbnail visibility calls below also
        // show and hide the cover.
        setThumbImageView(ivCover);
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void touchSurfaceUp() {
        super.touchSurfaceUp();
        // A tap toggles play and pause only after playback has started and outside the error
        // state; before that, a tap does only what super does.
        if ((mHadPlay) && (mCurrentState != CURRENT_STATE_ERROR)) {
            clickStartIcon();
        }
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // super sets these flags from the drag; clearing them afterwards turns every drag into a
        // no-op.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);

        //super 变量不可控，务必在super执行后修改
        mChangePosition = false;
        //不触摸改变音量
        mChangeVolume = false;
        //不触摸改变亮度
        mBrightness = false;
    }

    @Override
    protected void showWifiDialog() {
        // The warning is a centred toast, so playback does not wait for any answer from the user.
        String textWarn = "当前正在使用移动网络, 请注意流量消耗~";
        CustomCenterToast.show(getContext(), textWarn);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_sample_dy_video_player;
    }

    @Override
    public void startPlayLogic() {
        // Calls prepareVideo directly to begin playback.
        prepareVideo();
    }

    @Override
    protected void changeUiToNormal() {
        LogUtils.iTag("SampleDYVideo", "changeUiToNormal");
        // In the normal state the start button and cover are shown and the loading animation is
        // hidden.
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        //loading
        setViewShowState(lavLoading, INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToPreparingShow() {
        LogUtils.iTag("SampleDYVideo", "changeUiToPreparingShow");
        // While preparing, the cover stays up under the loading animation and the start button is
        // hidden.
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        //loading
        setViewShowState(lavLoading, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        LogUtils.iTag("SampleDYVideo", "changeUiToPlayingShow");
        // During playback the button, loading animation and cover are all hidden, leaving only the
        // video.
        setViewShowState(mStartButton, INVISIBLE);
        //loading
        setViewShowState(lavLoading, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    @Override
    protected void changeUiToPauseShow() {
        LogUtils.iTag("SampleDYVideo", "changeUiToPauseShow");
        // Pausing hides the cover so the paused frame stays visible, then refreshes the icon and
        // asks the base class to update its pause cover.
        setViewShowState(mStartButton, VISIBLE);
        //loading
        setViewShowState(lavLoading, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        updateStartImage();
        updatePauseCover();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        LogUtils.iTag("SampleDYVideo", "changeUiToPlayingBufferingShow");
        // Buffering leaves the thumbnail as it is and only swaps the start button for the loading
        // animation.
        setViewShowState(mStartButton, INVISIBLE);
        //loading
        setViewShowState(lavLoading, VISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        LogUtils.iTag("SampleDYVideo", "changeUiToCompleteShow");
        setViewShowState(mStartButton, VISIBLE);
        //loading
        setViewShowState(lavLoading, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToError() {
        LogUtils.iTag("SampleDYVideo", "changeUiToError");
        // On error the start button is shown with the error icon chosen by updateStartImage, and
        // the cover is hidden.
        setViewShowState(mStartButton, VISIBLE);
        //loading
        setViewShowState(lavLoading, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        updateStartImage();
    }

    protected void updateStartImage() {
        // Only the error state uses the error icon; playing and every other state show the big
        // play icon.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.ic_big_video_player_play);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.ic_video_player_error);
            } else {
                imageView.setImageResource(R.drawable.ic_big_video_player_play);
            }
        }
    }

    @Override
    protected void dismissBrightnessDialog() {

    }

    @Override
    protected void showBrightnessDialog(float percent) {

    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {

    }

    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {

    }

    @Override
    protected void dismissVolumeDialog() {

    }

    @Override
    protected void dismissProgressDialog() {

    }

    @Override
    protected void onClickUiToggle() {

    }

    @Override
    protected void touchDoubleUp() {
        //super 中有双击处理
    }

    @Override
    protected void hideAllWidget() {

    }
}
