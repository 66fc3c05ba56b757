/*
 * Static helper whose requestPermission takes a PermissionListener to receive the outcome.
 */
package app.callback;

public final class PermissionHelper {

    public static void requestPermission(final PermissionListener listener) {

    }
}
