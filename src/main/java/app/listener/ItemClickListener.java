/*
 * Passes the tapped view along with the position, so one listener can tell child views apart.
 */
package app.listener;

import android.view.View;

/**
 * A tap on a list row or on one of its child views, with the row's position.
 */
public interface ItemClickListener {
    void onItemClick(int position, View view);
}
