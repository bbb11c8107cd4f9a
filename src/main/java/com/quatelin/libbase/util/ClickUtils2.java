/*
 * Guards against repeated taps with static state shared by every caller. isFastClick compares
 * wall-clock time and view id against the last accepted tap, while multiClickWithin keeps a
 * sliding window of the last five uptime stamps and fires a callback once five taps fall inside
 * the interval. The two paths use separate fields and separate clocks.
 */
package com.quatelin.libbase.util;

import android.os.SystemClock;
import android.view.View;

public final class ClickUtils2 {

    public static final int MAX_CLICK_HISTORY = 5;
    public static final long DEFAULT_DELAY_MS = 1000L;
    public static final long DEFAULT_CLICK_INTERVAL_MS = 300L;

    public static long lastClickTime = 0L;
    public static int lastClickViewId = 0;
    /**
     * Oldest tap is in slot 0 and newest in the last slot, all in uptime milliseconds.
     */
    public static long[] clickTimestamps = new long[MAX_CLICK_HISTORY];

    /**
     * Always throws, so the class can only be used through its static members.
     */
    public ClickUtils2() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 使用默认间隔1s
     */
    public static void multiClick(MultiClickCallback callback) {
        multiClickWithin(DEFAULT_DELAY_MS, callback);
    }

    /**
     * Only accepted taps update the stored time. With 300 ms, taps on view id 7 at 1000 and 1200
     * give 200 < 300, so the second is fast; a third at 1350 is measured from 1000 (350), so it is
     * accepted. A different view id, or a zero or negative gap, is never fast.
     */
    public static boolean isFastClick(View view, long minInterval) {
        long currentTime = System.currentTimeMillis();
        int clickedId = view.getId();
        long timeSinceLastClick = currentTime - lastClickTime;
        if (0 < timeSinceLastClick && timeSinceLastClick < minInterval
                && clickedId == lastClickViewId) {
            return true;
        }
        lastClickTime = currentTime;
        lastClickViewId = clickedId;
        return false;
    }

    /**
     * 在给定时间间隔内多次点击
     */
    public static void multiClickWithin(long interval, MultiClickCallback callback) {
        // shift clicks one pos forwards
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        // save the hit of the last slot
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
        // The check is true when the oldest of five stamps is within the interval. Taps at uptime
        // 0, 200, 400, 600 and 800 with interval 1000 give 0 >= -200, so the callback fires.
        if (clickTimestamps[0] >= (SystemClock.uptimeMillis() - interval)) {
            // reset the click history
            clickTimestamps = new long[MAX_CLICK_HISTORY];
            if (callback != null) {
                callback.onMultiClick();
            }
        }
    }

    /**
     * 300毫秒限制
     */
    public static boolean isFastClickView(View clickedView) {
        return isFastClick(clickedView, DEFAULT_CLICK_INTERVAL_MS);
    }

    public interface MultiClickCallback {
        /**
         * 在给定时间内多次点击的回调事件
         */
        void onMultiClick();
    }

    public interface ClickCallback {
        /**
         * 此次点击有效回调
         */
        void onAccepted();

        /**
         * 此次点击无效回调
         */
        void onRejected();
    }
}
