/*
 * A single-method callback, so callers can pass it as a lambda.
 */
package app.callback;

/**
 * A request succeeded with a text payload.
 */
public interface DataCallback {
    void onData(String data);
}
