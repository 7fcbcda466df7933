/*
 * Configures Glide for the app: it sets a 50 MB disk cache and registers the SVG decoder and
 * transcoder, so loads requested as PictureDrawable can come from SVG streams.
 */
package com.evrovan.dictionary.utils.glide;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

@GlideModule
public class SvgGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        //文件缓存
        int diskCacheSizeBytes = 1024 * 1024 * 50; // 50 MB
        // Stored in the app's internal cache directory under img_cache; 1024 * 1024 * 50 =
        // 52,428,800 bytes.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "img_cache", diskCacheSizeBytes));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // The decoder, appended after existing InputStream decoders, turns streams into SVG, and
        // the transcoder turns SVG into PictureDrawable.
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Glide does not scan the manifest for module declarations, so modules listed there are
        // not loaded.
        return false;
    }
}
