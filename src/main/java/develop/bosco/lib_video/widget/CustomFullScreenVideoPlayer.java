/*
 * A full-screen GSYVideoPlayer with most of its interactive UI turned off: it only switches the
 * thumbnail cover layer on and off as the playback state changes, and logs progress. The base
 * class calls the changeUiTo* hooks on each state change. The preparing, playing and normal hooks
 * also start or stop the base progress timer. The brightness, seek and volume dialogs are
 * overridden with empty bodies, so touch gestures show no overlay. Starting playback only prepares
 * the video, through prepareVideo.
 */
package develop.bosco.lib_video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import develop.bosco.lib_video.R;

public class CustomFullScreenVideoPlayer extends GSYVideoPlayer {

    /**
     * Field initializers run after the super constructor has returned, so getContext() is already
     * set here and the tag becomes the app's package name.
     */
    private final String TAG = getContext().getPackageName();

    @DrawableRes
    private int default_cover;
    private String custom_cover;

    public CustomFullScreenVideoPlayer(Context context) {
        super(context);
    }

    public CustomFullScreenVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFullScreenVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_custom_full_screen_video_player;
    }

    @Override
    public void startPlayLogic() {
        // Only asks the base class to prepare the current source; no UI setup comes before it.
        prepareVideo();
    }

    @Override
    protected void resetProgressAndTime() {
        // 重写，不重置进度
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // -1, 0 and 7 are the ERROR, IDLE and COMPLETED codes, so the cover is shown whenever no
        // frame is playing when the view is set up.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 ||
                        mCurrentState == 0 ||
                        mCurrentState == 7)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void changeUiToNormal() {
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        // Stops the progress timer that changeUiToPlayingShow started, so no more progress
        // callbacks arrive while idle.
        cancelProgressTimer();
    }

    @Override
    protected void changeUiToPreparingShow() {
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        resetProgressAndTime();
    }

    @Override
    protected void changeUiToPlayingShow() {
        // The cover is hidden while playing so the video surface can be seen; pausing below also
        // keeps it hidden, leaving the last frame on screen.
        setViewShowState(mThumbImageViewLayout, GONE);
        startProgressTimer();
    }

    @Override
    protected void changeUiToPauseShow() {
        setViewShowState(mThumbImageViewLayout, GONE);
    }

    @Override
    protected void changeUiToError() {
        Log.i(TAG, "播放失败, 展示失败提示");
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        // Buffering brings the cover back over the video until playback resumes.
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    @Override
    protected void setTextAndProgress(int secProgress) {
        int position = getCurrentPositionWhenPlaying();
        int duration = getDuration();
        // Percent played, with 1 used as the divisor when the duration is still 0. Example:
        // position 30000 ms and duration 120000 ms gives 3000000 / 120000 = 25. position * 100
        // fits in an int only for positions below 21474836 ms.
        int progress = position * 100 / (duration == 0 ? 1 : duration);

        // Here the computed values are only written to the log.
        Log.i(TAG, "position : " + position + "播放进度 : " + progress + " 缓冲进度 : " + secProgress);
    }

    @Override
    protected void setSecondaryProgress(int secProgress) {
        if (secProgress != 0 && !getGSYVideoManager().isCacheFile()) {
        }
    }

    /**
     * This method and the other empty overrides down to showWifiDialog replace base behavior with
     * nothing, so gestures and clicks produce no dialogs and no widget toggling.
     */
    @Override
    protected void dismissBrightnessDialog() {
    }

    @Override
    protected void dismissProgressDialog() {
    }

    @Override
    protected void dismissVolumeDialog() {
    }

    @Override
    protected void hideAllWidget() {
    }

    @Override
    protected void onClickUiToggle() {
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
    protected void showWifiDialog() {
    }

    /**
     * Shows the pause icon only in state 2 (PREPARED); every other state, COMPLETED included, gets
     * the play icon.
     */
    protected void updateStartButtonStatus() {
        if (mStartButton != null && mStartButton instanceof ImageView) {
            final ImageView startButton = (ImageView) mStartButton;
            if (mCurrentState == 2) {
                startButton.setImageResource(R.drawable.ic_custom_video_small_pause);
            } else if (mCurrentState == 7) {
                startButton.setImageResource(R.drawable.ic_custom_video_small_play);
            } else {
                startButton.setImageResource(R.drawable.ic_custom_video_small_play);
            }
        }
    }

    //////////////////////////////////////////////////////////////////////
    ///////////////////////////////public/////////////////////////////////
    //////////////////////////////////////////////////////////////////////

    public void setDefaultCover(@DrawableRes int default_cover) {
        this.default_cover = default_cover;
    }

    public void setCustomCover(String custom_cover) {
        this.custom_cover = custom_cover;
    }
}
