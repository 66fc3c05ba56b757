/*
 * Marker view contract that adds nothing to MvpView.
 */
package app.lifecycle;

import mvp.MvpView;

public interface SimpleView extends MvpView {
}
