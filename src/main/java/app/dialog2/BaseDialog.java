/*
 * Base dialog that removes the title bar, paints a translucent background and keeps the window's
 * layout attributes in layoutParams so subclasses can adjust them after setting content. Both
 * constructors do the same setup and differ only in gravity: the one-argument form centers the
 * dialog, and the three-argument form uses the caller's gravity. matchScreen is a separate opt-in
 * step that widens the dialog to full width with wrapped height.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zalnolix.egarage.R;

public class BaseDialog extends Dialog {
    protected Context context;
    /**
     * This is the object returned by getAttributes. Subclasses such as ActionSheetDialog and
     * TermsDialog2 write its gravity directly after setContentView.
     */
    protected WindowManager.LayoutParams layoutParams;
    public BaseDialog(Context context) {
        super(context);
        initWindow(context);
    }
    private void initWindow(Context context) {
        // requestWindowFeature has to come before any content is set, which is why it runs inside
        // the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.translucent);

        this.context = context;
        Window window = getWindow();
        layoutParams = window.getAttributes();
        layoutParams.alpha = 1.0f;
        window.setAttributes(layoutParams);

        if(layoutParams != null) {
            // Full height with centered gravity. matchScreen later replaces this height with
            // WRAP_CONTENT.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
        }
    }

    public void matchScreen() {
        Window window = getWindow();
        // Zeroing the decor view padding keeps the MATCH_PARENT width below from being inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public BaseDialog(Context context, float alpha, int gravity) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.translucent);
        this.context = context;
        Window window = getWindow();
        layoutParams = window.getAttributes();
        layoutParams.alpha = 1.0f;
        window.setAttributes(layoutParams);

        if(layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = gravity;
        }
    }
}
