package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.click.ClickBinder;

import com.zalnolix.egarage.R;

/**
 * Base abstract class for centered dialogs
 * Provides common setup for centered alert-style dialogs
 */
public abstract class CenteredDialog extends Dialog
        implements ClickBinder.NoFastClickListener {

    private WindowManager.LayoutParams layoutParams;

    /**
     * Constructor with default theme
     */
    public CenteredDialog(@NonNull Context context) {
        super(context);
        setupWindow();
    }

    /**
     * Constructor with custom theme resource ID
     */
    public CenteredDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setupWindow();
    }

    /**
     * Configure the dialog window for centered display
     */
    private void setupWindow() {
        // Hide title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Configure window
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.dialog_show_bg);

        // Set layout parameters
        layoutParams = window.getAttributes();
        window.setAttributes(layoutParams);

        // Center the dialog
        if (layoutParams != null) {
            // Height wraps the content, and the dialog is centred on screen. Width is left at the
            // window default.
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
        }
    }
}
