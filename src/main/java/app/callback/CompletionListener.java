/*
 * Single completion callback that takes no arguments and returns nothing.
 */
package app.callback;

public interface CompletionListener {
    void onComplete();
}
