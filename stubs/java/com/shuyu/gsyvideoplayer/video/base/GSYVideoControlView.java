// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served): the player bookkeeping
// (state, position, speed, listeners) the app's own player logic runs on; no decoding or drawing.
// Field defaults are set in init(), which the constructor runs before subclass fields exist.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public abstract class GSYVideoControlView extends GSYVideoView
        implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    protected View mStartButton;
    protected RelativeLayout mThumbImageViewLayout;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mTopContainer;
    protected View mLoadingProgressBar;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected TextView mTitleTextView;
    protected ProgressBar mBottomProgressBar;
    protected ImageView mLockScreen;
    protected boolean mLockCurScreen;
    protected boolean mNeedLockFull;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mThumbPlay;
    protected boolean mPostProgress;
    protected boolean mHadSeekTouch;
    protected boolean mBackUpPlayingBufferState;
    protected boolean isBuffingEnd;
    protected int mDismissControlTime;
    protected int mEnlargeImageRes;
    protected int mShrinkImageRes;
    private GestureDetector gestureDetector;
    private Runnable progressTask;
    private Runnable dismissTask;

    public GSYVideoControlView(Context context) {
        super(context);
    }

    public GSYVideoControlView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mDismissControlTime = 2500;
        mEnlargeImageRes = -1;
        mShrinkImageRes = -1;
        mStartButton = findViewById(viewId("start"));
        mThumbImageViewLayout = findViewById(viewId("thumb"));
        mBottomContainer = findViewById(viewId("layout_bottom"));
        mTopContainer = findViewById(viewId("layout_top"));
        mLoadingProgressBar = findViewById(viewId("loading"));
        mProgressBar = findViewById(viewId("progress"));
        mCurrentTimeTextView = findViewById(viewId("current"));
        mTotalTimeTextView = findViewById(viewId("total"));
        mTitleTextView = findViewById(viewId("title"));
        mBottomProgressBar = findViewById(viewId("bottom_progressbar"));
        mLockScreen = findViewById(viewId("lock_screen"));
        if (mStartButton != null) mStartButton.setOnClickListener(v -> clickStartIcon());
        if (mProgressBar != null) mProgressBar.setOnSeekBarChangeListener(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickUiToggle(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp(e);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                touchLongPress(e);
            }
        });
        if (mTextureViewContainer != null) mTextureViewContainer.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mTextureViewContainer) {
            gestureDetector.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP) touchSurfaceUp();
            return true;
        }
        return false;
    }

    @Override
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_ERROR || state == CURRENT_STATE_AUTO_COMPLETE) {
            cancelProgressTimer();
        } else if (state == CURRENT_STATE_PLAYING) {
            startProgressTimer();
        }
        resolveUIState(state);
    }

    protected void resolveUIState(int state) {
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            default:
                break;
        }
    }

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToError();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void hideAllWidget();

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        }
    }

    protected void onClickUiToggle(MotionEvent e) {
        if (mBottomContainer != null && mBottomContainer.getVisibility() == View.VISIBLE) {
            hideAllWidget();
        } else {
            resolveUIState(mCurrentState);
        }
    }

    protected void touchDoubleUp(MotionEvent e) {
        clickStartIcon();
    }

    protected void touchLongPress(MotionEvent e) {
    }

    protected void touchSurfaceUp() {
        startDismissControlViewTimer();
    }

    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX > 80 && absDeltaX > absDeltaY) mChangePosition = true;
    }

    /**
     * Only flips the flag here, whereas the library's lockTouchLogic also swaps the lock icon and
     * hides or shows the controls to match.
     */
    protected void lockTouchLogic() {
        mLockCurScreen = !mLockCurScreen;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    /**
     * Empty here, so the start button's look never follows the state, whereas the library sets its
     * icon there for playing, error and other states.
     */
    protected void updateStartImage() {
    }

    protected void startProgressTimer() {
        startProgressTimer(0);
    }

    protected void startProgressTimer(long delay) {
        cancelProgressTimer();
        if (progressTask == null) {
            progressTask = () -> {
                if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                    long position = getCurrentPositionWhenPlaying();
                    long duration = getDuration();
                    long progress = duration > 0 ? position * 100 / duration : 0;
                    setProgressAndTime(progress, 0, position, duration, false);
                    checkIsPreviewEnd();
                }
                if (mPostProgress) postDelayed(progressTask, 300);
            };
        }
        mPostProgress = true;
        postDelayed(progressTask, delay);
    }

    protected void cancelProgressTimer() {
        mPostProgress = false;
        if (progressTask != null) removeCallbacks(progressTask);
    }

    /** Called on each progress tick; a player that limits playback stops it here. */
    public boolean checkIsPreviewEnd() {
        return false;
    }

    /**
     * Here secProgress is ignored and mBottomProgressBar is never set, whereas the library also
     * shows the buffered amount as secondary progress and mirrors the progress on the bottom bar.
     */
    protected void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        if (mProgressBar != null && (!mHadSeekTouch || forceChange)) mProgressBar.setProgress((int) progress);
        if (mCurrentTimeTextView != null) mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        if (mTotalTimeTextView != null && totalTime > 0) mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
    }

    protected void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        if (dismissTask == null) {
            dismissTask = () -> {
                if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR
                        && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
                    hideAllWidget();
                }
            };
        }
        postDelayed(dismissTask, mDismissControlTime);
    }

    protected void cancelDismissControlViewTimer() {
        if (dismissTask != null) removeCallbacks(dismissTask);
    }

    protected void showDragProgressTextOnSeekBar(boolean fromUser, int progress) {
        if (fromUser && mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(progress * getDuration() / 100));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        showDragProgressTextOnSeekBar(fromUser, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mHadSeekTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHadSeekTouch = false;
        seekTo(seekBar.getProgress() * getDuration() / 100);
    }

    public int getEnlargeImageRes() {
        return mEnlargeImageRes;
    }

    public int getShrinkImageRes() {
        return mShrinkImageRes;
    }
}
