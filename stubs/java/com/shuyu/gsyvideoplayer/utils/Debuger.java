// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served): the player bookkeeping
// (state, position, speed, listeners) the app's own player logic runs on; no decoding or drawing.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    /**
     * Always logs, where the library logs only after Debuger.enable().
     */
    public static void printfLog(String log) {
        Log.d("GSYVideoPlayer", log);
    }
}
