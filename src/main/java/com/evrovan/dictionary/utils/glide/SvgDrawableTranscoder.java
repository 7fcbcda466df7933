package com.evrovan.dictionary.utils.glide;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.b.b.s;

public class SvgDrawableTranscoder implements com.bumptech.glide.b.d.f.d<com.caverock.androidsvg.c, PictureDrawable> {
    @Override
    public s<PictureDrawable> a(s<com.caverock.androidsvg.c> toTranscode) {
        // Draws the parsed SVG into a Picture once, and the drawable replays it.
        com.caverock.androidsvg.c svg = toTranscode.c();
        Picture picture = svg.a();
        PictureDrawable drawable = new PictureDrawable(picture);
        return new com.bumptech.glide.b.d.a_2<>(drawable);
    }
}
