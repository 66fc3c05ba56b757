/*
 * An OkHttp interceptor that rebuilds every outgoing request with extra headers, then passes it
 * on. The values come from stored preferences, device details, the app version and a cached user
 * token. Because header() replaces any value of the same name, these values override the caller's,
 * except countryId. Some headers are added only when their source value is present.
 */
package app.network.interceptor;

import app.cache.CacheUtil;
import app.config.AppContextHolder;
import app.util.PrefsUtils;

import com.zalnolix.egarage.config.ConstantConfig;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String langCode = PrefsUtils.getLanguageCode(AppContextHolder.getContext(), "langCode");
        // Falls back to "1001" when no country id is stored.
        String countryId = PrefsUtils.getString("countryId", "1001");
        String countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
        builder.header("langCode", langCode);
        // A non-blank countryId already set by the caller is kept, and the stored one is used only
        // otherwise.
        if(StringUtils.isBlank(chain.request().header("countryId"))){
            builder.header("countryId", countryId);
        }
        builder.header("countryCode", countryCode);
        builder.header("phoneModel", SystemUtil.getDeviceModel());
        builder.header("deviceNo", SystemUtil.getDeviceId(AppContextHolder.getContext()));
        builder.header("touristId", ConstantConfig.touristId);
        // The header is sent only when a priceId has been stored; the empty default used elsewhere
        // does not apply here.
        if (PrefsUtils.getString("priceId", null) != null) {
            builder.header("priceId", PrefsUtils.getString("priceId", null));
        }
        // When the stored value under this login key is non-blank, the request is marked with
        // tokenType CIAM.
        if (!StringUtils.isBlank(PrefsUtils.getString(GLConstant.BOSCH_LOGIN, "")) ) {
            builder.header("tokenType", "CIAM");
        }
        builder.header("Cache-control", "no-cache");
        builder.header("businessPlatform", "EGG_MALL_ANDROID");
        builder.header("userVersion", SystemUtil.getVersion(AppContextHolder.getContext()));
        // No token header is sent when the cached userToken is blank or missing.
        if (!StringUtils.isBlank(CacheUtil.get("userToken"))) {
            builder.header("token", CacheUtil.get("userToken"));
        }
        return chain.proceed(builder.build());
    }
}
