/*
 * Drives android.hardware.Camera for a preview surface. openCamera opens the camera, sizes preview
 * and capture to the view, sets display orientation and starts the preview. A SurfaceHolder
 * callback restarts the preview when the surface changes and releases the camera when the surface
 * is destroyed. takePicture decodes the shot, fixes its orientation, scales it to the view width,
 * crops it to the visible preview area, saves it and hands the file URI to the CameraView. A
 * one-shot preview callback turns a single frame into a blurred, rotated bitmap, and toggleFlash
 * switches torch mode.
 */
package com.evrovan.dictionary.camera.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.camera.activity.CameraView;
import com.evrovan.dictionary.camera.core.BitmapBlur;
import com.evrovan.dictionary.camera.core.CameraHelper;
import com.evrovan.dictionary.image.CachingImageStore;
import com.taltevel.common.util.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class CameraController {

    /**
     * Tracks the torch state as last set by toggleFlash; it starts false.
     */
    private boolean flashOn = false;

    private Camera camera;
    private int cameraId = 0;
    private CameraView activity;
    /**
     * Rotation returned when the display orientation is set; used to turn the blurred preview
     * frame upright.
     */
    private int displayRotation;
    private int viewWidth;
    private int viewHeight;
    /**
     * Height the captured picture is scaled to, derived in configureCamera from the view width and
     * the picture aspect ratio.
     */
    private int pictureHeight;
    private SurfaceHolder.Callback surfaceCallback = null;

    public CameraController(CameraView activity, SurfaceHolder holder, int viewWidth, int viewHeight) {
        this.activity = activity;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // If your preview can change or rotate, take care of those events here.
                // Make sure to stop the preview before resizing or reformatting it.

                if (camera == null) {
                    // Surface changes before openCamera, or after release, are ignored.
                    return;
                }

                camera.stopPreview();
                startPreview(holder);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Because the callback unregisters itself here, openCamera adds it again when the
                // camera is reopened.
                holder.removeCallback(this);
                releaseCamera();
            }
        };

        holder.addCallback(surfaceCallback);
    }


    /**
     * 打开摄像头并开始预览
     */
    public void openCamera(SurfaceHolder holder) {
        try {
            // Only opens when no camera is held, so repeated calls while it is open do nothing.
            if (camera == null) {
                camera = Camera.open(cameraId);

                if (camera == null) {
                    // Error code 1 is also reported for any exception thrown while opening,
                    // configuring or starting the preview.
                    activity.error(1);
                    return;
                }

                holder.addCallback(surfaceCallback);
                // Parameters and display orientation are set before the preview starts.
                configureCamera(camera);
                startPreview(holder);
            }
        }catch (Exception e){
            e.printStackTrace();
            activity.error(1);
        }
    }


    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder); //使用surface来显示预览
            camera.startPreview(); //开始预览
        } catch (IOException e) {
            // A failed surface attachment is only printed, so the preview stays stopped and no
            // error is reported.
            e.printStackTrace();
        }
    }


    // 配置摄像头,设定预览尺寸&width矫正&摄像头拍摄时的旋转角度矫正角度
    private void configureCamera(Camera camera) {
        Camera.Parameters param = camera.getParameters();

        // Continuous-picture focus is applied only when the device lists it; otherwise the default
        // mode stays.
        if (param.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        //设置预览尺寸
        int previewVisibleHeight = activity.getPreviewVisibleHeight();
        Camera.Size size = CameraHelper.getInstance().getOptimalPreviewSize(param.getSupportedPreviewSizes(), viewWidth, viewHeight);
        //设置预览的尺寸
        param.setPreviewSize(size.width, size.height);
        // size now holds the picture size, which the pictureHeight calculation below uses.
        size = CameraHelper.getInstance().getOptimalPreviewSize(param.getSupportedPictureSizes(), viewWidth, viewHeight);
        param.setPictureSize(size.width, size.height);

        camera.setParameters(param);

        //设定像素方向
        pictureHeight = viewWidth * size.width / size.height;
        displayRotation = CameraHelper.getInstance().setCameraDisplayOrientation(activity.getRotation(), this.cameraId, this.camera);

    }


    /**
     * 拍摄图片
     */
    public void takePicture() {
        try {
            if (camera != null) {
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        // data即为返回的字节数组

                        //先生成一张Bitmap
                        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(data, viewWidth, pictureHeight);
                        // fixBitmapOrientation runs on the decoded bitmap first, then the result
                        // is scaled to exactly viewWidth by pictureHeight.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(CameraHelper.getInstance().fixBitmapOrientation(cameraId, bitmap), viewWidth, pictureHeight, true);
                        Bitmap result = cropToPreview(scaledBitmap);

                        // Saved at quality 100; the returned string is parsed and rewrapped as a
                        // file URI for the next screen.
                        String savePathUri = CachingImageStore.getInstance().save(MainApplication.getInstance(), result, 100);
                        savePathUri = Uri.fromFile(new File(String.valueOf(Uri.parse(savePathUri)))).toString();

                        // 回收
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        if (!result.isRecycled()) {
                            result.recycle();
                        }

                        activity.startPictureActivity(savePathUri);

                    }

                    private Bitmap cropToPreview(Bitmap bitmap) {
                        int bw = bitmap.getWidth();
                        int bh = bitmap.getHeight();
                        int nw = viewWidth <= bw ? viewWidth : bw;
                        int previewVisibleHeight = activity.getPreviewVisibleHeight();
                        int nh = previewVisibleHeight <= bh ? previewVisibleHeight : bh;

                        // Crops from the top-left corner, with each side capped at the bitmap's
                        // size; a 1080x1920 bitmap with visible preview height 1500 becomes
                        // 1080x1500.
                        return Bitmap.createBitmap(bitmap, 0, 0, nw, nh);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
            activity.error(1);
        }
    }


    /**
     * 释放摄像头
     */
    public void releaseCamera() {
        if (camera != null) {
            // 如果没有调用过stopPreview则将先取消返回的预览回调
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Clearing the field lets openCamera open a new camera later.
            camera = null;
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }


    // 预览图的bitmap
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Unregisters itself on the first frame, so only one frame is converted per
            // registration.
            CameraController.this.camera.setPreviewCallback(null);

            // 把预览数据,转换成JPEG格式
            Camera.Parameters parameters = camera.getParameters();
            int w = parameters.getPreviewSize().width;
            int h = parameters.getPreviewSize().height;
            // Raw preview bytes are wrapped with the preview format and size, then JPEG-encoded at
            // quality 60 before being decoded again.
            YuvImage image = new YuvImage(data, parameters.getPreviewFormat(), w, h, null);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, w, h), 60, os); // 将预览数据压缩成为JPEG的byte[]
            byte[] tmp = os.toByteArray();
            // 旋转图片,加入毛玻璃效果
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapBlur.blurBitmap(BitmapFactory.decodeByteArray(tmp, 0, tmp.length, options));
            // w and h are swapped here, so the createBitmap call below still covers the whole
            // bitmap. The matrix does the rotation, turning for example 1920x1080 into 1080x1920
            // at 90 degrees.
            w = bitmap.getHeight();
            h = bitmap.getWidth();
            Matrix matrix = new Matrix();
            //旋转角度
            matrix.preRotate(displayRotation);
            Bitmap blurBitmap = Bitmap.createBitmap(bitmap, 0, 0, h, w, matrix, true);
            activity.makeBlurView(blurBitmap);
        }
    };

    public boolean isFlashOn() {
        return flashOn;
    }

    /**
     * 开灯、关灯。
     */
    public void toggleFlash() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            // "torch" keeps the flash lit continuously; when it is already on, the mode is set to
            // "off".
            parameters.setFlashMode(flashOn ? "off" : "torch");
            camera.setParameters(parameters);

            // The flag flips only after setParameters returns, and nothing changes when no camera
            // is open.
            flashOn = !flashOn;

            activity.showLight(flashOn);
        }
    }
}
