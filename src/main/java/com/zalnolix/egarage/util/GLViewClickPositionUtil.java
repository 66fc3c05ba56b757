/*
 * Binds a click guard through ClickBinder and forwards the clicked view together with a row
 * position to a listener, so an adapter can tell rows apart with one listener type.
 */
package com.zalnolix.egarage.util;

import android.view.View;

import app.click.ClickBinder;

/**
 * ClickBinder's repeated-tap guard for list rows: the listener also gets the row position.
 */
public class GLViewClickPositionUtil {

    public interface NoFastClickListener {
        void onNoFastClick(View view, int position);
    }

    public static void setNoFastClickListener(View view, int position, NoFastClickListener listener) {
        // The position is captured as a value when bound, so a recycled row must be bound again to
        // report its new position.
        ClickBinder.bind(view, v -> listener.onNoFastClick(v, position));
    }
}
