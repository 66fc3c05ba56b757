// Stand-in for the on-device text recogniser's input image (ML-Kit style InputImage): a bitmap and its rotation.
package ocrimage;

import android.graphics.Bitmap;

public class OcrImageBuilder {
    public final Bitmap bitmap;
    public final int rotation;

    private OcrImageBuilder(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation;
    }

    public static OcrImageBuilder build(Bitmap bitmap, int rotation) {
        return new OcrImageBuilder(bitmap, rotation);
    }
}
