/*
 * Single click callback that takes no arguments and returns nothing.
 */
package app.callback;

public interface ClickListener {
    /**
     * 通用点击回调
     */
    void onClick();
}
