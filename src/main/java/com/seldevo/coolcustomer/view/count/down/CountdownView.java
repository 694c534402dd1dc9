package com.seldevo.coolcustomer.view.count.down;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left and counts it down once a second on the main looper. At zero it stops and
 * calls the end listener. On the home screen the time reads 01:02:03 (days in front when there
 * are any, 2天01:02:03); elsewhere (setHome(false)) it reads 01时02分03秒.
 */
public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private OnCountdownEndListener mOnCountdownEndListener;
    private boolean mHome = true;
    private long mRemainTime;
    private long mEndTime;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mRemainTime = Math.max(0, mEndTime - SystemClock.elapsedRealtime());
            updateShow(mRemainTime);
            if (mRemainTime == 0) {
                mRunning = false;
                if (mOnCountdownEndListener != null) {
                    mOnCountdownEndListener.onEnd(CountdownView.this);
                }
            } else {
                // next tick when the seconds shown change
                long delay = mRemainTime % 1000;
                postDelayed(this, delay == 0 ? 1000 : delay);
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts counting down from millis; a time of zero or less only shows zero.
     */
    public void start(long millis) {
        stop();
        mRemainTime = Math.max(0, millis);
        updateShow(mRemainTime);
        if (millis <= 0) {
            return;
        }
        mEndTime = SystemClock.elapsedRealtime() + millis;
        mRunning = true;
        postDelayed(mTick, millis % 1000 == 0 ? 1000 : millis % 1000);
    }

    /**
     * Stops counting; the time left is kept for restart().
     */
    public void stop() {
        removeCallbacks(mTick);
        if (mRunning) {
            mRemainTime = Math.max(0, mEndTime - SystemClock.elapsedRealtime());
            mRunning = false;
        }
    }

    /**
     * Goes on counting down from the time left when it was stopped.
     */
    public void restart() {
        if (!mRunning && mRemainTime > 0) {
            start(mRemainTime);
        }
    }

    public void setHome(boolean home) {
        mHome = home;
        updateShow(mRemainTime);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        mOnCountdownEndListener = onCountdownEndListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // the end time is kept while detached, so the count catches up
        if (mRunning) {
            removeCallbacks(mTick);
            post(mTick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mTick);
    }

    private void updateShow(long ms) {
        // whole seconds, rounded up so the last second shows as 1 until it is over
        long seconds = (ms + 999) / 1000;
        long days = seconds / 86400;
        long hours = seconds / 3600 % 24;
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        if (mHome) {
            String time = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
            setText(days > 0 ? days + "天" + time : time);
        } else {
            setText(String.format(Locale.US, "%02d时%02d分%02d秒", days * 24 + hours, minutes, secs));
        }
    }
}
