/*
 * Reports the selected page position, and the position while scrolling.
 */
package app.callback;

public interface PageChangeListener {
    void onPageSelected(int position);
    void  onPageScrolled(int position);
}
