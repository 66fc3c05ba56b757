/*
 * Sets up the builder from clientBuilder() and either turns it into a Retrofit service or returns
 * it. Both paths first clear the interceptors and add TLS settings only for https roots. They then
 * add common-parameter and header interceptors and attach a disk cache in net_cache under the app
 * cache directory. createService also adds an unauthorized-response interceptor and, in debug
 * mode, body logging before building Retrofit.
 */
package app.http;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import okhttp3.logging.HttpLoggingInterceptor;

import app.config.AppConfig;
import app.config.AppContextHolder;

import app.network.interceptor.HeaderInterceptor;
import app.network.interceptor.UnauthorizedInterceptor;

public class RetrofitFactory extends NetworkBase {

    public static <S> S createService(Class<S> serviceClass) {
        // Clearing first keeps interceptors from piling up when the same builder is configured
        // more than once.
        clientBuilder().interceptors().clear();
        // Only an https root gets the custom socket factory, trust manager and hostname verifier;
        // http uses OkHttp defaults.
        if (AppConfig.rootUrl.startsWith("https")) {
            clientBuilder().sslSocketFactory(createSslSocketFactory(AppContextHolder.get().getApplicationContext()), trustManager()).hostnameVerifier(createHostnameVerifier());
        }
        clientBuilder().addInterceptor(new CommonParamsInterceptor());
        clientBuilder().addInterceptor(new HeaderInterceptor());
        clientBuilder().addInterceptor(new UnauthorizedInterceptor());
        if (AppConfig.debugMode) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BODY level logs full request and response headers and bodies.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            clientBuilder().addInterceptor(logging);
        }
        // 缓存目录
        File cacheDir = new File(AppContextHolder.get().getApplicationContext().getCacheDir(), "net_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // 缓存设置
        Cache cache = new Cache(cacheDir, 100000L);
        // OkHttp treats 100000 as a byte limit, about 98 KB, and evicts entries beyond it.
        clientBuilder().cache(cache);
        // 生成Retrofit实例
        Retrofit retrofit = retrofitBuilder().client(clientBuilder().build()).build();
        // 返回对应的服务接口实例
        return retrofit.create(serviceClass);
    }

    /**
     * Does the same setup as createService but without the unauthorized and logging interceptors.
     * It returns the builder unbuilt so callers can add more before building.
     */
    public static OkHttpClient.Builder createClient() {
        OkHttpClient.Builder builder = clientBuilder();
        builder.interceptors().clear();
        if (AppConfig.rootUrl.startsWith("https")) {
            builder.sslSocketFactory(createSslSocketFactory(AppContextHolder.get().getApplicationContext()), trustManager()).hostnameVerifier(createHostnameVerifier());
        }
        builder.addInterceptor(new CommonParamsInterceptor());
        builder.addInterceptor(new HeaderInterceptor());
        // 缓存目录
        File cacheDir = new File(AppContextHolder.get().getApplicationContext().getCacheDir(), "net_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // 缓存设置
        builder.cache(new Cache(cacheDir, 100000L));
        return builder;
    }

}
