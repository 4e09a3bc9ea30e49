/*
 * Stand-in for GSYVideoPlayer's base player view (com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer):
 * the SDK renders through native ijkplayer, which can't load on a JVM, and no registry serves it.
 * This view inflates the subclass layout, finds the SDK's view ids ("start", "thumb",
 * "surface_container") by name in the app's resources, and drives the player states and the
 * subclass hooks (changeUiTo..., touch..., progress) as the app's players expect. Nothing is
 * decoded: "prepared" follows preparing on the main thread, the position is the time spent playing,
 * the duration is unknown (0), and frames reach onSurfaceAvailable/onSurfaceUpdated only if the
 * host really draws the TextureView.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

public abstract class GSYVideoPlayer extends FrameLayout implements View.OnClickListener {

    //正常
    public static final int CURRENT_STATE_NORMAL = 0;
    //准备中
    public static final int CURRENT_STATE_PREPAREING = 1;
    //播放中
    public static final int CURRENT_STATE_PLAYING = 2;
    //开始缓冲
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    //暂停
    public static final int CURRENT_STATE_PAUSE = 5;
    //自动播放结束
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    //错误状态
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int PROGRESS_INTERVAL = 300;

    //当前的播放状态，未设置时为 -1
    protected int mCurrentState = -1;

    protected boolean mHadPlay;

    protected boolean mIfCurrentIsFullscreen;

    protected boolean mLooping;

    protected boolean mIsTouchWiget = true;

    protected boolean mCache;

    //触摸滑动时：改变进度、音量、亮度
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;

    protected String mOriginUrl;
    protected String mUrl;
    protected String mTitle;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;

    protected View mStartButton;
    protected ViewGroup mThumbImageViewLayout;
    protected View mThumbImageView;
    protected ViewGroup mTextureViewContainer;
    protected TextureView mTextureView;

    protected GSYSampleCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    protected Handler mHandler = new Handler(Looper.getMainLooper());

    //播放计时：累计的播放时长与本段开始的时刻
    private long mPlayedTime;
    private long mPlayStartAt;

    private boolean mTouchingMoved;
    private float mDownX;
    private float mDownY;
    private int mSeekTimePosition;
    private GestureDetector mGestureDetector;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                setTextAndProgress(0);
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public abstract int getLayoutId();

    public abstract void startPlayLogic();

    protected abstract void onClickUiToggle();

    protected abstract void hideAllWidget();

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToError();

    protected abstract void showWifiDialog();

    protected abstract void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration);

    protected abstract void dismissProgressDialog();

    protected abstract void showVolumeDialog(float deltaY, int volumePercent);

    protected abstract void dismissVolumeDialog();

    protected abstract void showBrightnessDialog(float percent);

    protected abstract void dismissBrightnessDialog();

    /**
     * Inflates getLayoutId() and finds the SDK's views by their id names. The state stays -1 here;
     * it changes with setUp and the play calls.
     */
    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewByName("start");
        View thumb = findViewByName("thumb");
        mThumbImageViewLayout = thumb instanceof ViewGroup ? (ViewGroup) thumb : null;
        View surface = findViewByName("surface_container");
        mTextureViewContainer = surface instanceof ViewGroup ? (ViewGroup) surface : null;

        if (mStartButton != null) {
            mStartButton.setOnClickListener(this);
        }
        mGestureDetector = new GestureDetector(context.getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return super.onDoubleTap(e);
            }
        });
        View touchTarget = mTextureViewContainer != null ? mTextureViewContainer : this;
        touchTarget.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onSurfaceTouch(v, event);
            }
        });
    }

    private View findViewByName(String name) {
        int id = 0;
        try {
            String pkg = getResources().getResourcePackageName(getLayoutId());
            id = getResources().getIdentifier(name, "id", pkg);
        } catch (Exception ignored) {
        }
        return id != 0 ? findViewById(id) : null;
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        }
    }

    //////////////////////////////////////////////////////////////////////
    //////////////////////////////// 播放 ////////////////////////////////
    //////////////////////////////////////////////////////////////////////

    /**
     * 设置播放地址
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (GSYVideoManager.instance().listener() == this) {
            if (TextUtils.equals(url, mOriginUrl)) {
                return false;
            }
            GSYVideoManager.releaseAllVideos();
        }
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        mPlayedTime = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /**
     * Becomes the manager's current player (releasing the one before) and prepares; without a
     * decoder "prepared" follows on the main thread, or an error for an empty address.
     */
    protected void prepareVideo() {
        GSYVideoManager.instance().setListener(this);
        mPlayedTime = 0;
        addTextureView();
        setStateAndUi(CURRENT_STATE_PREPAREING);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentState != CURRENT_STATE_PREPAREING || GSYVideoManager.instance().listener() != GSYVideoPlayer.this) {
                    return;
                }
                if (TextUtils.isEmpty(mUrl)) {
                    onError(-1, 0);
                } else {
                    onPrepared();
                }
            }
        });
    }

    protected void onPrepared() {
        mHadPlay = true;
        mPlayStartAt = SystemClock.uptimeMillis();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    protected void startButtonLogic() {
        prepareVideo();
    }

    /**
     * 播放按钮点击：未播放时开始，播放时暂停，暂停时继续，播放完成后重新开始
     */
    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            startButtonLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButtonLogic();
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mPlayedTime += SystemClock.uptimeMillis() - mPlayStartAt;
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mPlayStartAt = SystemClock.uptimeMillis();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /**
     * The player is released (another one started, or releaseAllVideos): back to the normal state.
     */
    public void onCompletion() {
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().setListener(null);
        }
        mPlayedTime = 0;
        removeTextureView();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                cancelProgressTimer();
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startProgressTimer();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_ERROR:
                cancelProgressTimer();
                changeUiToError();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                changeUiToCompleteShow();
                break;
            default:
                break;
        }
    }

    //////////////////////////////////////////////////////////////////////
    //////////////////////////////// 渲染 ////////////////////////////////
    //////////////////////////////////////////////////////////////////////

    private void addTextureView() {
        if (mTextureViewContainer == null || mTextureView != null) {
            return;
        }
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                onSurfaceAvailable(new Surface(surface));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                onSurfaceUpdated(new Surface(surface));
            }
        });
        mTextureViewContainer.addView(mTextureView, 0, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void removeTextureView() {
        if (mTextureViewContainer != null && mTextureView != null) {
            mTextureViewContainer.removeView(mTextureView);
        }
        mTextureView = null;
    }

    public void onSurfaceAvailable(Surface surface) {
    }

    public void onSurfaceUpdated(Surface surface) {
    }

    /**
     * The SDK grabs the current frame as the pause cover; with no decoded frames there is none.
     */
    protected void updatePauseCover() {
    }

    //////////////////////////////////////////////////////////////////////
    //////////////////////////////// 触摸 ////////////////////////////////
    //////////////////////////////////////////////////////////////////////

    private boolean onSurfaceTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mTouchingMoved = false;
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!mTouchingMoved && (absDeltaX > slop || absDeltaY > slop)) {
                    mTouchingMoved = true;
                    if (mIfCurrentIsFullscreen || mIsTouchWiget) {
                        touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
                    }
                }
                touchSurfaceMove(deltaX, deltaY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mChangePosition) {
                    dismissProgressDialog();
                    seekTo(mSeekTimePosition);
                } else if (mChangeVolume) {
                    dismissVolumeDialog();
                } else if (mBrightness) {
                    dismissBrightnessDialog();
                } else if (!mTouchingMoved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    touchSurfaceUp();
                    // The app may listen for clicks on the surface (list rows open the detail page).
                    v.performClick();
                }
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Decides what a swipe changes: sideways seeks, upright on the right half the volume, on the
     * left half the brightness.
     */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX >= absDeltaY) {
            mChangePosition = true;
        } else if (mDownX >= getWidth() * 0.5f) {
            mChangeVolume = true;
        } else {
            mBrightness = true;
        }
    }

    private void touchSurfaceMove(float deltaX, float deltaY) {
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        if (mChangePosition) {
            int duration = getDuration();
            mSeekTimePosition = (int) (getCurrentPositionWhenPlaying() + deltaX * Math.max(duration, 1) / width);
            mSeekTimePosition = Math.max(0, duration > 0 ? Math.min(mSeekTimePosition, duration) : mSeekTimePosition);
            showProgressDialog(deltaX, String.valueOf(mSeekTimePosition), mSeekTimePosition, String.valueOf(duration), duration);
        } else if (mChangeVolume) {
            showVolumeDialog(-deltaY, (int) (-deltaY * 100 / height));
        } else if (mBrightness) {
            showBrightnessDialog(-deltaY / height);
        }
    }

    /**
     * 单击：播放中回调空白点击，再切换控件显示
     */
    protected void touchSurfaceUp() {
        if (mVideoAllCallBack != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mVideoAllCallBack.onClickBlank(mOriginUrl, mTitle, this);
        }
        onClickUiToggle();
    }

    /**
     * 双击：暂停或继续
     */
    protected void touchDoubleUp() {
        if (!mHadPlay) {
            return;
        }
        clickStartIcon();
    }

    /**
     * The library seeks its media player; this stub only restarts the play clock at the chosen
     * position, so getCurrentPositionWhenPlaying counts on from there.
     */
    private void seekTo(int position) {
        mPlayedTime = position;
        mPlayStartAt = SystemClock.uptimeMillis();
    }

    //////////////////////////////////////////////////////////////////////
    //////////////////////////////// 进度 ////////////////////////////////
    //////////////////////////////////////////////////////////////////////

    protected void startProgressTimer() {
        cancelProgressTimer();
        mHandler.postDelayed(mProgressTask, PROGRESS_INTERVAL);
    }

    protected void cancelProgressTimer() {
        mHandler.removeCallbacks(mProgressTask);
    }

    protected void setTextAndProgress(int secProgress) {
        int position = getCurrentPositionWhenPlaying();
        int duration = getDuration();
        int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
        setSecondaryProgress(secProgress);
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, position, duration);
        }
    }

    protected void setSecondaryProgress(int secProgress) {
    }

    protected void resetProgressAndTime() {
    }

    /**
     * 已播放的时长（毫秒）
     */
    public int getCurrentPositionWhenPlaying() {
        // The library reads this from its media player; here it is counted from uptime instead.
        // For example, 4000 ms played before a pause plus 1500 ms since onVideoResume gives 5500.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            return (int) (mPlayedTime + SystemClock.uptimeMillis() - mPlayStartAt);
        }
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            return (int) mPlayedTime;
        }
        return 0;
    }

    /**
     * Nothing is decoded, so the length of the video is not known.
     */
    public int getDuration() {
        // Fixed at 0 in this stub, while the library reports the length from its media player. So
        // the progress percent stays 0, and a sideways swipe moves the seek point by only deltaX /
        // width milliseconds. For example, 540 px on a 1080 px view adds 0.5, which the int cast
        // in touchSurfaceMove drops.
        return 0;
    }

    //////////////////////////////////////////////////////////////////////
    ///////////////////////////////public/////////////////////////////////
    //////////////////////////////////////////////////////////////////////

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public View getStartButton() {
        return mStartButton;
    }

    public View getThumbImageViewLayout() {
        return mThumbImageViewLayout;
    }

    /**
     * 设置封面：未在布局中的封面放入封面层
     */
    public void setThumbImageView(View view) {
        mThumbImageView = view;
        if (mThumbImageViewLayout != null && view != null && view.getParent() == null) {
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }
}
