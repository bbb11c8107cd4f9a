// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served): the player bookkeeping
// (state, position, speed, listeners) the app's own player logic runs on; no decoding or drawing.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    void onCompletion();

    void onSeekComplete();

    void onError(int what, int extra);

    void onVideoSizeChanged();
}
