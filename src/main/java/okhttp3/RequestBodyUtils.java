package okhttp3;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Request bodies OkHttp's RequestBody has no factory for.
 */
public class RequestBodyUtils {

    /**
     * A body streamed from the stream, of unknown length; it can be written once.
     */
    public static RequestBody create(final MediaType contentType, final InputStream in) {
        // contentLength is not overridden, so it stays -1 and the length is unknown to OkHttp.
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = Okio.source(in);
                try {
                    sink.writeAll(source);
                } finally {
                    // Closing the source also closes the stream, so after the first write the body
                    // cannot be written again, e.g. on a retry.
                    Util.closeQuietly(source);
                }
            }
        };
    }
}
