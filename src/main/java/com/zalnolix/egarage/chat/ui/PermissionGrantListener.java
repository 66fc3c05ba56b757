/*
 * Singleton permission callback that hands granted results, list and flag as given, to
 * P2PMessageActivity.refreshList, and leaves denials to the interface's default onDenied.
 */
package com.zalnolix.egarage.chat.ui;

import java.util.List;

import permission.PermissionListener;

public final class PermissionGrantListener implements PermissionListener {
    public static final PermissionGrantListener INSTANCE = new PermissionGrantListener();

    private PermissionGrantListener() {
    }

    @Override
    public final void onGranted(List list, boolean bln) {
        P2PMessageActivity.refreshList(list, bln);
    }

    @Override
    public void onDenied(List list, boolean bln) {
        PermissionListener.super.onDenied(list, bln);
    }
}
