// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served): the player bookkeeping
// (state, position, speed, listeners) the app's own player logic runs on; no decoding or drawing.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.model.GSYVideoModel;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A player over a list of sources: plays the next one when one completes. */
public class ListGSYVideoPlayer extends StandardGSYVideoPlayer {
    protected List<GSYVideoModel> mUriList = new ArrayList<>();
    protected int currentIndex;

    public ListGSYVideoPlayer(Context context) {
        super(context);
    }

    public ListGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ListGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setUp(List<? extends GSYVideoModel> url, boolean cacheWithPlay, int position) {
        return setUp(url, cacheWithPlay, position, null, new HashMap<>(), true);
    }

    public boolean setUp(List<? extends GSYVideoModel> url, boolean cacheWithPlay, int position, File cachePath,
                         Map<String, String> mapHeadData, boolean changeState) {
        mUriList = new ArrayList<>(url);
        currentIndex = position;
        if (mapHeadData != null) mMapHeadData = mapHeadData;
        GSYVideoModel model = mUriList.get(position);
        boolean set = setUp(model.getUrl(), cacheWithPlay, cachePath, model.getTitle(), changeState);
        if (mTitleTextView != null) mTitleTextView.setText(model.getTitle());
        return set;
    }

    @Override
    public void onAutoCompletion() {
        if (playNext()) return;
        super.onAutoCompletion();
    }

    public boolean playNext() {
        if (currentIndex < mUriList.size() - 1) {
            currentIndex++;
            setUp(mUriList, mCache, currentIndex, null, mMapHeadData, true);
            startPlayLogic();
            return true;
        }
        return false;
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        if (from instanceof ListGSYVideoPlayer && to instanceof ListGSYVideoPlayer) {
            ((ListGSYVideoPlayer) to).mUriList = new ArrayList<>(((ListGSYVideoPlayer) from).mUriList);
            ((ListGSYVideoPlayer) to).currentIndex = ((ListGSYVideoPlayer) from).currentIndex;
        }
    }
}
