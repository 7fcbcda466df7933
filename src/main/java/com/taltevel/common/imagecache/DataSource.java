/*
 * Names where a delivered image came from; StateListener.onSuccess reports one of these values.
 */
package com.taltevel.common.imagecache;

public enum DataSource {
    MemCache,

    DiskCache,

    DiskCustom,

    Http,
}
