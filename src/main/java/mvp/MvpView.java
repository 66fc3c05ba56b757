/*
 * Only loading state is shared by all views. Each of the two indicators has its own show and hide
 * call, so the two can be driven independently.
 */
package mvp;

/**
 * What a presenter asks of every view: its loading state, as the page loader
 * (showLoading/hideLoading) and as the blocking loading dialog (onShowLoading/onDismissLoading).
 */
public interface MvpView {
    void showLoading();

    void hideLoading();

    void onShowLoading();

    void onDismissLoading();
}
