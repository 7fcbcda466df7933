/*
 * Glide decoder that parses an input stream as SVG with AndroidSVG and wraps the parsed document
 * in a SimpleResource. handles returns true unconditionally, so this decoder takes every stream on
 * the InputStream to SVG path that SvgGlideModule registers.
 */
package com.evrovan.dictionary.utils.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {
    @Override
    public boolean handles(InputStream source, Options options) throws IOException {
        return true;
    }

    @Override
    public Resource<SVG> decode(InputStream source, int width, int height, Options options) throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);
            return new SimpleResource<>(svg);
        } catch (SVGParseException ex) {
            // A parse error is rethrown as IOException, which Glide treats as a failed decode;
            // width and height are not used.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }
}
