/*
 * Helpers for the HTTP stack: a lazily made shared OkHttpClient builder, a Retrofit builder on
 * AppConfig.rootUrl with Gson conversion and main-thread callbacks, and TLS parts built on the
 * platform trust store and OkHttp's hostname check.
 */
package app.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.config.AppConfig;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkBase {

    private static OkHttpClient.Builder clientBuilder;

    /**
     * One shared builder; subclasses clear its interceptors before adding their own.
     */
    public static OkHttpClient.Builder clientBuilder() {
        // Every caller gets the same builder, so settings one caller adds remain for the next one.
        if (clientBuilder == null) {
            clientBuilder = new OkHttpClient.Builder();
        }
        return clientBuilder;
    }

    public static Retrofit.Builder retrofitBuilder() {
        // Callbacks run on the main thread, as Retrofit does on a device (off a device it would use OkHttp's threads).
        Handler main = new Handler(Looper.getMainLooper());
        // Retrofit rejects a base URL that does not end in a slash, so one is appended; endpoint
        // paths then resolve under rootUrl.
        return new Retrofit.Builder().baseUrl(AppConfig.rootUrl + "/").addConverterFactory(GsonConverterFactory.create()).callbackExecutor(main::post);
    }

    /**
     * The platform's default trust store.
     */
    public static X509TrustManager trustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            factory.init((KeyStore) null);
            // The cast requires the first trust manager to be the X509 one, and throws otherwise.
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static SSLSocketFactory createSslSocketFactory(Context context) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers send no client certificate, and a null SecureRandom selects the
            // default source.
            sslContext.init(null, new TrustManager[]{trustManager()}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static HostnameVerifier createHostnameVerifier() {
        // This is the same checker OkHttp's client uses when none is set.
        return OkHostnameVerifier.INSTANCE;
    }
}
