/*
 * Decodes a barcode or QR code from an image file on disk and returns ZXing's Result, or null when
 * the path is null or nothing can be decoded. The image is read once for its size and once more
 * downsampled to roughly 400 px tall. The reader is limited to a fixed set of one-dimensional, QR
 * and Data Matrix formats.
 */
package com.zalnolix.egarage.zing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.scan.BitmapLuminanceSource;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;

import java.util.Hashtable;
import java.util.Vector;

class BarcodeDecoder {

    static Result decodeFromFile(String imgPath) {
        Result result = null;
        if (imgPath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size, without loading pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, options);
            options.inJustDecodeBounds = false;
            // Sample factor is the height divided by 400 and truncated; for example a 3000 px tall
            // image gives 7. Images shorter than 400 px give 0, which is raised to 1 so they load
            // at full size.
            int sampleSize = (int) (options.outHeight / (float) 400);
            if (sampleSize <= 0)
                sampleSize = 1;
            options.inSampleSize = sampleSize;

            Bitmap originalBitmap = BitmapFactory.decodeFile(imgPath, options);

            MultiFormatReader mQrReader = new MultiFormatReader();
            Hashtable<DecodeHintType, Object> hintMap = new Hashtable<>(2);

            Vector<BarcodeFormat> decodeFormats = null;
            if (decodeFormats == null || decodeFormats.isEmpty()) {
                decodeFormats = new Vector<>();

                Vector<BarcodeFormat> PRODUCT_FORMATS = new Vector<>(5);
                PRODUCT_FORMATS.add(BarcodeFormat.UPC_A);
                PRODUCT_FORMATS.add(BarcodeFormat.UPC_E);
                PRODUCT_FORMATS.add(BarcodeFormat.EAN_13);
                PRODUCT_FORMATS.add(BarcodeFormat.EAN_8);

                Vector<BarcodeFormat> ONE_D_FORMATS = new Vector<>(PRODUCT_FORMATS.size() + 4);
                ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
                ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
                ONE_D_FORMATS.add(BarcodeFormat.CODE_93);
                ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
                ONE_D_FORMATS.add(BarcodeFormat.ITF);

                Vector<BarcodeFormat> QR_CODE_FORMATS = new Vector<>(1);
                QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE);

                Vector<BarcodeFormat> DATA_MATRIX_FORMATS = new Vector<>(1);
                DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);

                // The final list holds ten formats: UPC-A, UPC-E, EAN-13, EAN-8, Code 39, Code 93,
                // Code 128, ITF, QR Code and Data Matrix.
                decodeFormats.addAll(ONE_D_FORMATS);
                decodeFormats.addAll(QR_CODE_FORMATS);
                decodeFormats.addAll(DATA_MATRIX_FORMATS);

            }

            // The reader tries only the formats in this hint.
            hintMap.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
            mQrReader.setHints(hintMap);

            try {
                BitmapLuminanceSource source = new BitmapLuminanceSource(originalBitmap);
                // The hybrid binarizer turns the luminance data into the black and white image
                // that the reader scans.
                BinaryBitmap bitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));

                // decodeWithState uses the hints set above; when no code is found it throws, and
                // the catch leaves result null.
                result = mQrReader.decodeWithState(bitmap);
                originalBitmap.recycle();

            } catch (Exception e) {
                // Any failure ends with a null result, which callers treat as a failed scan.
                e.printStackTrace();
            }
        }
        return result;
    }
}
