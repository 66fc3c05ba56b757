/*
 * Downloads one image URL for Glide with OkHttp and hands the response body to Glide as a stream.
 * loadData copies the URL and its headers into a request and enqueues it, so the result arrives on
 * OkHttp's callback thread. A successful response is wrapped with its declared content length and
 * passed to onDataReady; any other outcome reaches onLoadFailed. The body and stream are kept in
 * fields so that cleanup, called by Glide once it is done with the data, can close them.
 */
package com.zalnolix.egarage.config;

import com.bumptech.glide.util.ContentLengthInputStream;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;

import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * @description：自定义获取流类，处理网络请求
 */
public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    private final OkHttpClient client;
    private final GlideUrl url;
    /**
     * Written on the OkHttp callback thread in onResponse and closed in cleanup. It stays null
     * unless a successful response arrived.
     */
    private InputStream	stream;
    /**
     * Stored for every response, successful or not, so cleanup also closes the body on the error
     * path.
     */
    private ResponseBody responseBody;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl url) {
        this.client = client;
        this.url = url;
    }

    /**
     * 用于清理资源
     */
    @Override
    public void cleanup() {
        // The null checks let cleanup run before any response arrives or after a failed call.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public void cancel() {

    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    /**
     * 请求完成返回的一个标识
     */
    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide the bytes came over the network, which its disk cache strategy takes
        // into account.
        return DataSource.REMOTE;
    }

    /**
     * 用于加载资源的方法，返回的资源数据在callback回调里
     *
     * @param priority 优先级
     * @param dataCallback 当资源的过程需要等待的时候，回调接口，可用来通知资源已加载
     */
    @Override
    public void loadData(Priority priority, final DataFetcher.DataCallback<? super InputStream> dataCallback) {
        Request.Builder builder = new Request.Builder().url(url.toStringUrl());
        // Headers carried by the GlideUrl are added to the request one entry at a time.
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
            builder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = builder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dataCallback.onLoadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                responseBody = response.body();
                if (response.isSuccessful()) {
                    // OkHttp reports -1 when the length is unknown, and that value is passed
                    // unchanged to ContentLengthInputStream.
                    long contentLength = responseBody.contentLength();
                    stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
                    dataCallback.onDataReady(stream);
                } else {
                    // Responses outside the 2xx range fail with the HTTP status message and code
                    // instead of handing the error body to Glide.
                    dataCallback.onLoadFailed(new HttpException(response.message(), response.code()));
                }
            }
        });
    }
}
