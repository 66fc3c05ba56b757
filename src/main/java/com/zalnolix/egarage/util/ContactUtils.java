/*
 * Picks chat, phone or mail for customer service from the stored country code. isKorea reads that
 * code from preferences on every call, so a change takes effect at once. When the code is "KR",
 * the chat helpers hide or replace chat; for any other code they defer to UIHelper.
 */
package com.zalnolix.egarage.util;

import app.util.PrefsUtils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.zalnolix.egarage.R;

import app.callback.ConversionCallback;
import app.config.AppContextHolder;
import app.util.ToastUtils;

/**
 * Ways to reach customer service. Korea ("KR") has no chat or phone line and uses mail.
 */
public class ContactUtils {

    private static boolean isKorea() {
        // Any other code, including whatever getLanguageOrDefault falls back to, counts as not
        // Korea.
        return "KR".equals(PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode"));
    }

    /**
     * Opens the dialer with the service number (GLConstant.CONTACT_US).
     */
    public static void callPhoneDia(Context context) {
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + GLConstant.CONTACT_US));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(dial);
    }

    public static void toMail(Activity activity) {
        // ACTION_SENDTO with a mailto URI limits the chooser to mail apps; a null title gives the
        // system's default title.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + GLConstant.EMAIL_ADDRESS)), null));
    }

    /**
     * Opens the service chat; where there is no chat the contact id is copied instead.
     */
    public static void toCopy(String contactId, Activity activity, ConversionCallback callback) {
        if (isKorea()) {
            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("contact", contactId));
            ToastUtils.showToastById(activity, R.string.copied);
        } else {
            UIHelper.gotoConversionActivity(activity, callback);
        }
    }

    public static void setChatHide(Activity activity, View chatView) {
        chatView.setVisibility(isKorea() ? View.GONE : View.VISIBLE);
    }

    public static void setIcon(Activity activity, ImageView icon) {
        // In Korea the platform's mail icon replaces the chat icon, matching the copy branch of
        // toCopy.
        icon.setImageResource(isKorea() ? android.R.drawable.ic_dialog_email : R.drawable.ic_chat_img);
    }
}
