/*
 * Two callbacks marking when scrolling starts and when it ends.
 */
package app.callback;

public interface ScrollStateListener {
    void onScrollStart();
    void onScrollEnd();
}
