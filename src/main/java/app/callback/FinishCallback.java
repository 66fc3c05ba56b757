/*
 * Single finish callback that takes no arguments and returns nothing.
 */
package app.callback;

public interface FinishCallback {
    /**
     * 完成回调
     */
    void onFinish();
}
