/*
 * The constructor starts a decode thread and asks for one preview frame; each frame is decoded on
 * that thread and the outcome posted back to this main-thread handler, where a miss asks for the
 * next frame and a hit stops the loop and calls onScanSuccess. CameraManager must be initialized
 * and open first.
 */
package app.scan;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zalnolix.egarage.zing.ScanCodeActivity;

/**
 * Decodes preview frames on a background thread, one after another, until a code is found; the
 * result goes to the scan screen on the main thread.
 */
@SuppressWarnings("deprecation")
public class CaptureHandler extends Handler {
    private final ScanCodeActivity activity;
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private volatile boolean running = true;

    public CaptureHandler(ScanCodeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        requestFrame();
    }

    private void requestFrame() {
        if (running) {
            // A one-shot callback delivers one frame per request, so every miss must ask again.
            CameraManager.getInstance().requestFrame((data, camera) -> {
                Camera.Size size = camera.getParameters().getPreviewSize();
                decodeHandler.post(() -> decode(data, size.width, size.height));
            });
        }
    }

    private void decode(byte[] data, int width, int height) {
        // Cuts a centered box: a 1280x720 preview with a 600x600 frame gives w=600, h=600 and a
        // crop starting at (340, 60).
        int w = Math.min(width, CameraManager.frameWidth > 0 ? CameraManager.frameWidth : width);
        int h = Math.min(height, CameraManager.frameHeight > 0 ? CameraManager.frameHeight : height);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, (width - w) / 2, (height - h) / 2, w, h, false);
        Result result = null;
        try {
            // A frame with no code throws ReaderException, which just leaves result null.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException ignored) {
        } finally {
            // Resets the reader so this attempt leaves nothing behind for the next frame.
            reader.reset();
        }
        Result found = result;
        post(() -> {
            // Drops an outcome that lands after quitSynchronously.
            if (!running) {
                return;
            }
            if (found != null) {
                running = false;
                activity.onScanSuccess(found);
            } else {
                requestFrame();
            }
        });
    }

    /**
     * Stops decoding and waits for the decode thread to end.
     */
    public void quitSynchronously() {
        running = false;
        decodeThread.quit();
        try {
            // Waits at most 500 ms, so a slow decode cannot hold up the caller for long.
            decodeThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeCallbacksAndMessages(null);
    }
}
