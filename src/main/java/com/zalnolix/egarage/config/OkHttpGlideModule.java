/*
 * Registers with Glide a loader that fetches every GlideUrl as an InputStream through OkHttp,
 * replacing the default one, and leaves builder options at their defaults.
 */
package com.zalnolix.egarage.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import java.io.InputStream;

import com.bumptech.glide.load.model.GlideUrl;

import com.bumptech.glide.module.GlideModule;

/**
 * @description：传入全局 httpClient
 */
public class OkHttpGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // The no-argument Factory uses the single OkHttpClient shared by all factories built that
        // way.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }

}
