// Stand-in for the on-device text recogniser (ML-Kit style, no served JVM build): reads the text printed as a barcode or QR code in the image with ZXing.
package ocr;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import ocrimage.OcrImageBuilder;

public class OcrRecognizer {
    private static final OcrRecognizer INSTANCE = new OcrRecognizer();

    public static OcrRecognizer getInstance() {
        return INSTANCE;
    }

    public Task<OcrResult> recognize(OcrImageBuilder image) {
        try {
            Bitmap b = image.bitmap;
            int[] pixels = new int[b.getWidth() * b.getHeight()];
            b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)));
            return Tasks.forResult(new OcrResult(new MultiFormatReader().decode(bits).getText()));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
