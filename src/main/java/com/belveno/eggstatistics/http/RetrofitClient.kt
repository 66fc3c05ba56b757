/*
 * Builds the ApiService that the rest of the library uses. Each service gets its own OkHttp client
 * with a 5-second connect timeout and the header interceptor, plus Gson conversion.
 */
package com.belveno.eggstatistics.http

import com.belveno.eggstatistics.EggStatistics
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

internal object RetrofitClient {

    /**
     * Created on first access with the value of EggStatistics.url at that moment, so the url must
     * be set before the first call; later changes to it are not picked up.
     */
    val apiService: ApiService by lazy {
        getService(ApiService::class.java, EggStatistics.url)
    }

    private fun getClient(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .addInterceptor(HeaderInterceptor())
    }

    /**
     * Builds a new Retrofit instance and client on every call; only the lazy property above reuses
     * one.
     */
    fun <T> getService(serviceClass: Class<T>, baseUrl: String): T{
        return Retrofit.Builder()
                .client(getClient().build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .build().create(serviceClass)
    }
}
