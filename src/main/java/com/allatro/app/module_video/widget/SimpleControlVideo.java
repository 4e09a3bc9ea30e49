/*
 * A standard GSY player that uses layout_simple_video, starts playback by calling prepareVideo
 * directly, and changes the start button by state. While playing, the button is hidden; in error
 * and every other state it shows the full-screen play icon.
 */
package com.allatro.app.module_video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.allatro.app.module_video.R;

public class SimpleControlVideo extends StandardGSYVideoPlayer {

    public SimpleControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SimpleControlVideo(Context context) {
        super(context);
    }

    public SimpleControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return com.allatro.app.module_video.R.layout.layout_simple_video;
    }

    @Override
    public void startPlayLogic() {
        prepareVideo();
    }

    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                // GONE rather than INVISIBLE, so the button also gives up its layout space while
                // the video plays.
                imageView.setVisibility(View.GONE);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(com.allatro.app.module_video.R.drawable.ic_custom_video_full_play);
            } else {
                imageView.setImageResource(com.allatro.app.module_video.R.drawable.ic_custom_video_full_play);
            }
        }
    }
}
