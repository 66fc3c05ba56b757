/*
 * Adds a callback for child rows to ItemClickListener, passing the group position, the child
 * position and the tapped view.
 */
package listener;

import android.view.View;

import app.listener.ItemClickListener;

/**
 * Cart rows: onItemClick for a tap in a row, onChildClick for a tap in a child row of a group.
 */
public interface CartActionListener extends ItemClickListener {
    void onChildClick(int groupPosition, int childPosition, View view);
}
