/*
 * Streams an OkHttp response body to disk and reports progress through an optional listener. The
 * bytes go first to filePath plus ".tmp", which is deleted beforehand and renamed to filePath once
 * writing finishes. Every callback is posted to OkHttpManager.mainHandler, so it runs later on
 * that handler's thread and not inside the copy loop. The order is onStart when reached, one
 * onProgress per chunk, then one of onSuccess or onFailure; when filePath is empty nothing is
 * posted and null is returned.
 */
package com.evrovan.dictionary.parser;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evrovan.dictionary.callback.OkHttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class FileDownloader implements Parser<File, ResponseBody> {
    /**
     * In onProgress, total receives the bytes written so far and max receives the body's
     * contentLength, which OkHttp reports as -1 when the length is unknown.
     */
    public interface DownloadListener {

        void onStart();

        void onProgress(long total, long max);

        void onSuccess();

        void onFailure();
    }

    /**
     * Creates the directory together with any missing parents and leaves an existing one alone;
     * the result of mkdirs is not checked.
     */
    public static void ensureDirectory(String parent) {
        File dir = new File(parent);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private final String filePath;
    /**
     * Passed straight to FileOutputStream when the temporary file is opened.
     */
    private boolean append;
    private final DownloadListener listener;

    public FileDownloader(String filePath, boolean append, DownloadListener listener) {
        this.filePath = filePath;
        this.append = append;
        this.listener = listener;
    }

    @Nullable
    @Override
    public File parse(ResponseBody response) {
        File file = null;
        InputStream is = null;
        FileOutputStream fos = null;
        if (!TextUtils.isEmpty(filePath)) {
            try {
                file = new File(filePath + ".tmp");
                // A leftover temporary file from an earlier run is removed before writing starts.
                if (file.exists()) {
                    file.delete();
                }
                final File result = new File(filePath);
                byte[] buf = new byte[2048];
                int len = 0;
                is = response.byteStream();
                final long total = response.contentLength();
                long sum = 0;
                // filePath must have a parent directory. Otherwise getParentFile returns null, and
                // the resulting exception is routed to onFailure.
                ensureDirectory(file.getParentFile().getAbsolutePath());
                if (listener != null) {
                    OkHttpManager.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart();
                        }
                    });
                }
                fos = new FileOutputStream(file,append);
                while ((len = is.read(buf)) != -1) {
                    sum += len;
                    // The running sum is copied into a final local so each posted Runnable reports
                    // the count at that moment. For example, a 5000-byte body read in full
                    // 2048-byte chunks reports 2048, 4096, then 5000.
                    final long progress = sum;
                    if (listener != null) {
                        OkHttpManager.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress, total);
                            }
                        });
                    }
                    fos.write(buf, 0, len);
                }
                fos.flush();
                // onSuccess is posted even if the rename does not happen; the temporary file is
                // then returned.
                if (file.renameTo(result)) {
                    file = result;
                }
                OkHttpManager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                });
            } catch (Exception e) {
                OkHttpManager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                });
                // Clearing file makes every failure return null, even when the temporary file was
                // partly written.
                file = null;
            } finally {
                // Both streams are closed here on success and failure alike, and close errors are
                // ignored.
                try {
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                }
                try {
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                }
            }
        }
        return file;
    }
}
