package app.callback;

/**
 * 通用计数回调
 */
public interface CountListener {
    /**
     * 计数变化回调
     *
     * @param count 新的计数值
     */
    void onCountChanged(int count);
}
