/*
 * The alert is built once in the constructor, titled with the name and showing the number; the
 * cancel button only closes it.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.zalnolix.egarage.R;

/**
 * Asks before calling a contact; confirming opens the dialer with the number.
 */
public class CallDialog {
    private final AlertDialog dialog;

    public CallDialog(Context context, String phone, String name) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(name)
                .setMessage(phone)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.call_now, (d, which) -> {
                    // ACTION_DIAL opens the dialer with the number filled in but places no call,
                    // so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    // NEW_TASK lets the start succeed even when the context passed is not an
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
