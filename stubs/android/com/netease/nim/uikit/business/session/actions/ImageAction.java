// Stand-in for NIM UIKit's ImageAction: picks a picture from the gallery and sends it as a picture message.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageAction extends BaseAction {
    public ImageAction() {
        this("Album");
    }

    protected ImageAction(String title) {
        super(title);
    }

    protected Intent createIntent() {
        // Gallery only; NIM UIKit's image action also offers the camera and can compress the
        // picture before sending.
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    @Override
    public void onClick() {
        getActivity().startActivityForResult(createIntent(), makeRequestCode(1));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        File file = new File(getActivity().getCacheDir(), "nim_image_" + System.currentTimeMillis() + ".jpg");
        boolean saved;
        try (OutputStream out = new FileOutputStream(file)) {
            saved = save(data, out);
        } catch (IOException e) {
            saved = false;
        }
        if (saved) {
            sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file));
        } else {
            file.delete();
        }
    }

    /** Copies the picked picture into the file. */
    protected boolean save(Intent data, OutputStream out) throws IOException {
        if (data.getData() == null) {
            return false;
        }
        try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return in != null;
        }
    }
}
