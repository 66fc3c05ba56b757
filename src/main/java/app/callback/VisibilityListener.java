/*
 * Two callbacks fired when something is shown and when it is hidden.
 */
package app.callback;

public interface VisibilityListener {
    void onShow();
    void onHide();
}
