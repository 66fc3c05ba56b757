/*
 * Hands each request to the next link unchanged and returns its response as is, so adding it to a
 * client changes no traffic.
 */
package app.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Slot for parameters common to every request; the app sends its common values as headers
 * (HeaderInterceptor), so the request passes on unchanged.
 */
public class CommonParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
