// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served): the player bookkeeping
// (state, position, speed, listeners) the app's own player logic runs on; no decoding or drawing.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Fixed at 0 here, so it names no layout, while the library's standard player returns its
        // own standard layout resource.
        return 0;
    }

    @Override
    public void startPlayLogic() {
        // This only prepares the video, while the library also reports onClickStartThumb to its
        // callback and starts the timer that hides the controls.
        prepareVideo();
    }

    private void showViews(View top, View bottom, View start, View loading) {
        setViewShowState(mTopContainer, top == null ? View.INVISIBLE : View.VISIBLE);
        setViewShowState(mBottomContainer, bottom == null ? View.INVISIBLE : View.VISIBLE);
        setViewShowState(mStartButton, start == null ? View.INVISIBLE : View.VISIBLE);
        setViewShowState(mLoadingProgressBar, loading == null ? View.INVISIBLE : View.VISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToNormal() {
        showViews(mTopContainer, null, mStartButton, null);
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        showViews(mTopContainer, mBottomContainer, null, mLoadingProgressBar);
    }

    @Override
    protected void changeUiToPlayingShow() {
        showViews(mTopContainer, mBottomContainer, mStartButton, null);
    }

    @Override
    protected void changeUiToPauseShow() {
        showViews(mTopContainer, mBottomContainer, mStartButton, null);
    }

    @Override
    protected void changeUiToError() {
        showViews(null, null, mStartButton, null);
    }

    @Override
    protected void changeUiToCompleteShow() {
        showViews(mTopContainer, mBottomContainer, mStartButton, null);
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
    }

    protected void changeUiToCompleteClear() {
        showViews(null, null, mStartButton, null);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        showViews(mTopContainer, mBottomContainer, null, mLoadingProgressBar);
    }

    @Override
    protected void hideAllWidget() {
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
    }
}
