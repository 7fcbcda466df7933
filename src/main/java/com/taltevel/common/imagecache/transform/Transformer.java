package com.taltevel.common.imagecache.transform;

/**
 * A change applied to a request's image.
 */
public interface Transformer {
}
