/*
 * Contract for objects that free what they hold when release is called.
 */
package com.taltevel.common.imagecache;

public interface Releasable {
    void release();
}
