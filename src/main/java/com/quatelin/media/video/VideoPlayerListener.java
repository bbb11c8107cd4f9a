/*
 * Callbacks a video player sends to its host for playback state, progress and window actions.
 */
package com.quatelin.media.video;

public interface VideoPlayerListener {
    void onComplete();

    void onError();

    void onPause2();

    void onProgress(int progress);

    void onResume2();

    void showLandEpisodePop();

    void onVideoFloatClick();
}
