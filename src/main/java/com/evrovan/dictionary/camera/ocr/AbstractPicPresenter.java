/*
 * Base presenter for a captured picture. It keeps the original and translated bitmaps, toggles
 * which one the PictureView shows, and builds a share image from the translation. Before upload,
 * compressBitmap undoes the stored rotation and encodes JPEG. uploadImage wraps those bytes, with
 * app and device fields, in a multipart form POST that runs synchronously or asynchronously.
 * release() cancels the data source set through setViewCallback.
 */
package com.evrovan.dictionary.camera.ocr;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.camera.activity.PictureView;
import com.evrovan.dictionary.camera.source.DataSource;
import com.evrovan.dictionary.camera.source.TranslateCallback;
import com.evrovan.dictionary.utils.DeviceInfo;
import com.evrovan.dictionary.utils.ImageUtils;
import com.taltevel.common.net.http.HttpRequest;
import com.taltevel.common.net.http.ResponseCallback;
import com.taltevel.common.net.http.Result;
import com.taltevel.common.util.BitmapUtils;

import java.io.ByteArrayInputStream;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.RequestBodyUtils;

public abstract class AbstractPicPresenter implements ShowPicView, TranslateCallback {

    String tag = getClass().getSimpleName();
    /**
     * Set to the wall-clock time in milliseconds each time uploadImage builds a request.
     */
    protected long lastRequestTime = 0;
    Bitmap originalBitmap;
    Bitmap translatedBitmap;
    PictureView pictureView;
    int mode = 1;
    /**
     * True while the original bitmap is on screen; toggleTranslation flips it only when it
     * actually switches the view.
     */
    protected boolean showingOriginal = true;
    Uri imageUri;

    DataSource viewCallback;
    /**
     * Degrees the picture has been rotated, set by PicPresenterFactory; compressBitmap rotates
     * back by its negative.
     */
    int rotationDegree;
    boolean uploading = false;

    public AbstractPicPresenter(PictureView pictureView, Uri imageUri) {
        this.pictureView = pictureView;
        this.imageUri = imageUri;
    }

    Result<String> uploadImage(String url, byte[] bytes, ResponseCallback callback) {
        RequestBody requestBody = RequestBodyUtils.create(MultipartBody.FORM, new ByteArrayInputStream(bytes));

        String imageName = buildFileName();
        // The image part is named "pic", with a generated name plus ".jpg". The other fields carry
        // the app version code, a channel value, the device model and the OS release.
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addPart(Headers.of("Content-Disposition", "form-data;name=\"pic\";filename=\"" + imageName + ".jpg\""), requestBody)
                .addFormDataPart("version", String.valueOf(MainApplication.VERSION_CODE))
                .addFormDataPart("channel_type", "10002")
                .addFormDataPart("device_model", Build.MODEL)
                .addFormDataPart("sys_version", Build.VERSION.RELEASE)
                .build();

        HttpRequest.Builder builder = HttpRequest.post(url)
                .setTagFromContext(pictureView.getContext())
                .setBody(multipartBody);

        // Recorded before the request is either executed or queued, so it marks the send time in
        // both modes.
        lastRequestTime = System.currentTimeMillis();

        // 没有回调时同步请求，否则异步请求并返回null
        Result<String> result;
        if (callback == null) {
            result = builder.buildString().execute();
        } else {
            builder.buildString().enqueue(callback);
            result = null;
        }
        return result;
    }

    Result<String> uploadImage(String url, byte[] bytes){
        return uploadImage(url,bytes,null);
    }

    byte[] compressBitmap(Bitmap bitmap){
        Bitmap result = bitmap;
        // For example, rotationDegree 90 rotates the bitmap by -90 before it is encoded at JPEG
        // quality 100.
        if (isRotated()) { //发送前先回正
            result = ImageUtils.rotate(rotationDegree * -1, bitmap);
        }
        return BitmapUtils.compress(result, Bitmap.CompressFormat.JPEG, 100);
    }

    boolean isRotated() {
        // 0, 360 and -720 count as unrotated; 90 and -90 count as rotated, since Java's % keeps
        // the sign of the left operand.
        return rotationDegree % 360 != 0;
    }

    @Override
    public void toggleTranslation() {
        if (!showingOriginal) {
            pictureView.showTranslatedView(false, null, originalBitmap);
        } else {
            // Without a usable translated bitmap the toggle stops here, and showingOriginal stays
            // true.
            if (translatedBitmap == null || translatedBitmap.isRecycled()) return;
            pictureView.showTranslatedView(true, null, translatedBitmap);
        }

        showingOriginal = !showingOriginal;
    }

    @Override
    public Bitmap getShareBitmap() {
        View view = LayoutInflater.from(pictureView.getContext()).inflate(R.layout.camera_share_view, null, false);
        // If the translation is missing or recycled, the layout is rendered without setting that
        // image.
        if (translatedBitmap != null && !translatedBitmap.isRecycled()){
            ((ImageView)view.findViewById(R.id.camera_shared_img)).setImageBitmap(translatedBitmap);
        }
        return ImageUtils.toBitmap(view);
    }

    private String buildFileName() {
        // Timestamp in milliseconds, then the device id, then a fixed suffix.
        return System.currentTimeMillis() + DeviceInfo.getDeviceId() + "st";
    }

    public void setViewCallback(DataSource callback) {
        this.viewCallback = callback;
    }

    @Override
    public void release() {
        if (viewCallback != null) {
            viewCallback.cancel();
        }
    }

    public void setRotationDegree(int rotationDegree) {
        this.rotationDegree = rotationDegree;
    }
}
