/*
 * Single callback asking the implementer to close itself, without arguments.
 */
package app.callback;

public interface DismissListener {
    public void close();
}
