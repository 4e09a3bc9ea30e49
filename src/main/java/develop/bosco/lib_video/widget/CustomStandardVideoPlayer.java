/*
 * A compact GSYVideoPlayer with a thumbnail cover, a bottom progress bar and an optional
 * auto-replay. The base class calls a changeUiTo* hook on each state change. Each hook shows or
 * hides the cover, reloads the cover image through Glide when the cover is visible, and refreshes
 * the start-button icon. The progress timer started while playing drives setTextAndProgress, which
 * fills the bottom bar. The brightness, seek and volume dialogs and the widget toggling are
 * overridden with empty bodies.
 */
package develop.bosco.lib_video.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import develop.bosco.lib_video.R;

public class CustomStandardVideoPlayer extends GSYVideoPlayer {

    private final String TAG = getContext().getPackageName();
    /**
     * When true, changeUiToCompleteShow restarts playback through startButtonLogic. It starts out
     * false and nothing in this class changes it.
     */
    private boolean loop_play;

    @DrawableRes
    private int default_cover;
    private String custom_cover;

    private ImageView ivCover;
    private ProgressBar pbBottomProgress;

    public CustomStandardVideoPlayer(Context context) {
        super(context);
    }

    public CustomStandardVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomStandardVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_custom_video_player;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Both views are looked up right after super.init has inflated getLayoutId's layout. The
        // progress and reset hooks dereference pbBottomProgress, so the layout must contain
        // pb_bottom_progress.
        ivCover = findViewById(R.id.thumbImage);
        pbBottomProgress = (ProgressBar) findViewById(R.id.pb_bottom_progress);
        // 在这些状态下显示封面层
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
        // Every hook that makes the cover visible reloads it, so a cover changed through the
        // setters appears at the next such state change.
        loadThumbCover();
        updateStartButtonStatus();
        cancelProgressTimer();
    }

    @Override
    protected void changeUiToPreparingShow() {
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        loadThumbCover();
        updateStartButtonStatus();
        resetProgressAndTime();
    }

    @Override
    protected void changeUiToPlayingShow() {
        setViewShowState(mThumbImageViewLayout, GONE);
        updateStartButtonStatus();
        // Starts the base progress timer, whose ticks reach setTextAndProgress. changeUiToNormal
        // cancels it.
        startProgressTimer();
    }

    @Override
    protected void changeUiToPauseShow() {
        setViewShowState(mThumbImageViewLayout, GONE);
        updateStartButtonStatus();
    }

    @Override
    protected void changeUiToError() {
        Log.i(TAG, "播放失败, 展示失败提示");
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        loadThumbCover();
        updateStartButtonStatus();
    }

    @Override
    protected void changeUiToCompleteShow() {
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        loadThumbCover();
        updateStartButtonStatus();

        // Forces the bar to full, because the last timer tick may have reported less than 100.
        pbBottomProgress.setProgress(100);
        if (loop_play) {
            // Replays from the start when looping is enabled; the cover and icon were already
            // reset above.
            startButtonLogic();
        }
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        loadThumbCover();
        updateStartButtonStatus();
    }

    @Override
    public void startPlayLogic() {
    }

    @Override
    protected void setTextAndProgress(int secProgress) {
        int position = getCurrentPositionWhenPlaying();
        int duration = getDuration();
        // Example: position 45000 ms and duration 90000 ms sets the bar to 50. A zero duration is
        // divided by 1, so the bar gets position * 100 until the duration is known.
        int progress = position * 100 / (duration == 0 ? 1 : duration);
        pbBottomProgress.setProgress(progress);

        Log.i(TAG, "position : " + position + "播放进度 : " + progress + " 缓冲进度 : " + secProgress);
    }

    @Override
    protected void setSecondaryProgress(int secProgress) {
        // Buffering updates of 0 are ignored, and when the manager reports a cached file the
        // secondary bar is left unchanged.
        if (secProgress != 0) {
            if (getGSYVideoManager().isCacheFile()) {
            } else {
                pbBottomProgress.setSecondaryProgress(secProgress);
            }
        }
    }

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
    protected void resetProgressAndTime() {
        // Called from changeUiToPreparingShow, so each new preparation starts with both the played
        // and the buffered bars at 0.
        pbBottomProgress.setProgress(0);
        pbBottomProgress.setSecondaryProgress(0);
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
     * Loads the cover image into ivCover. When no custom URL is set (null or empty), Glide decodes
     * a frame of the video at mOriginUrl itself, taken 1 microsecond in. Otherwise it loads the
     * image at custom_cover. In both cases default_cover serves as the placeholder and the error
     * image. The application context keeps the request from being tied to an activity's lifecycle.
     */
    private void loadThumbCover() {
        if (TextUtils.isEmpty(custom_cover)) {
            Glide.with(getContext().getApplicationContext())
                    .setDefaultRequestOptions(new RequestOptions()
                            .frame(1L).centerCrop()
                            .error(default_cover)
                            .placeholder(default_cover))
                    .load(mOriginUrl).into(ivCover);
        } else {
            Glide.with(getContext().getApplicationContext())
                    .setDefaultRequestOptions(new RequestOptions()
                            .centerCrop()
                            .error(default_cover)
                            .placeholder(default_cover))
                    .load(custom_cover).into(ivCover);
        }
    }

    /**
     * Pause icon only for state 2 (PREPARED); every other state shows the play icon.
     */
    protected void updateStartButtonStatus() {
        if (mStartButton != null && mStartButton instanceof ImageView) {
            ImageView startButton = (ImageView) mStartButton;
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
        // Takes effect at the next loadThumbCover, meaning the next state change that shows the
        // cover.
        this.default_cover = default_cover;
    }

    public void setCustomCover(String custom_cover) {
        this.custom_cover = custom_cover;
    }
}
