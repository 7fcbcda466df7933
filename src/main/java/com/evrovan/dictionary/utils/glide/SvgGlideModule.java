package com.evrovan.dictionary.utils.glide;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
import com.bumptech.glide.j;

import java.io.InputStream;

public class SvgGlideModule extends com.bumptech.glide.c.a_2 {
    @Override
    public void a(Context context, f_2 builder) {
        super.a(context, builder);
        //文件缓存
        int diskCacheSizeBytes = 1024 * 1024 * 50; // 50 MB
        builder.a(new com.bumptech.glide.b.b.b.f(context, "img_cache", diskCacheSizeBytes));
    }

    @Override
    public void a(Context context, e_2 glide, j registry) {
        // Registers the transcoder, then the decoder, so the InputStream to SVG to PictureDrawable
        // path is available.
        registry.a(com.caverock.androidsvg.c.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .a(InputStream.class, com.caverock.androidsvg.c.class, new SvgDecoder());
    }

    @Override
    public boolean c() {
        // Returning false turns off manifest module parsing for this module.
        return false;
    }
}
