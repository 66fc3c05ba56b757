/*
 * Receives the single gallery pick that CertificateActivity opens and passes that image's real
 * file path to the activity's uploadImage.
 */
package com.zalnolix.egarage.activity;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.StringUtils;

import java.util.ArrayList;

class GalleryResultListener implements OnResultCallbackListener<LocalMedia> {
        final CertificateActivity activity;
        GalleryResultListener(CertificateActivity activity)
        {
            this.activity = activity;
        }
        @Override
        public void onCancel() {

        }

        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            // Only the first entry is read; an empty list or a blank path returns without starting
            // the upload or its loading dialog.
            if (GLListUtil.isEmpty(result))
                return;
            String path = result.get(0).getRealPath();
            if (StringUtils.isBlank(path))
                return;
            activity.uploadImage(path);
        }
    }
