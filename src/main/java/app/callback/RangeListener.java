/*
 * Implemented wherever two int bounds must be reported in one call.
 */
package app.callback;

/**
 * 通用范围回调（开始-结束）
 */
public interface RangeListener {
    void onRangeChanged(int start, int end);
}
