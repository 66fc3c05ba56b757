/*
 * Passes the PaymentDetailActivity given at construction to its static saveQrCode once permission
 * is granted. A denial does nothing, so no save is attempted.
 */
package permission;

import com.zalnolix.egarage.activity.PaymentDetailActivity;

import app.callback.PermissionListener;

/**
 * Once storage is allowed, saves the payment QR code to the album.
 */
public class StoragePermissionCallback implements PermissionListener {
    private final PaymentDetailActivity activity;

    public StoragePermissionCallback(PaymentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        PaymentDetailActivity.saveQrCode(activity);
    }

    @Override
    public void onDenied() {
    }
}
