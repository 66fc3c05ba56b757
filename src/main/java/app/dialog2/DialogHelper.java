package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.WindowManager;

import com.zalnolix.egarage.R;

/**
 * Helper class for showing common dialog types in the app
 * Provides simplified methods for creating and displaying standard dialogs
 */
public class DialogHelper {

    /**
     * Displays a confirmation dialog with positive and negative buttons
     *
     * @param activity The parent activity
     * @param actions Callback interface for handling user choices
     * @param msg The confirmation message to display
     */
    public static void showConfirmDialog(Activity activity, DialogActions actions, String msg) {
        // Both helpers build the same dialog; only the positive button label differs.
        ConfirmDialog2.Builder builder = new ConfirmDialog2.Builder(activity);
        builder.setMessage(msg);

        // Positive button
        builder.setPositiveButton(R.string.sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the callback runs. The callback always
                        // receives an empty string.
                        dialog.dismiss();
                        actions.setPositiveAction("");
                    }
                });

        // Negative button
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        actions.setOnCancelAction("");
                    }
                });

        Dialog dialog = builder.build();
        // Outside taps do not close the dialog, so one of the two buttons decides.
        dialog.setCanceledOnTouchOutside(false);
        // Set dialog width relative to screen
        setDialogWidth(activity, dialog);
        dialog.show();
    }

    /**
     * Displays the same dialog with a different positive button text
     *
     * @param activity The parent activity
     * @param actions Callback interface for handling user choices
     * @param msg The message to display in the dialog
     */
    public static void showAltDialog(Activity activity, DialogActions actions, String msg) {
        ConfirmDialog2.Builder builder = new ConfirmDialog2.Builder(activity);
        builder.setMessage(msg);

        // Positive button
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same order as showConfirmDialog: dismiss first, then the callback with
                        // an empty string.
                        dialog.dismiss();
                        actions.setPositiveAction("");
                    }
                });

        // Negative button
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        actions.setOnCancelAction("");
                    }
                });

        Dialog dialog = builder.build();
        dialog.setCanceledOnTouchOutside(false);
        // Set dialog width relative to screen
        setDialogWidth(activity, dialog);
        dialog.show();
    }

    /**
     * Sets the dialog width to 4/5 of the screen width
     *
     * @param activity The parent activity
     * @param dialog The dialog to size
     */
    public static void setDialogWidth(Activity activity, Dialog dialog) {
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Multiplying before dividing keeps integer rounding to one step. For a width of 1079px:
        // 1079*4/5 = 863, whereas 1079/5*4 would give 860.
        lp.width = (d.getWidth() * 4 / 5);
        dialog.getWindow().setAttributes(lp);
    }
}
