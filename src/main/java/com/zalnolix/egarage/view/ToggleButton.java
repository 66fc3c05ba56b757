/*
 * Wraps SwitchCompat's checked-change callback so that only changes made outside setToggleOn and
 * setToggleOff reach the OnToggleChanged listener. setSilently raises a flag around setChecked.
 * The callback runs synchronously inside setChecked and does not report while that flag is set.
 */
package com.zalnolix.egarage.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * An on/off switch. setToggleOn/setToggleOff show a state without reporting it; a user tap
 * reports the new state to the OnToggleChanged listener.
 */
public class ToggleButton extends SwitchCompat {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private OnToggleChanged listener;
    private boolean silent;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCheckedChangeListener((button, on) -> {
            if (!silent && listener != null) {
                listener.onToggle(on);
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public void setToggleOn() {
        setSilently(true);
    }

    public void setToggleOff() {
        setSilently(false);
    }

    private void setSilently(boolean on) {
        // Setting the state the switch already has fires no callback, and the flag is cleared
        // either way.
        silent = true;
        setChecked(on);
        silent = false;
    }
}
