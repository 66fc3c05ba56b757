/*
 * Holds three action setters taking a label, plus a dialog and an index for list actions.
 */
package app.dialog2;

import android.app.Dialog;

public class DialogActions {
    public void setPositiveAction(String str) {}
    
    public void setListAction(String str, Dialog dialog, int i) {}
    
    public void setOnCancelAction(String str) {}
}
