/*
 * Two callbacks reporting whether a permission was granted or denied.
 */
package app.callback;

public interface PermissionListener {
    void onGranted();
    void onDenied();
}
