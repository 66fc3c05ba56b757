/*
 * Both protected fields are set from the one constructor argument, so view and loader always refer
 * to the same object.
 */
package app.base;

import mvp.MvpView;

/**
 * Holds the view a presenter reports to. Subclasses that keep a narrower view field of their own
 * reach the loading methods through loader.
 */
public abstract class BasePresenter {
    protected final MvpView view;
    protected final MvpView loader;

    protected BasePresenter(MvpView view) {
        this.view = view;
        this.loader = view;
    }
}
