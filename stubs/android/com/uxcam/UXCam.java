// Stand-in for UXCam's com.uxcam.UXCam (not served): remembers the session settings it is given; nothing is recorded or sent.
package com.uxcam;

import android.util.Log;
import android.view.View;

import com.uxcam.datamodel.UXConfig;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class UXCam {
    static UXConfig config;
    static String userIdentity;
    static boolean shortBreakAllowed;
    static final Set<View> OCCLUDED = Collections.newSetFromMap(new WeakHashMap<>());

    public static void startWithConfiguration(UXConfig configuration) {
        config = configuration;
    }

    public static void setUserIdentity(String identity) {
        userIdentity = identity;
    }

    public static void allowShortBreakForAnotherApp(boolean allow) {
        shortBreakAllowed = allow;
    }

    public static void occludeSensitiveView(View view) {
        OCCLUDED.add(view);
    }

    public static void logEvent(String name, Map<String, ?> properties) {
        // Events only reach Logcat under the tag UXCam here; the SDK adds them to the recorded
        // session.
        Log.d("UXCam", name + " " + properties);
    }
}
