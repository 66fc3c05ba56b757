/*
 * Single callback reporting a new width and height as ints.
 */
package app.callback;

public interface SizeChangeListener {
    void onSizeChanged(int width, int height);
}
