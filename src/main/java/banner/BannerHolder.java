/*
 * Contract for one banner page kind: which layout to inflate and how to fill it.
 */
package banner;

import android.view.View;

/**
 * One banner page: its layout, and the binding of a page view to its data.
 */
public interface BannerHolder<T> {
    int getLayoutId();

    void bindData(View view, T data, int position);
}
