/*
 * Follows the VIN-photo path from the vehicle search screen. The camera button starts a camera
 * activity for result with request code 17. The test writes a PNG holding the VIN as a QR code and
 * hands it back through the picture selector's result listener. The verify screen that opens must
 * show the VIN in its 17 input cells, and its search then opens the vehicle. Native graphics mode
 * is used so the bitmap really holds its pixels and the PNG encodes them.
 */
package com.zalnolix.egarage.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalnolix.egarage.AppHost;
import com.zalnolix.egarage.chat.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** A VIN photographed on the vehicle page is read, checked and looked up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VinPhotoTest {
    @Test
    public void photographedVinOpensItsVehicle() throws Exception {
        Activity vb = SearchTest.home("layout_vehicle");
        // Granted once the screen is up but before the camera button is tapped, which needs it.
        shadowOf(vb.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppHost.click(vb, "iv_vin_recognition");
        Intent camera = AppHost.next(vb, 3);
        // The request code comes from the for-result record of that start.
        assertEquals(17, shadowOf(vb).getNextStartedActivityForResult().requestCode);
        Activity cam = AppHost.start(camera);
        BitMatrix code = new QRCodeWriter().encode("MR2B29F30L2345678", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap photo = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                // Every module of the matrix becomes one black or white pixel, with the code
                // filling the whole 240-pixel image.
                photo.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(cam.getCacheDir(), "vin.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Drains what the camera activity starts on creation, so Ui.opened below finds the verify
        // screen.
        while (shadowOf(cam).getNextStartedActivity() != null) {
            AppHost.idle(10);
        }
        LocalMedia shot = new LocalMedia();
        // Only the real path is set, which is what the camera's result supplies here.
        shot.setRealPath(file.getPath());
        // the camera's picture, as the picker hands it back
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(shot)));
        Activity verify = Ui.opened(cam);
        StringBuilder vin = new StringBuilder();
        // Each of the 17 cells is a child of the input, holding one EditText. Their texts are
        // joined in order.
        for (int i = 0; i < 17; i++) {
            vin.append(((android.widget.EditText) ((android.view.ViewGroup) Ui.view(verify, "vinCodeInput")).getChildAt(i).findViewById(verify.getResources().getIdentifier("vinInputItem", "id", AppHost.PACKAGE))).getText());
        }
        assertEquals("MR2B29F30L2345678", vin.toString());
        AppHost.click(verify, "egSearchVinCodeTextView");
        // The model id is the same one a typed copy of this VIN leads to in SearchTest.
        assertEquals("112", Ui.opened(verify).getIntent().getStringExtra("vehicleModelId"));
    }
}
