// Stand-in for the app's UIKit EmoPathUtils: the asset path of a sticker code.
package com.netease.nim.uikit.business.session.module;

public class EmoPathUtils {
    /** "cat/happy" gives "sticker/cat/happy.png"; a code with an extension keeps it. */
    public static String getPath(String code) {
        return "sticker/" + code + (code != null && code.contains(".") ? "" : ".png");
    }
}
