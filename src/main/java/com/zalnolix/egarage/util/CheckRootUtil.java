/*
 * Judges whether the device is rooted from the build tags and a fixed list of directories where an
 * su binary may be found.
 */
package com.zalnolix.egarage.util;

import android.os.Build;

import java.io.File;

public class CheckRootUtil {

    /**
     * True for test-keys builds or when an su binary is present.
     */
    public static boolean isDeviceRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // Returns at the first directory that holds su; an su binary in any directory not listed
        // is not seen.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/data/local/bin/", "/data/local/xbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
