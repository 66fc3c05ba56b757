/*
 * Shows rating prompts over a given Activity and sends the user to the app's store page.
 * showRateDialog offers yes, no and later: yes dismisses and calls openStore, no clears the
 * application's soundEnabled flag, and later saves the referrer under PrefsUtils.versionKey.
 * showReminderDialog offers one button that opens the store without closing the dialog. Each show
 * method stores its dialog in a field that the matching dismiss method uses, so show must run
 * first.
 */
package app.dialog2;

import app.util.PrefsUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zalnolix.egarage.MyApplication;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.util.StartNewApplication;
import com.zalnolix.egarage.util.UIHelper;

public class RateAppHelper {
    private AlertDialog rateDialog;
    private AlertDialog reminderDialog;
    private Activity activity;
    /**
     * Written to preferences as-is when the user picks later.
     */
    private String referrer;

    public RateAppHelper(Activity activity, String referrer) {
        this.activity = activity;
        this.referrer = referrer;
    }

    public void dismissRateDialog() {
        rateDialog.dismiss();
    }

    public void dismissReminderDialog() {
        reminderDialog.dismiss();
    }

    public void showRateDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        View rateView = View.inflate(this.activity, R.layout.layout_rate_app_helper, null);
        TextView contentText = rateView.findViewById(R.id.name_view);
        final TextView yesButton = rateView.findViewById(R.id.yesTextView);
        final TextView laterButton = rateView.findViewById(R.id.laterTextView);
        final TextView noButton = rateView.findViewById(R.id.noTextView);
        contentText.setText(this.activity.getString(2131756379));
        yesButton.setText(this.activity.getString(2131756382));
        noButton.setText(this.activity.getString(2131756381));
        laterButton.setText(this.activity.getString(2131756229));
        builder.setView(rateView);
        // Neither back press nor outside taps can close it, so the three buttons are the only
        // exits.
        builder.setCancelable(false);
        this.rateDialog = builder.create();
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RateAppHelper.this.rateDialog.dismiss();
                RateAppHelper.this.openStore();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyApplication.getInstance().soundEnabled = false;
                RateAppHelper.this.rateDialog.dismiss();
            }
        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PrefsUtils.saveString(PrefsUtils.versionKey, RateAppHelper.this.referrer);
                RateAppHelper.this.rateDialog.dismiss();
            }
        });
        // Showing a dialog on an activity that is finishing can fail with a window error, so the
        // dialog is not shown in that case.
        if (!this.activity.isFinishing()) {
            this.rateDialog.show();
        }
    }

    public void showReminderDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        View rateView = View.inflate(this.activity, 2131493060, null);
        TextView contentText = rateView.findViewById(R.id.name_view);
        final TextView yesButton = rateView.findViewById(R.id.yesTextView);
        contentText.setText(this.activity.getString(2131755064));
        yesButton.setText(this.activity.getString(2131756382));
        builder.setView(rateView);
        // It is not cancelable and its button leaves it open, so only dismissReminderDialog closes
        // it.
        builder.setCancelable(false);
        this.reminderDialog = builder.create();
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RateAppHelper.this.openStore();
            }
        });
        if (!this.activity.isFinishing()) {
            this.reminderDialog.show();
        }
    }

    public void openStore() {
        String packageName = this.activity.getPackageName();
        // With the store app installed, a view intent for its details URI is pinned to that
        // package and started with an extra launch flag, and any failure to start it is silently
        // dropped; otherwise the same page is opened on the web through UIHelper.
        if (StartNewApplication.isPkgInstalled(this.activity, "com.android.vending")) {
            try {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.setPackage("com.android.vending");
                intent.addFlags(268435456);
                this.activity.startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            UIHelper.go2Web(this.activity, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }
}
