// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served): the library's
// VideoAllCallBack with empty callbacks, for listeners that override only some of them.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack implements VideoAllCallBack {
    @Override
    public void onStartPrepared(String url, Object... objects) {
    }

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onPlayError(String url, Object... objects) {
    }
}
