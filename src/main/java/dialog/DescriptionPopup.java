/*
 * Builds a wrap-content PopupWindow whose content is a TextView with white text on a translucent
 * dark background; the caller shows it. Because it is focusable and outside-touchable, a tap
 * outside it closes it.
 */
package dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnolix.egarage.util.SystemUtil;

/**
 * A small popup with one description text; a tap outside closes it.
 */
public class DescriptionPopup extends PopupWindow {

    public DescriptionPopup(Context context, String description) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView text = new TextView(context);
        // The padding is 8 dp at the sides and half of that at top and bottom.
        int padding = SystemUtil.dp2px(8);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        text.setTextColor(Color.WHITE);
        text.setText(description);
        setContentView(text);
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
