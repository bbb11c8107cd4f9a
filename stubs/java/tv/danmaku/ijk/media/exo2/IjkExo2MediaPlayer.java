// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served): the player bookkeeping
// (state, position, speed, listeners) the app's own player logic runs on; no decoding or drawing.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/** The engine's media player as the app reads it: the video format (null for audio) and the error. */
public class IjkExo2MediaPlayer {
    private final GSYVideoManager manager;

    /**
     * The library's constructor takes an Android Context; this one wraps a manager.
     */
    public IjkExo2MediaPlayer(GSYVideoManager manager) {
        this.manager = manager;
    }

    public Object getVideoFormat() {
        return manager.hasVideoTrack() ? "video" : null;
    }

    public int getVideoHeight() {
        return manager.getCurrentVideoHeight();
    }

    public Exception getPlaybackException() {
        return manager.getPlaybackException();
    }
}
