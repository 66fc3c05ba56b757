/*
 * Checks whether the requested permissions are held. When any is missing, it adds a headless
 * RequestFragment to the activity; the fragment asks the system, reports back to the listener and
 * then removes itself. Each public method only picks the permission set, and request decides
 * whether to answer at once, hand the request to the fragment, or deny when the activity cannot
 * host a fragment. Version-gated methods pass an empty set on systems where no permission is
 * needed, and request treats that as already granted.
 */
package com.zalnolix.egarage.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.callback.PermissionListener;

/**
 * Runtime permissions: the listener hears onGranted at once when all are held, otherwise after
 * the system dialog (onDenied when any is refused).
 */
public class PermissionUtil {

    public static void permissionCamera(Activity activity, PermissionListener listener) {
        request(activity, listener, Manifest.permission.CAMERA);
    }

    /**
     * For callers that only act on a grant.
     */
    public static void permissionCamera(Activity activity, Runnable onGranted) {
        // The denial branch is empty, so a refusal is silent for these callers.
        permissionCamera(activity, new PermissionListener() {
            @Override
            public void onGranted() {
                onGranted.run();
            }

            @Override
            public void onDenied() {
            }
        });
    }

    public static void permissionLocation(Activity activity, PermissionListener listener) {
        request(activity, listener, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void permissionNotification(Activity activity, PermissionListener listener) {
        // POST_NOTIFICATIONS exists from API 33; below that the empty array skips the check loop
        // and onGranted fires at once.
        request(activity, listener, Build.VERSION.SDK_INT >= 33 ? new String[]{Manifest.permission.POST_NOTIFICATIONS} : new String[0]);
    }

    /**
     * Saving to the gallery needs a permission only before Android 10.
     */
    public static void permissionStorage(Activity activity, PermissionListener listener) {
        request(activity, listener, Build.VERSION.SDK_INT < 29 ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[0]);
    }

    /**
     * Chat sends photos and voice messages.
     */
    public static void permissionChat(Activity activity, PermissionListener listener) {
        request(activity, listener, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private static void request(Activity activity, PermissionListener listener, String... permissions) {
        // Starts true so an empty permission array counts as granted; &= lets one missing
        // permission turn the result false.
        boolean granted = true;
        for (String p : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onGranted();
        } else if (activity instanceof FragmentActivity) {
            // Listener and permissions go into plain fields, not fragment arguments. The fragment
            // has no view and is added under the tag "permission", and commitAllowingStateLoss
            // lets this run even after the activity has saved its state.
            RequestFragment fragment = new RequestFragment();
            fragment.listener = listener;
            fragment.permissions = permissions;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitAllowingStateLoss();
        } else {
            // A plain Activity cannot host the support fragment, so a missing permission is
            // reported as denied without asking.
            listener.onDenied();
        }
    }

    /**
     * Asks on behalf of the activity and removes itself once answered.
     */
    public static class RequestFragment extends Fragment {
        PermissionListener listener;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system comes back with null fields, because they are not
            // saved; it removes itself instead of asking, since there is no listener to report to.
            if (listener == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                // Request code 1 is not checked in the result, as each fragment makes only this
                // one request.
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            // An empty results array, which the system gives when the request is interrupted,
            // counts as denied.
            boolean granted = results.length > 0;
            for (int r : results) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment removes itself before reporting, whatever the outcome.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                listener.onGranted();
            } else {
                listener.onDenied();
            }
        }
    }
}
