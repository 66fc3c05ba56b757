package app.callback;

/**
 * Confirm and cancel are separate calls, and both must be implemented.
 */
public interface ActionCancelListener {
    void onConfirm();
    void cancel();
}
