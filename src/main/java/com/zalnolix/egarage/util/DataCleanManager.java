/*
 * Measures and empties the internal and external cache directories by walking them recursively;
 * both size and clear treat a missing directory as empty.
 */
package com.zalnolix.egarage.util;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * The app's cache folders (internal and external).
 */
public class DataCleanManager {

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // A directory counts only through its children; listFiles returns null for a plain file,
        // which ends the recursion.
        long total = file.isFile() ? file.length() : 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied first because File.delete fails on a non-empty directory;
                // the top cache folders themselves are kept.
                clear(child);
                child.delete();
            }
        }
    }

    /**
     * e.g. "0 B" or "1.2 MB".
     */
    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can be null when external storage is unavailable, and size counts
        // null as 0.
        return Formatter.formatShortFileSize(context, size(context.getCacheDir()) + size(context.getExternalCacheDir()));
    }

    public static void clearAllCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }
}
