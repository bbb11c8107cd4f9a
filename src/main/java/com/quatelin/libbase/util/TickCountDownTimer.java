/*
 * Counts down in one-second steps and passes each tick, as whole seconds left, and the finish
 * event to an optional listener. With no listener set, both events are dropped.
 */
package com.quatelin.libbase.util;

import android.os.CountDownTimer;

public class TickCountDownTimer extends CountDownTimer {

    public static final int INTERVAL_MS = 1_000;

    public TickListener listener;

    public TickCountDownTimer(long millisInFuture) {
        super(millisInFuture, INTERVAL_MS);
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish2();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            // Integer division truncates, so 4999 ms left is reported as "4".
            listener.onTick2(String.valueOf(millisUntilFinished / INTERVAL_MS));
        }
    }

    public interface TickListener {
        void onFinish2();

        void onTick2(String leftTime);
    }
}
