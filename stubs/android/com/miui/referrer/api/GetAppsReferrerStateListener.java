// Stand-in for Xiaomi's GetApps referrer listener (not served), which AppsFlyer's referrer code refers to; without its client AppsFlyer skips that store.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
