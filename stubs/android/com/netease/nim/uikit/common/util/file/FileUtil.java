// Stand-in for NIM UIKit's FileUtil: file name extensions and readable sizes.
package com.netease.nim.uikit.common.util.file;

import java.util.Locale;

public class FileUtil {
    /** "a/b.PDF" gives "PDF"; "" when there is no extension. */
    public static String getExtensionName(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 || name.indexOf('/', dot) >= 0 ? "" : name.substring(dot + 1);
    }

    /** 1536 gives "1.50 KB". */
    public static String formatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double s = size;
        int u = 0;
        while (s >= 1024 && u < units.length - 1) {
            s /= 1024;
            u++;
        }
        return u == 0 ? size + " B" : String.format(Locale.US, "%.2f %s", s, units[u]);
    }
}
