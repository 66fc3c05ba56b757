package app.ui.callback;

import android.view.View;
import android.view.ViewGroup;

/**
 * Callback for list item clicks and long clicks; T is the item's data type, passed with the item's
 * view and position.
 */
public interface ItemClickCallback<T> {
    /**
     * onItemClick
     *
     * @param parent   parent ViewGroup
     * @param view     item view
     * @param itemData item data
     * @param position position of item where the click action happened
     */
    void onItemClick(ViewGroup parent, View view, T itemData, int position);
    /**
     * onItemLongClick
     *
     * @param parent   parent ViewGroup
     * @param view     item view
     * @param data     item data
     * @param position position of item where the long click action happened
     */
    boolean onItemLongClick(ViewGroup parent, View view, T data, int position);
}
