/*
 * A GSY player for the home recommendation card that uses its own cover, error and loading views,
 * and a start button whose icon switches between play and pause. Starting goes straight to
 * preparing the video. The thumbnail layout is shown at init for a state of -1, normal or error,
 * and hidden directly once a surface renders. Any hide request for it that passes through
 * setViewShowState is ignored, so the per-state UI methods can show it but never hide it. The
 * overridden seek, volume and brightness dialogs, the Wi-Fi prompt, UI toggle and widget hiding do
 * nothing, so the base class draws none of them.
 */
package com.allatro.app.module_video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.talrario.lib_project_common.utils.glide.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.allatro.app.module_video.R;

import lee.gokho.lib_common.base.BaseApplication;

/**
 * 描述:首页推荐视频卡片视频播放器
 */
public class HomeStandardPlayer extends GSYVideoPlayer {
    /**
     * These three views are found in init; loadCover and the state methods assume init has already
     * run.
     */
    private ImageView ivCover;
    private ImageView ivError;
    private FrameLayout loading;

    public HomeStandardPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public HomeStandardPlayer(Context context) {
        super(context);
    }

    public HomeStandardPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeStandardPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 加载视频封面
     */
    public void loadCover(@NonNull String url, @DrawableRes int drawableId) {
        // Centre-cropped round transform; optionalTransform applies it to images it supports and
        // skips any other resource type without failing.
        GlideRoundTransform roundTransform = new GlideRoundTransform.Builder(getContext())
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        // Skips the memory cache, so each call loads again; the given drawable shows until the
        // image arrives, and dontAnimate removes the fade-in.
        RequestOptions requestOptions = new RequestOptions()
                .optionalTransform(roundTransform)
                .skipMemoryCache(true)
                .placeholder(drawableId)
                .dontAnimate();
        // Loading under the application context ties the request to the app's lifetime, so it is
        // not cancelled when a single screen stops.
        Glide.with(BaseApplication.getInstance()).load(url).apply(requestOptions).into(ivCover);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_standard_player;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        ivCover = findViewById(R.id.iv_cover);
        ivError = findViewById(R.id.iv_error);
        loading = findViewById(R.id.loading);
        // A state of -1, normal or error shows the thumbnail layout, so a new or failed player
        // starts with its cover showing.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void startPlayLogic() {
        // Calls prepareVideo directly to begin playback.
        prepareVideo();
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // The first rendered frame hides the cover; INVISIBLE rather than GONE keeps the layout
        // from shifting.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Dropping INVISIBLE and GONE requests for the thumbnail layout means only the direct
        // setVisibility calls in the surface callbacks can hide it.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        } else {
            super.setViewShowState(view, visibility);
        }

    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);

        // With the texture renderer the cover waits for onSurfaceUpdated; any other renderer hides
        // it as soon as the surface exists.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        setViewShowState(getStartButton(), GONE);
        setViewShowState(loading, VISIBLE);
        setViewShowState(ivError, GONE);
    }

    @Override
    protected void changeUiToNormal() {
    }

    @Override
    protected void changeUiToPlayingShow() {
        ((ImageView) getStartButton()).setImageResource(R.drawable.ic_small_video_player_pause);
        setViewShowState(getStartButton(), VISIBLE);
        setViewShowState(getThumbImageViewLayout(), INVISIBLE);
        setViewShowState(ivError, GONE);
        setViewShowState(loading, GONE);
    }

    @Override
    protected void changeUiToPauseShow() {
        ((ImageView) getStartButton()).setImageResource(R.drawable.ic_small_video_player_play);
        setViewShowState(getStartButton(), VISIBLE);
        setViewShowState(getThumbImageViewLayout(), INVISIBLE);
        setViewShowState(ivError, GONE);
        setViewShowState(loading, GONE);
    }

    @Override
    protected void changeUiToError() {
        // On error only the error image shows; the start button and loading view are hidden.
        setViewShowState(getStartButton(), GONE);
        setViewShowState(getThumbImageViewLayout(), INVISIBLE);
        setViewShowState(ivError, VISIBLE);
        setViewShowState(loading, GONE);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        ((ImageButton) getStartButton()).setImageResource(R.drawable.ic_small_video_player_play);
        setViewShowState(getThumbImageViewLayout(), VISIBLE);
        setViewShowState(getStartButton(), VISIBLE);
        setViewShowState(ivError, GONE);
        setViewShowState(loading, GONE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        setViewShowState(getStartButton(), GONE);
        setViewShowState(ivError, GONE);
        setViewShowState(loading, VISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
    }

    @Override
    protected void dismissProgressDialog() {

    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {

    }

    @Override
    protected void onClickUiToggle() {

    }

    @Override
    protected void dismissBrightnessDialog() {

    }

    @Override
    protected void showBrightnessDialog(float percent) {

    }

    @Override
    protected void showWifiDialog() {

    }

    @Override
    protected void hideAllWidget() {

    }

    @Override
    protected void dismissVolumeDialog() {

    }

    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {

    }
}
