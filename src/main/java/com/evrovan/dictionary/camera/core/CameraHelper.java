/*
 * Lazily created singleton with camera geometry helpers. It computes and applies the preview
 * display rotation from the screen rotation and the sensor orientation. It rotates captured
 * bitmaps by the sensor orientation, adding a horizontal flip when the id equals the front-facing
 * constant. It picks the preview size whose height is closest to the view's shorter side,
 * preferring sizes within 0.1 of the target aspect ratio. It also provides two width comparators
 * for Camera.Size lists.
 */
package com.evrovan.dictionary.camera.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;

import java.util.Comparator;
import java.util.List;

public class CameraHelper {
    private static CameraHelper instance = null;
    private DescWidthComparator descComparator = new DescWidthComparator();
    private AscWidthComparator ascComparator = new AscWidthComparator();

    private CameraHelper() {
    }

    public static CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    /**
     * Converts the Surface rotation constant to degrees, combines it with the sensor orientation,
     * applies the result to the camera and returns it. Example: a back camera with orientation 90
     * at ROTATION_0 gives (90 - 0 + 360) % 360 = 90. A front camera with orientation 270 at
     * ROTATION_90 gives (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
     */
    public int setCameraDisplayOrientation(int rotation, int cameraId, Camera cameraInstance) {
        int degrees = 0;
        int result;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            // Any other rotation value counts as 0 degrees.
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        cameraInstance.setDisplayOrientation(result);
        return result;
    }

    public Bitmap fixBitmapOrientation(int cameraId, Bitmap bitmap) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return rotateBitmap(cameraId, info.orientation, bitmap);
    }

    public Bitmap rotateBitmap(int cameraId, int orientation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.postScale(-1, 1);
        }
        // With the matrix, createBitmap sizes the output to the rotated bounds, so a 640x480 frame
        // rotated 90 degrees becomes 480x640; filter true smooths the resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.1;
        // The target ratio is h / w, while candidates use width / height. Example: a portrait view
        // with w=1080 and h=1920 has a target of about 1.78, so a 1920x1080 size (1.78) qualifies
        // and scores |1080 - 1080| = 0.
        double targetRatio = (double) h / w;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = Math.min(w, h);

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find a match for the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            // The second pass ignores aspect ratio and keeps the size closest in height, so null
            // comes back only when sizes is empty.
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    public class DescWidthComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareWidths((Camera.Size) obj1, (Camera.Size) obj2);
        }

        public int compareWidths(Camera.Size obj1, Camera.Size obj2) {
            int val1 = obj1.width;
            int val2 = obj2.width;
            // Returns -1 for the wider size, which orders sizes from widest to narrowest.
            return val1 == val2 ? 0 : val1 < val2 ? 1 : -1;
        }
    }

    public class AscWidthComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareWidths((Camera.Size) obj1, (Camera.Size) obj2);
        }

        public int compareWidths(Camera.Size obj1, Camera.Size obj2) {
            int val1 = obj1.width;
            int val2 = obj2.width;
            // Returns -1 for the narrower size, which orders sizes from narrowest to widest.
            return val1 == val2 ? 0 : val1 > val2 ? 1 : -1;
        }
    }
}
