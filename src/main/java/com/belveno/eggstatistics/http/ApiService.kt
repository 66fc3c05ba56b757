/*
 * Declares the Retrofit endpoints the library calls: a batch upload of an UploadEntity answered by
 * an UploadResponse, and a fetch of one EventEntity by a fixed id.
 */
package com.belveno.eggstatistics.http

import com.belveno.eggstatistics.db.EventEntity
import com.belveno.eggstatistics.db.UploadEntity
import com.belveno.eggstatistics.db.UploadResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

internal interface ApiService {

    /**
     * Both calls are suspend functions, so they must run inside a coroutine; Gson, set up in
     * RetrofitClient, converts the bodies.
     */
    @POST("eventTracking/batchSave")
    suspend fun eventTrackingSave(@Body entity: UploadEntity): UploadResponse

    @GET("eventTracking/getById?id=1")
    suspend fun get():EventEntity

    companion object {
        const val BASE_URL = "http://api.test.example/coaster/web-api/v1/"
    }
}
