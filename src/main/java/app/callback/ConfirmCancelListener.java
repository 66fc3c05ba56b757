/*
 * Two callbacks: onConfirm for confirming, cancel for cancelling the action.
 */
package app.callback;

public interface ConfirmCancelListener {
    void onConfirm();
    void cancel();
}
