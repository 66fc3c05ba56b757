/*
 * Two callbacks: one for retrying, one for signalling changed data.
 */
package app.callback;

public interface PageStateListener {
    void onRetry();
    void onDataChanged();
}
