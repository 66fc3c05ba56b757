// Stand-in for NIM UIKit's camera action: takes a photo and sends it as a picture message.
package com.netease.nim.uikit.business.session.actions;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.OutputStream;

/**
 * Only the camera's small thumbnail is sent here; NIM UIKit's image action has the camera write
 * the full-size photo to a file.
 */
public class ImagePicAction extends ImageAction {
    public ImagePicAction() {
        super("Camera");
    }

    @Override
    protected Intent createIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /** The camera returns the photo as the "data" bitmap extra. */
    @Override
    protected boolean save(Intent data, OutputStream out) {
        Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        return bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
}
