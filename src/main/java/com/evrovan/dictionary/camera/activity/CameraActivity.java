/*
 * Runs the live camera screen. The preview is drawn on a SurfaceView, and all camera work goes to
 * a CameraController built from that surface's holder and the screen size. The camera is opened in
 * onResume and released in onPause. Button taps are rate-limited, and a capture is allowed only
 * while the network is connected. A gallery pick or a finished capture leads to ShowPicActivity.
 * The class also answers the controller's CameraView callbacks: the blur fade, the flash icon,
 * errors and the visible preview height. Orientation changes rotate the four buttons together.
 */
package com.evrovan.dictionary.camera.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseGestureActivity;
import com.evrovan.dictionary.camera.activity.rotation.RotationController;
import com.evrovan.dictionary.camera.core.ActionThrottle;
import com.evrovan.dictionary.camera.core.AudioRecordConfig;
import com.evrovan.dictionary.camera.ocr.CameraController;
import com.evrovan.dictionary.camera.report.CameraReporter;
import com.evrovan.dictionary.camera.view.RotationView;
import com.evrovan.dictionary.utils.DisplayUtils;
import com.evrovan.dictionary.utils.NetworkUtils;
import com.taltevel.common.util.ToastUtils;

public class CameraActivity extends BaseGestureActivity implements View.OnClickListener, CameraView {

    /**
     * Request code that onActivityResult matches to recognise the gallery pick started by
     * onGalleryClick.
     */
    private static final int REQ_CODE_LOAD_IMAGE_FROM_LOCAL = 1;
    private SurfaceHolder mHolder;
    private CameraController presenter;
    private ImageView mImgLight;
    private int mTouchSlop;
    private int screenWidth;
    private int screenHeight;

    private SurfaceView surfaceView;
    private CameraReporter mReporter;
    /**
     * Set when the screen is created; onDestroy reports the time elapsed since then, in
     * milliseconds, as the screen's duration.
     */
    private long mStartTime = 0;
    /**
     * Its current angle goes to ShowPicActivity with each capture; it is released in onDestroy.
     */
    private RotationController mRotationManager = new RotationController();

    private RotationView mRotationView;
    /**
     * The back, flash, gallery and capture buttons, in that order, rotated as a group by
     * onScreenChange.
     */
    private View[] rotationViews;

    /**
     * 110dp converted to pixels through the application context when the field is initialised. For
     * example, at density 3 this is 330px.
     */
    private int bottomBarHeight = DisplayUtils.dp2px(MainApplication.getInstance(), 110);
    private ImageView mBlurView;


    public static void startCamera(Context context) {
        Intent intent = new Intent(context, CameraActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayouId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void onBaseCreateDone(final Bundle savedInstanceState) {
        super.onBaseCreateDone(savedInstanceState);
        initView();
        initData();
        mStartTime = System.currentTimeMillis();
        mReporter = new CameraReporter();
        mReporter.reportCameraPv();
        // Built after initView and initData because it needs mHolder and the screen size those two
        // fill in.
        presenter = new CameraController(this, mHolder, screenWidth, screenHeight);
    }

    private void initTitle() {
        findViewById(R.id.tab_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initTitle();
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        mHolder = surfaceView.getHolder();
        mBlurView = (ImageView) findViewById(R.id.blur_view);
        ImageView imgCamera = (ImageView) findViewById(R.id.img_camera);
        imgCamera.setOnClickListener(this);
        // Setting this activity as the listener on tab_back replaces the plain finish listener
        // from initTitle, so back presses go through the throttled onClick path.
        ImageView imgBack = (ImageView) findViewById(R.id.tab_back);
        imgBack.setOnClickListener(this);
        mImgLight = (ImageView) findViewById(R.id.img_light);
        mImgLight.setOnClickListener(this);
        ImageView imgPhoto = (ImageView) findViewById(R.id.img_photo);
        imgPhoto.setOnClickListener(this);
        mRotationView = (RotationView) findViewById(R.id.camera_rotation_view);

        rotationViews = new View[]{imgBack, mImgLight, imgPhoto, imgCamera};
    }

    private void initData() {
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runtime permissions only exist from Android M. Below it, availability is probed through
        // AudioRecordConfig; from M on, the CAMERA grant is checked. Either failure only shows a
        // long toast, and since onStart runs every time the screen becomes visible, the toast can
        // repeat.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            if (!AudioRecordConfig.isCameraAvailable()) {
                Toast.makeText(this, "您没有打开相机权限,功能不能正常使用哟~", Toast.LENGTH_LONG).show();
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED){
                Toast.makeText(this, "您没有打开相机权限,功能不能正常使用哟~", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera and the sensor are held only while the screen is in the foreground; onPause
        // releases both.
        presenter.openCamera(mHolder);
        openSensor();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.releaseCamera();
        stopSensor();
    }

    @Override
    protected void onDestroy() {
        // The elapsed time is measured before super.onDestroy; the "" prefix turns the long into a
        // string, so 5000 ms elapsed is reported as "5000".
        mReporter.reportCameraDuration("" + (System.currentTimeMillis() - mStartTime));
        super.onDestroy();
        mRotationManager.release();
    }

    @Nullable
    @Override
    protected String canceRequestTag() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Back and gallery need 1500 ms to have passed and capture needs 2000 ms; the flash toggle
        // is not throttled.
        switch (v.getId()) {
            case R.id.tab_back:
                if (ActionThrottle.isIntervalElapsed(1500L)) {
                    finish();
                }
                break;
            case R.id.img_photo:
                if (ActionThrottle.isIntervalElapsed(1500L)) {
                    onGalleryClick();
                    mReporter.reportAlbumClick();
                }
                break;
            case R.id.img_camera:
                if (ActionThrottle.isIntervalElapsed(2000L)) {
                    if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                        presenter.takePicture();
                    } else {
                        ToastUtils.show(getApplicationContext(),
                                getString(R.string.no_network_alert));
                    }
                }
                break;
            case R.id.img_light:
                // The state is read after the toggle, so the click is reported only when the flash
                // has just been turned on.
                presenter.toggleFlash();
                if (presenter.isFlashOn()) {
                    mReporter.reportLightClick();
                }
                break;
        }
    }

    private void onGalleryClick() {
        try {
            Intent intentFromGallery = new Intent();
            intentFromGallery.setType("image/*"); // 设置文件类型
            intentFromGallery
                    .setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intentFromGallery,
                    REQ_CODE_LOAD_IMAGE_FROM_LOCAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null data Uri goes on; a cancelled pick leaves the preview
        // running.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_LOAD_IMAGE_FROM_LOCAL:
                    if (data != null && data.getData() != null) {
                        Uri uri = data.getData();
                        // The preview is stopped before the result screen opens. The album path
                        // passes rotation 0, while the capture path passes the current angle.
                        presenter.stopPreview();
                        ShowPicActivity.startActivity(this,
                                uri.toString(), ShowPicActivity.ALBUM_TYPE, ShowPicActivity.TRANSLATE_HANDLE_TYPE_TEXT, 0);
                    }
                    break;
            }
        }

    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, final float distanceX, float distanceY) {
        // Returns true for every scroll without acting on it, which consumes all scroll gestures.
        return true;
    }

    @Override
    public int getRotation() {
        return getWindowManager().getDefaultDisplay()
                .getRotation();
    }

    @Override
    public void startPictureActivity(String filePath) {
        // Passing the current angle lets ShowPicActivity rotate its viewfinder and error text to
        // match the device orientation.
        ShowPicActivity.startActivity(this, filePath, ShowPicActivity.CAMERA_TYPE, ShowPicActivity.TRANSLATE_HANDLE_TYPE_TEXT, mRotationManager.getCurrentState().angle);
    }

    @Override
    public void makeBlurView(final Bitmap alphaBitmap) {
        // 显示模糊图片
        mBlurView.setAlpha(1);
        mBlurView.setVisibility(View.VISIBLE);
        mBlurView.setImageBitmap(alphaBitmap);
        // 模糊图淡出的动画
        ObjectAnimator oa = ObjectAnimator.ofFloat(mBlurView, "alpha", 0)
                .setDuration(1000);
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        oa.setStartDelay(400);
        oa.start();
    }

    @Override
    public void showLight(final boolean show) {
        mImgLight.setImageResource(show ? R.drawable.bt_light_on : R.drawable.bt_light_off);
    }

    @Override
    public void error(int errorCode) {
        switch (errorCode) {
            // Code 1 shows camera_null_error_msg and closes the screen; every other code is
            // ignored.
            case 1:
                Toast.makeText(this, R.string.camera_null_error_msg, Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public int getPreviewVisibleHeight() {
        // Screen height minus the bottom bar. For example, 1920 - 330 = 1590px.
        return screenHeight - bottomBarHeight;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public void onScreenChange(int previousOrientation, int currentOrientation) {
        mRotationManager.rotateViews(mRotationView, rotationViews, previousOrientation, currentOrientation);
    }

}
