// Stand-in for NIM UIKit's AttachmentStore: checks for attachment files on the device.
package com.netease.nim.uikit.common.util.file;

import java.io.File;

public class AttachmentStore {
    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }
}
