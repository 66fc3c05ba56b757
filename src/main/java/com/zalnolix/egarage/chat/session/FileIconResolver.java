/*
 * Maps a file path or URL to a drawable resource id for its icon: the extension is lowercased and
 * looked up in a static table, and any extension without an entry gets one default id.
 */
package com.zalnolix.egarage.chat.session;

import com.netease.nim.uikit.common.util.file.FileUtil;

import java.util.HashMap;
import java.util.Map;

public class FileIconResolver {
    /**
     * 扩展名 ——> 图标映射表
     **/
    private static final Map<String, Integer> resIdByExtension = new HashMap<>();

    private static final Map<String, Integer> fallbackResIdByExtension;

    static {
        resIdByExtension.put("pdf", 2131230954);
        fallbackResIdByExtension = new HashMap<>();
        fallbackResIdByExtension.put("pdf", 2131230952);
    }

    public static int getIconResId(String pathOrUrl) {
        // Lowercasing lets "REPORT.PDF" and "report.pdf" both match the lowercase "pdf" key.
        String ext = FileUtil.getExtensionName(pathOrUrl).toLowerCase();
        Integer resId = resIdByExtension.get(ext);

        // An extension missing from the table, including an empty one, takes this default id
        // instead of returning null.
        if (resId == null) {
            return 2131230955;
        }
        return resId;

    }
}
