/*
 * Single callback with the same width and height signature as SizeChangeListener.
 */
package app.callback;

public interface SizeListener {
    void onSizeChanged(int width, int height);
}
