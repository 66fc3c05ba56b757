// Stand-in for hjq ShapeView's com.hjq.shape.view.ShapeRadioButton (not served): a RadioButton whose shaped background comes from its layout.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class ShapeRadioButton extends RadioButton {
    /**
     * Ignores shape attributes, unlike the library.
     */
    public ShapeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
