/*
 * Receives start and progress updates while an image downloads.
 */
package com.taltevel.common.imagecache;

public interface ProgressListener {
    void onStart();

    void onProgress(int downloaded, int total);
}
