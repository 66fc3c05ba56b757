/*
 * Decides how a WebView goes on after a TLS certificate error by asking the user in a dialog.
 */
package com.zalnolix.egarage.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import com.zalnolix.egarage.R;

/**
 * A page with a certificate error loads only if the user chooses to continue; without a screen
 * to ask on, it is cancelled.
 */
public class SslErrorUtil {

    public static void setSslError(Context context, SslErrorHandler handler, SslError error) {
        // A non-activity context cannot show a dialog and a finishing activity should not, so in
        // both cases the load is cancelled.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            handler.cancel();
            return;
        }
        // Every way out of the dialog, including back or a tap outside, ends in exactly one
        // proceed or cancel, so the handler is never left waiting.
        new AlertDialog.Builder(context)
                .setMessage(R.string.ssl_error_tip)
                .setPositiveButton(R.string.label_continue, (d, w) -> handler.proceed())
                .setNegativeButton(R.string.cancel, (d, w) -> handler.cancel())
                .setOnCancelListener(d -> handler.cancel())
                .show();
    }
}
