// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served): the player bookkeeping
// (state, position, speed, listeners) the app's own player logic runs on; no decoding or drawing.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public class Exo2PlayerManager implements IPlayerManager {
    /**
     * Makes a new player on each call, whereas the library returns the one its initVideoPlayer
     * built.
     */
    @Override
    public Object getMediaPlayer() {
        return new IjkExo2MediaPlayer(GSYVideoManager.instance());
    }
}
