/*
 * Gives device and display information: dp/px conversion, screen sizes, device identifiers, the
 * app version name and whether the app is debuggable. Display values come from the system
 * Resources object, which is captured once when the class loads. The screen density is copied into
 * a float at that point and not read again.
 */
package com.zalnolix.egarage.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.zalnolix.egarage.MyApplication;

public class SystemUtil {

    private static final Resources resources = Resources.getSystem();
    private static final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    /**
     * The density is read once at class load, so dp2px and px2dp always use this value.
     */
    private static final float pixelDensity = displayMetrics.density;

    /**
     * Adding 0.5 before truncation rounds positive results to the nearest pixel. For example, at
     * density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, which becomes 21.
     */
    public static int dp2px(float dp) {
        return (int) (dp * pixelDensity + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / pixelDensity + 0.5f);
    }

    public static String getAddressId(){
        // Reads ANDROID_ID through the application's own context, so no caller context is needed.
        return Settings.Secure.getString(MyApplication.getInstance().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId(Context context) {
        // Prefers the push service's device ID and falls back to ANDROID_ID when that ID is blank.
        // A null result becomes "", so callers never receive null from here.
        String androidPerId = PushServiceFactory.getCloudPushService().getDeviceId();
        if (StringUtils.isBlank(androidPerId)) {
            androidPerId = getPerDeviceId(context);
        }
        return androidPerId == null ? "" : androidPerId;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getDisplayAreaHeight() {
        // Screen height minus the status bar height from getSystemStatusBarHeight.
        return (displayMetrics.heightPixels - getSystemStatusBarHeight());
    }

    public static int getDisplayAreaWidth() {
        return displayMetrics.widthPixels;
    }

    @SuppressLint("HardwareIds")
    private static String getPerDeviceId(Context context) {
        String andriodId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (andriodId == null) {
            return "";
        }
        return andriodId;
    }

    public static int getScreenHeight() {
        return (displayMetrics.heightPixels);
    }

    public static int getSystemStatusBarHeight() {
        // The status bar height is looked up by resource name in the "android" package on every
        // call and is not cached.
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    /**
     * 获取当前应用版本名
     *
     * @return 当前应用版本名，去掉 debug 后缀
     */
    public static String getVersion(Context context) {
        // 获取PackageManager的实例
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Strips a debug suffix. For example, "2.4.1-debug" splits at "-debu" into "2.4.1" and
            // "g", and the first part is returned.
            if (versionName.contains("-debug")) {
                versionName = versionName.split("-debu")[0];
            }
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the application flags; any exception while reading
            // them yields false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

}
