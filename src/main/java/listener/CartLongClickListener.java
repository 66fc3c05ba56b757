/*
 * Both callbacks pass the tapped view along with the positions, so one implementation can tell
 * which control fired.
 */
package listener;

import android.view.View;

/**
 * Delete and long-press actions on cart rows (onCartActionClick) and on child rows of a group.
 */
public interface CartLongClickListener {
    void onCartActionClick(int position, View view);

    void onChildLongClick(int groupPosition, int childPosition, View view);
}
