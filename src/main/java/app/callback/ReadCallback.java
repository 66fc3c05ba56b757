/*
 * Single read callback that takes no arguments and returns nothing.
 */
package app.callback;

public interface ReadCallback {

    void read();
}
