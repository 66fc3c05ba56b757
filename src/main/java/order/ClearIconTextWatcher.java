/*
 * Attached to an input as its TextWatcher. After every edit, afterTextChanged shows the icon when
 * the text has any length above zero and hides it at zero, so the icon follows the text with no
 * other calls. The other two callbacks do nothing.
 */
package order;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows an input's clear icon while the input holds text, and hides it when it is empty.
 */
public class ClearIconTextWatcher implements TextWatcher {
    private final View clearIcon;

    public ClearIconTextWatcher(View clearIcon) {
        this.clearIcon = clearIcon;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so the hidden icon also gives up its space in the layout.
        clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
