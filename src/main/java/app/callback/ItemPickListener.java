/*
 * A single-method listener usable as a lambda; the picked row arrives as text.
 */
package app.callback;

/**
 * The value of the row picked in a selection dialog.
 */
public interface ItemPickListener {
    void onItemPicked(String value);
}
