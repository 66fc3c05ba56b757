/*
 * Callbacks a countdown timer drives: one per tick, then either a finish or a cancel.
 */
package app.timer;

/**
 * Ticks of a CountDownTimer2 with the milliseconds left, its end, and its cancellation.
 */
public interface TimerListener {
    void onTick(long millisUntilFinished);

    void onFinish();

    void onCancel();
}
