/*
 * Shares a link either through Facebook's web share endpoint or through the Android share sheet.
 */
package com.zalnolix.egarage.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ShareUtils {

    /**
     * Opens Facebook's share page for the link (in the Facebook app or the browser).
     */
    public static void facebookShare(Activity activity, String title, String link) {
        // The link is URI-encoded so its own "?" and "&" stay inside the u parameter; title is not
        // used here.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(link))));
    }

    /**
     * The system share sheet with "title link" as text.
     */
    public static void platformShare(Activity activity, String title, String link) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, title + " " + link);
        // The chooser shows the app list each time instead of a remembered default, with the title
        // as its heading.
        activity.startActivity(Intent.createChooser(send, title));
    }
}
