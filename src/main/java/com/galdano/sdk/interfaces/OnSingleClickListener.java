/*
 * Click listener that drops any click arriving within 700 ms of the last accepted click and passes
 * the rest to onSingleClick, timed by the elapsedRealtime clock.
 */
package com.galdano.sdk.interfaces;

import android.os.SystemClock;
import android.view.View;

/**
 * Class that manage multiple double click onto our buttons
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private final int THRESHOLD_TIME = 700;
    /**
     * Static, so the window spans every instance: two different buttons clicked 300 ms apart fire
     * once.
     */
    private static long mLastClickTime = 0;

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < THRESHOLD_TIME){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
