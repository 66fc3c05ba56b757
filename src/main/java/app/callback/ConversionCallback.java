/*
 * Argument-free hooks marking when one request begins and when it ends.
 */
package app.callback;

/**
 * Brackets a request that opens a chat, so the caller can show and hide its progress UI.
 */
public interface ConversionCallback {
    void onStart();

    void onFinish();
}
