/*
 * Keyboard helpers that work at window level: one forces the keyboard visible for an edit field,
 * the other hides it using whichever view has focus.
 */
package com.zalnolix.egarage.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

public class SoftInputEitextUtil {

    /**
     * Focuses the field and keeps the keyboard up for the window.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The soft-input mode is set on the whole window rather than on the field, so it also
        // holds for the rest of the screen.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view still supplies the window token that hideSoftKey
        // needs.
        KeyBordUtil.hideSoftKey(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }
}
