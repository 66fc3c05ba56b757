// Stand-in for NIM UIKit's PathConstant: the URL prefix of shop head images (set by the app from its config).
package com.netease.nim.uikit.common.util;

public class PathConstant {
    public static String PATH_HEAD = "";
}
