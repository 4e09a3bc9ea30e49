/*
 * A standard GSY list player with a cover image, a small play or pause icon and no double-tap or
 * drag handling. loadCover stores the URL and loads it into the cover view found during init, so
 * init must have run first. The thumbnail layout is shown at init for a state of -1, normal or
 * error, and the surface callbacks hide it directly once a frame can show. Requests to hide it
 * that go through setViewShowState are ignored, so only those callbacks hide it.
 */
package com.allatro.app.module_video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.allatro.app.module_video.R;

import lee.gokho.lib_common.base.BaseApplication;

/**
 * 带封面的列表视频播放器
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    private ImageView ivCover;
    /**
     * Set by loadCover and read only for the load that follows.
     */
    private String coverUrl;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 加载封面
     */
    public void loadCover(String coverUrl) {
        this.coverUrl = coverUrl;
        // The same colour resource fills the cover while it loads and if it fails, so a recycled
        // row never keeps the previous image.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.color._ffeeeeee)
                .error(R.color._ffeeeeee)
                .centerCrop();
        Glide.with(BaseApplication.getInstance())
                .load(this.coverUrl)
                .apply(requestOptions)
                .into(ivCover);

    }

    @Override
    protected void init(Context context) {
        super.init(context);
        ivCover = findViewById(R.id.iv_cover);
        // With view bounds not adjusted and centre crop, the cover keeps the view's own size and
        // any image of another aspect ratio is cropped.
        ivCover.setAdjustViewBounds(false);
        ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_sample_list_video_player;
    }

    /**
     * 禁用双击
     */
    @Override
    protected void touchDoubleUp() {
        //super 中有双击处理
    }

    @Override
    protected void updateStartImage() {
        // Playing and error both show the pause image; every other state shows the play image.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.ic_small_video_player_pause);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.ic_small_video_player_pause);
            } else {
                imageView.setImageResource(R.drawable.ic_small_video_player_play);
            }
        }
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Clearing all three flags after super runs means a drag never seeks, changes volume or
        // changes brightness.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);

        //super 变量不可控，务必在super执行后修改
        mChangePosition = false;
        //不触摸改变音量
        mChangeVolume = false;
        //不触摸改变亮度
        mBrightness = false;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // The first rendered frame hides the cover so it never sits over the video.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Hide requests for the thumbnail layout are ignored, so only the surface callbacks hide
        // it and any call that shows it still passes through.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        } else {
            super.setViewShowState(view, visibility);
        }

    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);

        // The texture renderer waits for onSurfaceUpdated to hide the cover; other renderers hide
        // it as soon as the surface exists.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }
}
