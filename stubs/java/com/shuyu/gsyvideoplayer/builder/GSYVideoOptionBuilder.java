// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served): the option builder
// the guide mask configures its sample player with. build() sets the player's source and
// callbacks; the touch, rotation and full-screen options have nothing to act on in the stand-in.
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoOptionBuilder {
    private String url;
    private boolean cacheWithPlay;
    private VideoAllCallBack callBack;

    public GSYVideoOptionBuilder setIsTouchWiget(boolean value) { return this; }

    public GSYVideoOptionBuilder setOnlyRotateLand(boolean value) { return this; }

    public GSYVideoOptionBuilder setRotateWithSystem(boolean value) { return this; }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean value) { return this; }

    public GSYVideoOptionBuilder setLockLand(boolean value) { return this; }

    public GSYVideoOptionBuilder setAutoFullWithSize(boolean value) { return this; }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean value) { return this; }

    public GSYVideoOptionBuilder setNeedLockFull(boolean value) { return this; }

    public GSYVideoOptionBuilder setShowPauseCover(boolean value) { return this; }

    public GSYVideoOptionBuilder setDismissControlTime(int value) { return this; }

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        this.cacheWithPlay = cacheWithPlay;
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * build passes an empty title, and setShowPauseCover and setDismissControlTime are ignored,
     * where the library applies both to the player.
     */
    public void build(GSYBaseVideoPlayer player) {
        player.setVideoAllCallBack(callBack);
        player.setUp(url, cacheWithPlay, "");
    }
}
