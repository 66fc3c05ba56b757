/*
 * Four callbacks for the loading, loaded, error and empty states.
 */
package app.callback;

public interface LoadStateListener {
    void onLoading();
    void onLoaded();
    void onError();
    void onEmpty();
}
