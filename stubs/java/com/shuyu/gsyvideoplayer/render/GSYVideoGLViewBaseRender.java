// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served): the player bookkeeping
// (state, position, speed, listeners) the app's own player logic runs on; no decoding or drawing.
package com.shuyu.gsyvideoplayer.render;

public class GSYVideoGLViewBaseRender {
    private boolean released;

    /**
     * Only sets the flag; no GL resources are freed.
     */
    public void releaseAll() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
