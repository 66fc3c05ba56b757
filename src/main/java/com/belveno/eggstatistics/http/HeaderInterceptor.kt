/*
 * Copies every pair in EggStatistics config headers onto each outgoing request, then passes the
 * rebuilt request down the chain.
 */
package com.belveno.eggstatistics.http

import com.belveno.eggstatistics.EggStatisticsConfig
import okhttp3.Interceptor
import okhttp3.Response

internal class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder()
            .apply {
                // The map is read again for every request, so later config changes reach later
                // calls; addHeader appends, so a header the request already has is kept.
                for ((key, value) in EggStatisticsConfig.headers) {
                    addHeader(key, value)
                }
            }
            .build()
        return chain.proceed(request)
    }
}
