/*
 * Unchecked signal that no cache directory exists; ImageLoader.initialize catches it to fall back
 * to a no-op loader.
 */
package com.taltevel.common.imagecache;

@SuppressWarnings("serial")
class CacheDirException extends RuntimeException {
}
