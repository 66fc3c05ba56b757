/*
 * Single callback delivering a changed URL as a String value.
 */
package app.callback;

public interface UrlListener {
    void onUrlChanged(String url);
}
