/*
 * Opens the camera as soon as the views are built and decodes the first captured image into a
 * Bitmap. It hands that Bitmap to ImageOcrIdentifyUtil, with this activity as the context. Both
 * ImageUploadListener callbacks lead to openVerify, which compresses the image, posts it as a
 * sticky event and starts the verify screen. Every path, including cancel and a failed decode,
 * finishes this activity.
 */
package com.zalnolix.egarage.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.PictureTransferEvent;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.ImageOcrIdentifyUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.callback.ImageUploadListener;

/**
 * Takes a photo of the VIN plate, reads its text and hands photo and text to
 * VerifyVinCodeActivity. The extra "webViewInquire" is passed on.
 */
public class CameraActivity extends BaseActivity implements ImageUploadListener {

    @Override
    public void initViews() {
        PictureSelector.create(this).openCamera(SelectMimeType.ofImage()).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Only the first result is used. An empty list, or a file that cannot be read or
                // decoded, gives null, and the activity then closes without passing anything on.
                Bitmap bitmap = GLListUtil.isEmpty(result) ? null : decode(result.get(0).getRealPath());
                if (bitmap == null) {
                    finish();
                } else {
                    // The activity implements ImageUploadListener, and the two callbacks below
                    // carry the outcome back.
                    new ImageOcrIdentifyUtil(CameraActivity.this, bitmap).ocrIdentify();
                }
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    /**
     * Returns null when opening or reading the file throws, and BitmapFactory also returns null
     * for data it cannot decode, so callers only need to check for null.
     */
    private static Bitmap decode(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onImageUploaded(String text, Bitmap bitmap) {
        openVerify(text, bitmap);
    }

    @Override
    public void onImageSelected(Bitmap bitmap) {
        openVerify(null, bitmap);
    }

    private void openVerify(String vinCode, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Re-encodes the Bitmap as JPEG at quality 80, which gives the byte array the event
        // carries.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        PictureTransferEvent event = new PictureTransferEvent();
        event.setPicByte(out.toByteArray());
        // The event is sticky so that VerifyVinCodeActivity still receives the picture when it
        // subscribes after starting; the bytes travel outside the Intent.
        EventBus.getDefault().postSticky(event);
        // When the image came through onImageSelected, the vinCode extra is null.
        startActivity(new Intent(this, VerifyVinCodeActivity.class).putExtra("vinCode", vinCode)
                .putExtra("webViewInquire", getIntent().getStringExtra("webViewInquire")));
        // Finishing here means that going back from the verify screen does not return to this
        // empty camera page.
        finish();
    }
}
