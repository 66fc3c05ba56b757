/*
 * Four argument-free hooks, one per dialog action, so the dialog passes no data with any of them.
 */
package app.callback;

/**
 * Actions of CancelStatusDialog: the countdown ran out, the seller's cancel is accepted, the
 * refusal is answered (contact the shop), or the time row is tapped (choose a new reason).
 */
public interface StatusListener {
    void onTimeout();

    void onCancel();

    void onRefuse();

    void onTimeClick();
}
