/*
 * A single static instance made by init owns the camera, and getInstance returns null before init:
 * open starts the preview on a surface, requestFrame passes one preview frame to a callback, and
 * release stops and frees it. The other methods check for an open camera, so before open or after
 * release they do nothing.
 */
package app.scan;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The back camera of the scan screen: preview, torch and single preview frames for decoding.
 * frameWidth and frameHeight size the scan square cut from the middle of a frame.
 */
@SuppressWarnings("deprecation")
public class CameraManager {
    /**
     * When zero or less, CaptureHandler decodes the full frame in that direction.
     */
    public static int frameWidth;
    public static int frameHeight;
    private static CameraManager instance;
    private Camera camera;

    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
    }

    public static CameraManager getInstance() {
        return instance;
    }

    public void open(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open picks the first back-facing camera and returns null when there is none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        // Turns the on-screen preview for portrait; the frame bytes handed to callbacks stay
        // unrotated.
        camera.setDisplayOrientation(90);
        camera.startPreview();
    }

    /**
     * Delivers the next preview frame to the callback; does nothing without an open camera.
     */
    void requestFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public void turnOnTorch() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnOffTorch() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public void release() {
        if (camera != null) {
            // Clears a pending frame request first, so no frame arrives after release.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
