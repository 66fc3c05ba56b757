/*
 * Supplies Glide with loaders that turn a GlideUrl into an InputStream via OkHttp. Glide calls
 * Factory.build to get an OkHttpUrlLoader bound to the factory's client. It then calls
 * buildLoadData on that loader for each request, which creates a new OkHttpStreamFetcher keyed by
 * the URL. Factories made with the no-argument constructor share one lazily created client.
 */
package com.zalnolix.egarage.config;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;

import java.io.InputStream;

import okhttp3.OkHttpClient;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * @description：自定义获取数据加载的类，用于Glide从指定的URL获取数据
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * volatile makes the double-checked locking below hold: a thread that sees a non-null
         * value also sees a fully built client.
         */
        private static volatile OkHttpClient internalClient;
        private OkHttpClient client;

        private static OkHttpClient getInternalClient() {
            // The outer check skips the lock once the client exists. The inner check, under the
            // class lock, stops two threads that both saw null from creating two clients.
            if (internalClient == null) {
                synchronized (Factory.class) {
                    if (internalClient == null) {
                        internalClient = new OkHttpClient();
                    }
                }
            }
            return internalClient;
        }

        public Factory() {
            this(getInternalClient());
        }

        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
        }
    }

    @Nullable
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        OkHttpStreamFetcher fetcher = new OkHttpStreamFetcher(client, model);
        // The GlideUrl serves both as the cache key and as the fetcher's source.
        return new ModelLoader.LoadData<>(model, fetcher);
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Returning true claims every GlideUrl, so none of them falls through to another loader.
        return true;
    }
}
