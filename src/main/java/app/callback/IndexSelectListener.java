/*
 * Single callback reporting which index was selected, as an int.
 */
package app.callback;

public interface IndexSelectListener {
    public void onIndexSelected(int Index);
}
