/*
 * Passes blank-string checks straight through to StringUtils.isBlank.
 */
package app.util;

import com.zalnolix.egarage.util.StringUtils;

public class StorageUtils {

    public static boolean isBlank(String text) {
        return StringUtils.isBlank(text);
    }
}
