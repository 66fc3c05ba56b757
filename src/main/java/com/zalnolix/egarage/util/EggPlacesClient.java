/*
 * Picks the newest last-known fix among the enabled providers and hands it to the listener through
 * deliver. Both getCurrentGps and setListener call deliver, so the two calls can come in either
 * order. done marks a result that is waiting and is cleared on delivery, so each lookup reaches
 * the listener once.
 */
package com.zalnolix.egarage.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import app.callback.LocationListener2;

/**
 * The device's last known position (most recent of the enabled providers). The result waits for
 * the listener if it is set after getCurrentGps.
 */
public class EggPlacesClient {
    private LocationListener2 listener;
    private boolean done;
    private Location location;

    public void getCurrentGps(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Reset so that a lookup finding nothing reports an error rather than an older location.
        location = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                // Fix times are compared so the most recent fix wins; for example, a network fix
                // newer than the GPS fix is used.
                if (l != null && (location == null || l.getTime() > location.getTime())) {
                    location = l;
                }
            }
        } catch (SecurityException e) {
            // Without location permission, getLastKnownLocation throws SecurityException, which is
            // reported as an error.
            location = null;
        }
        done = true;
        deliver();
    }

    public void setListener(LocationListener2 listener) {
        this.listener = listener;
        deliver();
    }

    private void deliver() {
        if (!done || listener == null) {
            return;
        }
        done = false;
        if (location != null) {
            listener.onLocationChanged(location.getLatitude(), location.getLongitude());
        } else {
            listener.onLocationError();
        }
    }
}
