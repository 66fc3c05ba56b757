/*
 * Parses a JSON string into the given class, using a newly created default Gson on every call.
 */
package app.util;

import com.google.gson.Gson;

public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
