// Stand-in for NIM's ImageAttachment: a picture sent in a message.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

/**
 * Keeps no width or height, unlike NIM's ImageAttachment, which has getWidth and getHeight.
 */
public class ImageAttachment extends FileAttachment {
    public ImageAttachment() {
    }

    public ImageAttachment(File file) {
        super(file, file.getName());
    }
}
