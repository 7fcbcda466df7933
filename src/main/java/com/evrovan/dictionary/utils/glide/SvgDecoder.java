package com.evrovan.dictionary.utils.glide;

import com.bumptech.glide.b.b.s;
import com.bumptech.glide.b.j;
import com.bumptech.glide.b.k;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements k<InputStream, com.caverock.androidsvg.c> {
    @Override
    public boolean a(InputStream source, j options) throws IOException {
        // Accepts every stream; a stream that is not SVG fails later in decode with an
        // IOException.
        return true;
    }

    @Override
    public s<com.caverock.androidsvg.c> a(InputStream source, int width, int height, j options) throws IOException {
        try {
            com.caverock.androidsvg.c svg = com.caverock.androidsvg.c.a(source);
            return new com.bumptech.glide.b.d.a_2<>(svg);
        } catch (com.caverock.androidsvg.f ex) {
            // The parse error is turned into an IOException, the type this decode method declares.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }
}
