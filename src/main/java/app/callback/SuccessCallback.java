/*
 * An argument-free callback, so a lambda or method reference can implement it.
 */
package app.callback;

/**
 * A request that carries no payload succeeded.
 */
public interface SuccessCallback {
    void onSuccess();
}
