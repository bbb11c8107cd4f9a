// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served): the player bookkeeping
// (state, position, speed, listeners) the app's own player logic runs on; no decoding or drawing.
package com.shuyu.gsyvideoplayer.listener;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public interface VideoAllCallBack {
    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    /** The source's video size became known (width and height in pixels). */
    default void onVideoSizeChanged(GSYVideoView view, int width, int height) {
    }
}
