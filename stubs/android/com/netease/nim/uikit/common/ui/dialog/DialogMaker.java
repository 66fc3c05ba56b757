// Stand-in for NIM UIKit's DialogMaker: the UIKit's progress dialog.
package com.netease.nim.uikit.common.ui.dialog;

public class DialogMaker {
    public static void dismissProgressDialog() {
        // The local UIKit never shows a progress dialog (its login returns at once), so none is open.
    }
}
