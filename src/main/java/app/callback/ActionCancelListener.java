package app.callback;

/**
 * Start and cancel are separate calls, and both must be implemented.
 */
public interface ActionCancelListener {
    void onStart2();
    void cancel();
}
