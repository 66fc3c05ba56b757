/*
 * Drives the scan screen under Robolectric. Each test reaches it from the main activity with
 * camera permission granted, then feeds it either a generated camera preview frame or a PNG handed
 * back through the picture selector's result listener. Each test then checks which activity starts
 * next and with which extra, or that the failure dialog shows and the camera is released. The QR
 * pixels come from ZXing's QRCodeWriter. The camera is read by reflection from CameraManager's
 * singleton, so frames can only be fed once the preview surface has been created.
 */
package com.zalnolix.egarage.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.zalnolix.egarage.AppHost;
import com.zalnolix.egarage.TestServer;
import com.zalnolix.egarage.activity.ActiveWebActivity;
import com.zalnolix.egarage.activity.EggShopDetailActivity;
import com.zalnolix.egarage.activity.GoodsDetailActivity;
import com.zalnolix.egarage.chat.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import app.dialog2.ConfirmDialog3;
import app.scan.CameraManager;
import stubs.server.StubServer;

/** Scanning a code with the camera or from a gallery image, the torch, the failure dialog. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * Edge in pixels of every generated code. dark clips coordinates to it, so every matrix must
     * be encoded at this size.
     */
    private static final int SIDE = 200;
    /**
     * A new stub server per test. Its url() builds the links the app resolves to a product or a
     * shop.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.install();
        server = TestServer.fresh();
        // the gallery's double-tap guard is process-wide: as in a fresh process, no tap yet
        Field lastTap = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // The field is static, hence the null receiver. Without the reset, a pick made soon after
        // one in an earlier test could be taken as a double tap.
        lastTap.setLong(null, 0);
    }

    /** Home's scan entry with the camera allowed; the system then creates the preview surface. */
    private static Activity scanner() {
        // Granted before launch so the scan screen's camera permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = AppHost.launch(".activity.MainActivity");
        Ui.settle();
        // getNextStartedActivity removes each intent it returns, so the loop drains whatever the
        // main activity started until none is left.
        while (shadowOf(main).getNextStartedActivity() != null) {
            AppHost.idle(10);
        }
        Activity scan = Ui.open(main, "layout_scan");
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) Ui.view(scan, "capture_surface")).getFakeSurfaceHolder();
        // Robolectric never creates the surface, so the test notifies the holder's callbacks
        // itself. It iterates over a copy in case a callback changes the list while being
        // notified.
        new ArrayList<>(holder.getCallbacks()).forEach(c -> c.surfaceCreated(holder));
        return scan;
    }

    /** The camera the scanner has open, null once released. */
    private static Camera camera() throws Exception {
        // Reads the private field directly. The tests rely on it being null after the scanner
        // releases the camera.
        Field f = CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        return (Camera) f.get(CameraManager.getInstance());
    }

    /**
     * False for a null matrix and for any point outside the SIDE square, and such points are
     * painted white. This is how a null text gives a blank image and how the margin around a
     * centred code stays light.
     */
    private static boolean dark(BitMatrix qr, int x, int y) {
        return qr != null && x >= 0 && y >= 0 && x < SIDE && y < SIDE && qr.get(x, y);
    }

    private static BitMatrix qr(String text) throws Exception {
        return text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIDE, SIDE);
    }

    /** A preview frame (its grey plane) showing the code in the middle; a null text shows nothing. */
    private static void frame(String text) throws Exception {
        Camera camera = camera();
        Camera.Size s = camera.getParameters().getPreviewSize();
        // NV21 size: a full luma plane plus half as much chroma. For example, 640×480 gives 307200
        // + 153600 = 460800 bytes. Only the luma plane is filled below, and the chroma bytes stay
        // 0.
        byte[] yuv = new byte[s.width * s.height * 3 / 2];
        BitMatrix qr = qr(text);
        for (int i = 0; i < s.width * s.height; i++) {
            // Pixel i sits at column i % width and row i / width, shifted so the code is centred.
            // With width 640, column 220 maps to x = 0 and column 219 to x = -1, which is white.
            // Dark modules become 0 and light ones 255.
            yuv[i] = dark(qr, i % s.width - (s.width - SIDE) / 2, i / s.width - (s.height - SIDE) / 2) ? 0 : (byte) 255;
        }
        // Hands the buffer to the preview callback the scanner set on this camera.
        shadowOf(camera).invokePreviewCallback(yuv);
    }

    /** Taps the album button and picks, in the gallery it opens, a PNG of the code (a blank picture for null). */
    private static void pick(Activity scan, String text) throws Exception {
        AppHost.click(scan, "album_button");
        // The album tap must start the gallery before a pick can be delivered.
        assertNotNull(AppHost.next(scan, 1));
        BitMatrix qr = qr(text);
        Bitmap bitmap = Bitmap.createBitmap(SIDE, SIDE, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < SIDE * SIDE; i++) {
            bitmap.setPixel(i % SIDE, i / SIDE, dark(qr, i % SIDE, i / SIDE) ? 0xff000000 : 0xffffffff);
        }
        File file = File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(file.getPath(), "image/png"));
        picked.get(0).setRealPath(file.getPath());
        // Calling the listener kept in the selector's shared config delivers the file as if it had
        // been chosen in the gallery.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
    }

    private static void opens(Activity from, Class<?> page, String extra, Object value) {
        Intent next = AppHost.next(from, 5);
        assertEquals(page.getName(), next.getComponent().getClassName());
        // Values are compared with equals on their boxed types, so an id sent as a long must be
        // given as 1L, not 1.
        assertEquals(value, next.getExtras().get(extra));
    }

    /** From the gallery: a picture of a product's share link opens that product; a picture without a code shows the failure dialog and stops the camera. */
    @Test
    public void galleryImageOpensLinkedPageOrFails() throws Exception {
        Activity scan = scanner();
        pick(scan, server.url() + "/h5/goods/3001");
        // The last path segment of the link arrives as the skuOrgId string.
        opens(scan, GoodsDetailActivity.class, "skuOrgId", "3001");
        Ui.settle();
        pick(scan, null);
        Ui.settle();
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed instanceof ConfirmDialog3 && failed.isShowing());
        // Showing the failure dialog releases the camera.
        assertNull(camera());
        assertNull(AppHost.next(scan, 1));
    }

    /** With the camera: the torch goes on and off; frames without a code are passed over until one holds a shop's link, which opens that shop. */
    @Test
    public void cameraFrameOpensShopAndTorchToggles() throws Exception {
        Activity scan = scanner();
        AppHost.click(scan, "flash_button");
        // A single flash tap switches the open camera to torch mode.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        Ui.settle();
        AppHost.click(scan, "flash_button");
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
        frame(null);
        // A frame without a code starts nothing.
        assertNull(AppHost.next(scan, 1));
        frame(server.url() + "/h5/shop/1");
        opens(scan, EggShopDetailActivity.class, "shopId", 1L);
    }

    /** A code the server does not accept shows the failure dialog; its confirm starts the camera again, and a web link then opens in the in-app browser. */
    @Test
    public void refusedCodeFailsThenWebLinkOpensBrowser() throws Exception {
        Activity scan = scanner();
        frame("PART-3001");
        Ui.settle();
        // The refused code has released the camera, just as a failed gallery pick does.
        assertNull(camera());
        Ui.confirm("layoutConfirm");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Confirming reopens the camera and restarts the preview, so the next frame reaches the
        // scanner again.
        assertTrue(shadowOf(camera()).isPreviewing());
        frame("https://parts.example/brakes");
        // The link is passed to the in-app browser unchanged.
        opens(scan, ActiveWebActivity.class, "activity_url", "https://parts.example/brakes");
    }
}
