/*
 * Looks in the clipboard for text containing AppConfig.rootUrl and passes the link found there to
 * SchemeUtils.parseScanLink. toCopy and toOpenLink share the static handled text, so the app's own
 * copies and clips already opened are skipped. That state is static, so every instance shares it
 * as well as the one from getInstance.
 */
package com.zalnolix.egarage.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.config.AppConfig;

public class CopyUtils {
    private static final CopyUtils INSTANCE = new CopyUtils();
    /**
     * Clipboard text already dealt with: copied by the app itself or opened once.
     */
    private static String handled;

    public static CopyUtils getInstance() {
        return INSTANCE;
    }

    public static void toCopy(Context context, String text) {
        // Recorded before copying, so the next toOpenLink call treats this text as already
        // handled.
        handled = text;
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * A link to the app's own site found in the clipboard (someone shared a product or shop) is
     * opened, once; the app's own copies are left alone.
     */
    public void toOpenLink(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        // A blank rootUrl would match any text, so nothing is opened in that case.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null || StringUtils.isBlank(AppConfig.rootUrl)) {
            return;
        }
        String text = clip.getItemAt(0).getText().toString();
        int start = text.indexOf(AppConfig.rootUrl);
        if (start < 0 || text.equals(handled)) {
            return;
        }
        // Marked before opening, so the same clip is not opened again on a later call.
        handled = text;
        // The link runs from rootUrl to the first whitespace; for example, "Look <rootUrl>/item/5
        // thanks" yields "<rootUrl>/item/5".
        SchemeUtils.parseScanLink(activity, text.substring(start).split("\\s")[0]);
    }
}
