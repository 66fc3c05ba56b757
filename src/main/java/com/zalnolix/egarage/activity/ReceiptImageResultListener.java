/*
 * Bridges the picture picker to ReceiptActivity: the picker calls onResult with what was chosen,
 * and this listener checks it and hands one file path to the activity it was built with, which
 * does the upload.
 */
package com.zalnolix.egarage.activity;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.StringUtils;

import java.util.ArrayList;

/**
 * Passes the real path of the captured photo or of the first picked image to the activity for
 * upload. An empty result or a blank path does nothing, and cancelling is ignored.
 */
class ReceiptImageResultListener implements OnResultCallbackListener<LocalMedia> {
    private final ReceiptActivity activity;

    ReceiptImageResultListener(ReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // Guards the get(0) below, which would throw on an empty list.
        if (GLListUtil.isEmpty(result)) return;
        String realPath = result.get(0).getRealPath();
        if (StringUtils.isBlank(realPath)) return;
        activity.uploadReceiptImage(realPath);
    }

    @Override
    public void onCancel() {
        // Nothing to do
    }
}
