/*
 * Runs text recognition on one bitmap and reports the outcome through an ImageUploadListener. The
 * bitmap comes from the two-argument constructor. ocrIdentify wraps it with OcrImageBuilder and
 * hands it to the shared OcrRecognizer, then answers later through the task's success or failure
 * listener.
 */
package com.zalnolix.egarage.util;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;

import app.callback.ImageUploadListener;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import ocrimage.OcrImageBuilder;

import ocr.OcrRecognizer;
import ocr.OcrResult;

public class ImageOcrIdentifyUtil {

    private Bitmap picBitmap;
    private ImageUploadListener listener;
    private byte[] result;
    private OcrImageBuilder imageText;

    public ImageOcrIdentifyUtil(ImageUploadListener listener, Bitmap bitmap) {
        this.listener = listener;
        picBitmap  = bitmap;
    }

    public ImageOcrIdentifyUtil(ImageUploadListener listener) {
        this.listener = listener;
    }

    public void ocrIdentify() {
        OcrImageBuilder ocrImageBuilder = OcrImageBuilder.build(picBitmap, 0);
        // The built image is also kept in imageText, so it outlives the asynchronous task.
        imageText = ocrImageBuilder;
        OcrRecognizer.getInstance().recognize(imageText).addOnSuccessListener(new OnSuccessListener<OcrResult>() {
            @Override
            public void onSuccess(OcrResult ocrResult) {
                String ocrText = ocrResult.getText();
                Log.i("pictureText", "------------" + ocrText);
                if (listener != null) {
                    // On success the recognized text goes out with the original bitmap; with a
                    // null listener the result is only logged.
                    listener.onImageUploaded(ocrText, picBitmap);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    // On failure the listener still receives the bitmap, through onImageSelected
                    // instead, so the caller can go on without text.
                    listener.onImageSelected(picBitmap);
                }
            }
        });
    }
}
