/*
 * Wraps one CountDownTimer made in the constructor and passes its ticks and finish to whatever
 * listener is set at that moment, or to none.
 */
package app.timer;

import android.os.CountDownTimer;

/**
 * A countdown whose listener may be set after start(). stop() ends it silently, cancel() reports
 * onCancel.
 */
public class CountDownTimer2 {
    private final CountDownTimer timer;
    private TimerListener listener;

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The listener is read on each tick, so setting it late only loses the earlier
                // ticks.
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
    }

    public void setOnCountDownTimerListener(TimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        timer.start();
    }

    public void stop() {
        timer.cancel();
    }

    public void cancel() {
        timer.cancel();
        // onCancel is reported even if the timer never started or had already finished.
        if (listener != null) {
            listener.onCancel();
        }
    }
}
