package com.taltevel.common.imagecache;

import com.taltevel.common.imagecache.target.ImageTarget;

/**
 * Builds the memory cache key of a request: its url, the size it is decoded to and its
 * transformation.
 */
class CacheKeyBuilder {
    /**
     * Shared by main-thread callers only.
     */
    private static final StringBuilder builder = new StringBuilder();

    static String build(ImageTarget target, RequestInfo request) {
        return build(target, request, builder);
    }

    /**
     * Clears sb first; the same url at another size or transformation gives another key.
     */
    static String build(ImageTarget target, RequestInfo request, StringBuilder sb) {
        sb.setLength(0);
        // Example: url a.jpg decoded to 200x100 with no transformation gives a.jpg#200x100.
        sb.append(request.url).append('#').append(RequestSizes.getTargetWidth(target, (Request) request))
                .append('x').append(RequestSizes.getTargetHeight(target, (Request) request));
        if (request.transformation != null) {
            sb.append('#').append(request.transformation.getKey());
        }
        return sb.toString();
    }
}
