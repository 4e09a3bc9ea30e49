/*
 * A FrameLayout that lazily builds an IJK media player the first time it is started. start acts
 * only while the status is idle, and then runs in order: it gets the audio service and requests
 * lasting focus on the music stream, creates the player on that same stream, creates a texture
 * view with this object as its surface listener, and inserts that view at the back, filling the
 * layout. Each creation step checks for an existing instance, so repeated starts reuse what is
 * already built.
 */
package com.allatro.app.module_video.controller;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import develop.bosco.lib_video.base.IVideoController;
import develop.bosco.lib_video.base.VideoStatus;
import develop.bosco.lib_video.widget.VideoTextureView;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IJKVideoController extends FrameLayout implements IVideoController, View.OnClickListener, TextureView.SurfaceTextureListener {

    /**
     * Kept from the constructor, for system services and for building the texture view.
     */
    private Context mContext;
    private IMediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    private TextureView tvPlayer;
    private ProgressBar pbProgress;
    private ImageView ivPlayerSwitcher;
    /**
     * start compares this with idle before it builds anything.
     */
    private VideoStatus curr_status = VideoStatus.STATUS_IDLE;

    public IJKVideoController(@NonNull Context context) {
        this(context, null);
    }

    public IJKVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IJKVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initalizeRes();
    }

    private void initalizeRes() {

    }

    private void initAudioManager() {
        if (mAudioManager == null) {
            // No focus-change listener is passed, so this view gets no callback when focus is lost
            // or regained.
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void initMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new IjkMediaPlayer();
            //让mMediaPlayer与 Audio 管理器关联
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    private void initTextureView() {
        if (tvPlayer == null) {
            tvPlayer = new VideoTextureView(mContext);
            // This view is the listener, so surface lifecycle events arrive at the
            // SurfaceTextureListener overrides below.
            tvPlayer.setSurfaceTextureListener(this);
        }
    }

    private void addTextureView() {
        // Removing first stops the same view from being added twice; adding a view that already
        // has a parent throws.
        removeView(tvPlayer);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Index 0 puts the video beneath any other children, which draw on top of it.
        addView(tvPlayer, 0, layoutParams);
    }

    @Override
    public void setSource(String url, Map<String, String> headers) {

    }

    @Override
    public void start() {
        if (curr_status == VideoStatus.STATUS_IDLE) {
            initAudioManager();
            initMediaPlayer();
            initTextureView();
            addTextureView();
        }
    }

    @Override
    public void restart() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void seekTo(long l) {

    }

    @Override
    public void setSpeed(float v) {

    }

    @Override
    public void setVolume(int left, int right) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells the TextureView not to release the SurfaceTexture itself when it
        // is destroyed.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
