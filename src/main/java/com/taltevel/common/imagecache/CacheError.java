/*
 * Failure kinds reported when an image cannot be loaded or cached.
 */
package com.taltevel.common.imagecache;

public enum CacheError {
    EmptyUrl,
    DecodeFail,
    NetNotConn,
    HttpFileNotFound,
    HttpIoError,
    HttpMd5Error,
    HttpTimeout
}
