/*
 * Singleton that writes a bitmap to the path from FileUtils.getImagePath and asks
 * MediaScannerConnection to index it as image/jpeg. saveImageAndScan does the work. The ImageStore
 * save and saveImage call it without a scan listener. saveAndNotify runs it on the RxJava io
 * scheduler with quality 50 and external true, then turns the scan outcome into onSaved or
 * onFailed on the main-thread scheduler.
 */
package com.evrovan.dictionary.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.utils.BitmapUtils;
import com.evrovan.dictionary.utils.FileUtils;
import com.evrovan.dictionary.utils.MainThreadExecutor;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class MediaImageSaver implements ImageStore {

    private static MediaImageSaver instance = new MediaImageSaver();

    private MediaImageSaver() {
    }

    public static MediaImageSaver getInstance() {
        return instance;
    }

    /**
     * The callback may be null, in which case the result is dropped; the stream ends with either
     * onCompleted or onError, so at most one of onSaved and onFailed fires.
     */
    public static void saveAndNotify(final Bitmap bitmap, final SaveCallback callback) {
        final Context context = MainApplication.getInstance();
        rx.Observable.create(new rx.Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                getInstance().saveImageAndScan(context, bitmap, 50, true, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // A null or empty uri means the write failed or the scanner did not index
                        // the file, and it ends the stream with an error.
                        if (null == uri || TextUtils.isEmpty(uri.toString())) {
                            // A plain exception is passed as the error; onError below ignores its
                            // value and only calls onFailed.
                            subscriber.onError(new Exception("Image not saved"));
                        } else {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(MainThreadExecutor.getScheduler()).subscribe(new rx.Observer<Object>() {
            @Override
            public void onCompleted() {
                if (null != callback) {
                    callback.onSaved();
                }
            }

            // Nothing is emitted, so only the terminal events matter.
            @Override
            public void onNext(Object value) {

            }

            @Override
            public void onError(Throwable e) {
                if (null != callback) {
                    callback.onFailed();
                }
            }
        });
    }

    @Override
    public String save(Context context, Bitmap bitmap, int q) {
        return saveImage(context, bitmap, q, false);
    }

    public String saveImage(Context context, Bitmap bitmap, int q, boolean external) {
        return saveImageAndScan(context, bitmap, q, external, null);
    }

    public String saveImageAndScan(Context context, Bitmap bitmap, int q, boolean external,
                                   final MediaScannerConnection.OnScanCompletedListener scanCompletedListener){
        // external is passed on to FileUtils.getImagePath; save passes false and saveAndNotify
        // passes true.
        String path = FileUtils.getImagePath(context, external);
        // An empty path throws before anything is written, and CachingImageStore catches this and
        // falls back to the cache.
        if (TextUtils.isEmpty(path)) {
            throw new NullPointerException("ImagePath is empty");
        } else {
            if (BitmapUtils.saveBitmap(bitmap, path, q)) {
                // The scan finishes asynchronously, after this method has returned the path; the
                // listener receives the scanner's path and uri.
                MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("testCamera", uri == null ? "Uri is null" : "uri is  " + uri.toString());
                        if (null != scanCompletedListener) {
                            scanCompletedListener.onScanCompleted(path, uri);
                        }
                    }
                });
            } else {
                // A failed write still reports to the listener, with a null uri, which
                // saveAndNotify turns into onFailed.
                if (null != scanCompletedListener) {
                    scanCompletedListener.onScanCompleted(path, null);
                }
            }
        }
        return path;
    }

    public interface SaveCallback {
        void onSaved();

        void onFailed();
    }
}
