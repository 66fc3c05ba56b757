// Stand-in for Google Analytics' CampaignTrackingReceiver (no served version runs with today's Play services): keeps the last install referrer.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            context.getSharedPreferences("campaign_tracking", Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply();
        }
    }
}
