/*
 * Two argument-free hooks, so each share target is handled in its own method.
 */
package app.callback;

/**
 * The two share targets of ShareDialog: the confirm tile (Facebook) and the custom tile (more apps).
 */
public interface ShareListener {
    void onConfirmShare();

    void onCustomShare();
}
