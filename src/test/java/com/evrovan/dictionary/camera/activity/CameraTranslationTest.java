/*
 * Drives the camera and picture screens end to end under Robolectric. setUp registers a back
 * camera mounted at 90 degrees, grants the camera permission and reports Wi-Fi, and PageCamera
 * swaps in for Camera so that each shutter press hands the activity a JPEG of a drawn page. Each
 * test taps through CameraActivity, follows the started intent into ShowPicActivity and pumps the
 * main looper until a result shows. It then compares pixel bands of the shown bitmap with the
 * photo to see which lines were redrawn. PageCamera's static fields are shared by all tests and
 * reset in setUp, and tap and touch zero ActionThrottle's last trigger time so that back-to-back
 * taps are not dropped.
 */
package com.evrovan.dictionary.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.camera.core.ActionThrottle;
import com.evrovan.dictionary.camera.ocr.ShowPicView;
import com.evrovan.dictionary.net.ApiConfig;
import com.evrovan.dictionary.translate.TextTranslatorActivity;
import com.taltevel.common.zoomimagegroup.TouchImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * Camera translation from the capture screen: a page with two lines the stand-in OCR reads
 * and one it can't is photographed or picked, uploaded, each line translated and drawn back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = CameraTranslationTest.PageCamera.class)
public class CameraTranslationTest {
    private static final int PAGE_WIDTH = 600;
    /**
     * Drawn top to bottom at baselines 200, 360 and 520; assertLinesTranslated expects only the
     * first two to be redrawn, and the recognised text is expected to be "hello world\ngood
     * book\n".
     */
    private static final String[] LINES = {"hello world", "good book", "moon saucer"};

    /**
     * Robolectric's camera with a page in front of it: the picture it takes is the page's JPEG.
     */
    @Implements(Camera.class)
    public static class PageCamera extends ShadowCamera {
        /**
         * Static so tests can reach the instance the activity uses: opened is set when a preview
         * display is attached and is null before that, pictures counts takePicture calls, and busy
         * makes open throw.
         */
        static PageCamera opened;
        static int pictures;
        static boolean busy;

        /**
         * A camera another app holds: the camera service refuses to connect.
         */
        @Implementation
        protected static Camera open(int cameraId) {
            // Thrown before ShadowCamera.open, so no camera is created; the activity is expected
            // to toast camera_null_error_msg and finish.
            if (busy) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(cameraId);
        }

        @Implementation
        protected void setPreviewDisplay(SurfaceHolder holder) {
            // Recorded here rather than in open, because the static open returns a Camera, not
            // this shadow.
            opened = this;
            super.setPreviewDisplay(holder);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            // Only the JPEG callback is called, synchronously and with a null Camera; the shutter
            // and raw callbacks are ignored, so the count is already 1 when the tap returns.
            pictures++;
            jpeg.onPictureTaken(sensorPicture(), null);
        }

        /**
         * Reads the current parameters, so it reflects whatever the activity last passed to
         * setParameters.
         */
        String flashMode() {
            return getParameters().getFlashMode();
        }
    }

    @BeforeClass
    public static void startServer() {
        // Started once for the class; ocrServerDownShowsNoTextFound points ApiConfig.HOST_PROPERTY
        // elsewhere and puts it back afterwards.
        StandInServer.startShared();
    }

    @Before
    public void setUp() {
        // These statics outlive each test, so a busy camera or a picture count from one test would
        // otherwise leak into the next.
        PageCamera.opened = null;
        PageCamera.pictures = 0;
        PageCamera.busy = false;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back camera at 90 degrees, matching the -90 turn sensorPicture gives the page.
        back.orientation = 90;
        // Registered as camera id 0, the id that open(cameraId) receives.
        ShadowCamera.addCameraInfo(0, back);
        Application app = RuntimeEnvironment.getApplication();
        // With the permission granted, the screen goes straight to the camera instead of asking
        // for it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // On Wi-Fi, named as a device names it (the reporters send the network's name).
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every test starts on Wi-Fi; withoutNetworkTheShutterTakesNoPicture clears it after the
        // activity is up.
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    @Test
    public void previewRunsOnTheSurfaceAndTheFlashTurnsOnAndOff() {
        // setup() runs the activity through create, start and resume, so the preview has been
        // attached by the time it returns.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        SurfaceView surface = camera.findViewById(R.id.surfaceView);
        // The preview must be drawn on the layout's SurfaceView holder, not on another surface.
        assertSame(surface.getHolder(), PageCamera.opened.getPreviewDisplay());
        assertTrue(PageCamera.opened.isPreviewing());

        ImageView light = camera.findViewById(R.id.img_light);
        // The first tap turns the torch on and the second turns it off. The icons are compared by
        // constant state because getDrawable gives a new instance on each call.
        tap(light);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, PageCamera.opened.flashMode());
        assertSame(camera.getDrawable(R.drawable.bt_light_on).getConstantState(),
                light.getDrawable().getConstantState());
        tap(light);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, PageCamera.opened.flashMode());
        assertSame(camera.getDrawable(R.drawable.bt_light_off).getConstantState(),
                light.getDrawable().getConstantState());
    }

    @Test
    public void aCameraHeldByAnotherAppShowsTheErrorAndClosesTheScreen() {
        // Set before the activity is built, so the open call made during its lifecycle throws.
        PageCamera.busy = true;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertEquals(camera.getString(R.string.camera_null_error_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void turningTheDeviceTurnsTheIcons() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // The gravity sensor is added before the activity starts so that the activity can find it
        // and register a listener.
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        shadowOf(sensors).addSensor(gravity);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Gravity along the device's width: it is held on its side.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(gravity, new float[]{-9.8f, 0, 0}).build());
        // The 500 ms of looper time lets any timed rotation of the icons finish before they are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int id : new int[]{R.id.tab_back, R.id.img_light, R.id.img_photo, R.id.img_camera}) {
            // All four icons must end up turned by 90 degrees, within 0.01.
            assertEquals(90f, camera.findViewById(id).getRotation(), 0.01f);
        }
    }

    @Test
    public void shutterGivesThePictureWithTheReadLinesTranslatedAndTheToggleShowsTheOriginal() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        tap(camera.findViewById(R.id.img_camera));
        assertEquals(1, PageCamera.pictures);
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(ShowPicActivity.CAMERA_TYPE, intent.getIntExtra(ShowPicActivity.KEY_FROM, 0));
        // The path extra is a URI string, and getPath turns it into a file path. The decoded photo
        // is the reference for every later pixel comparison.
        Bitmap photo = BitmapFactory.decodeFile(Uri.parse(intent.getStringExtra(ShowPicActivity.KEY_IMG_PATH)).getPath());

        ShowPicActivity pic = showPicture(intent);
        assertLinesTranslated(pic, photo);

        TouchImageView img = pic.findViewById(R.id.img);
        // The translated bitmap is kept so the second toggle can be checked against it pixel for
        // pixel.
        Bitmap translated = img.getImageBitmap();
        tap(pic.findViewById(R.id.pic_translate_view));
        // The first toggle tap must show exactly the photo, and the second must show exactly the
        // translated bitmap again.
        assertEquals(0, differing(img.getImageBitmap(), photo, 0, photo.getHeight()));
        tap(pic.findViewById(R.id.pic_translate_view));
        assertEquals(0, differing(img.getImageBitmap(), translated, 0, photo.getHeight()));
    }

    @Test
    public void aTapBeforeTheLinesAreDrawnLeavesTheToggleInStep() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        tap(camera.findViewById(R.id.img_camera));
        Intent intent = shadowOf(camera).getNextStartedActivity();
        Bitmap photo = BitmapFactory.decodeFile(Uri.parse(intent.getStringExtra(ShowPicActivity.KEY_IMG_PATH)).getPath());
        ShowPicActivity pic = Robolectric.buildActivity(ShowPicActivity.class, intent).setup().get();
        // Read by reflection from the field named presenter, so the test can wait on isTranslated.
        ShowPicView presenter = ReflectionHelpers.getField(pic, "presenter");
        long end = System.currentTimeMillis() + 30000;
        // The lines are read and sent for translation; the translations are still on their way.
        while (!presenter.isTranslated() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // The toggle is tapped at this point; awaitResult must still end with the translated lines
        // shown, and the next tap must then show the photo.
        tap(pic.findViewById(R.id.pic_translate_view));
        awaitResult(pic);
        assertLinesTranslated(pic, photo);

        TouchImageView img = pic.findViewById(R.id.img);
        tap(pic.findViewById(R.id.pic_translate_view));
        assertEquals(0, differing(img.getImageBitmap(), photo, 0, photo.getHeight()));
    }

    @Test
    public void pinchingThePictureKeepsItAndATapTogglesIt() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        tap(camera.findViewById(R.id.img_camera));
        ShowPicActivity pic = showPicture(shadowOf(camera).getNextStartedActivity());
        TouchImageView img = pic.findViewById(R.id.img);
        Bitmap translated = img.getImageBitmap();
        // Puts pointer index 1 into the action's index bits, so POINTER_DOWN and POINTER_UP refer
        // to the second finger.
        int pointer1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Two fingers spread; the second lifts first and the first lifts where it went down.
        touch(img, MotionEvent.ACTION_DOWN, 100, 100);
        touch(img, MotionEvent.ACTION_POINTER_DOWN | pointer1, 100, 100, 200, 200);
        touch(img, MotionEvent.ACTION_MOVE, 100, 100, 300, 300);
        touch(img, MotionEvent.ACTION_POINTER_UP | pointer1, 100, 100, 300, 300);
        touch(img, MotionEvent.ACTION_UP, 100, 100);
        // The pinch must neither toggle the picture nor change the bitmap.
        assertEquals(0, differing(img.getImageBitmap(), translated, 0, translated.getHeight()));

        touch(img, MotionEvent.ACTION_DOWN, 100, 100);
        touch(img, MotionEvent.ACTION_UP, 100, 100);
        // A single down and up with no movement counts as a tap and switches to the untranslated
        // picture, so pixels now differ.
        assertTrue(differing(img.getImageBitmap(), translated, 0, translated.getHeight()) > 0);
    }

    @Test
    public void galleryPickGivesTheTranslatedPictureAndWatchTextOpensTheRecognisedText() throws Exception {
        // The page is written to the cache dir so that the picker's result can point at it with a
        // file URI.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(page());
        out.close();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        tap(camera.findViewById(R.id.img_photo));
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Hands the activity its onActivityResult as if the picker had returned this file.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(ShowPicActivity.ALBUM_TYPE, intent.getIntExtra(ShowPicActivity.KEY_FROM, 0));
        ShowPicActivity pic = showPicture(intent);
        assertLinesTranslated(pic, BitmapFactory.decodeFile(file.getPath()));

        tap(pic.findViewById(R.id.watch_text));
        Intent text = shadowOf(pic).getNextStartedActivity();
        assertEquals(TextTranslatorActivity.class.getName(), text.getComponent().getClassName());
        // Only the two lines that were read are passed on, each followed by a newline; the
        // unreadable third line is absent.
        assertEquals("hello world\ngood book\n", text.getStringExtra(TextTranslatorActivity.KEY_ORIGINAL_TEXT));
        assertEquals(3, text.getIntExtra(TextTranslatorActivity.KEY_FROM, 0));
    }

    @Test
    public void theShareSheetSavesTheTranslatedPicture() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        tap(camera.findViewById(R.id.img_camera));
        ShowPicActivity pic = showPicture(shadowOf(camera).getNextStartedActivity());
        Bitmap translated = ((TouchImageView) pic.findViewById(R.id.img)).getImageBitmap();
        tap(pic.findViewById(R.id.camera_shared_btn));
        // The latest dialog is the share sheet the share button opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.ll_share_save_picture));
        // Tapping save dismisses the sheet.
        assertFalse(sheet.isShowing());
        long end = System.currentTimeMillis() + 10000;
        // Saving finishes after the tap returns, so the test polls for up to 10 s until the media
        // scanner has been given a path.
        while (ShadowMediaScannerConnection.getSavedPaths().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The saved picture is the translated one on the share card, 8dp of white round it.
        Bitmap saved = BitmapFactory.decodeFile(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        // At xxhdpi the density is 3, so the border is 24 px and a 600-wide translated picture is
        // saved 648 wide.
        int border = Math.round(8 * pic.getResources().getDisplayMetrics().density);
        assertEquals(translated.getWidth() + 2 * border, saved.getWidth());
        assertEquals(translated.getHeight() + 2 * border, saved.getHeight());
    }

    @Test
    public void withoutNetworkTheShutterTakesNoPicture() {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network from here on, so the shutter must take no picture, start no screen and
        // toast no_network_alert.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(camera.findViewById(R.id.img_camera));
        assertEquals(0, PageCamera.pictures);
        assertNull(shadowOf(camera).getNextStartedActivity());
        assertEquals(camera.getString(R.string.no_network_alert), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ocrServerDownShowsNoTextFound() throws Exception {
        String host = System.getProperty(ApiConfig.HOST_PROPERTY);
        // Port 0 binds a free port; closing the socket frees it again, so connections to that port
        // are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty(ApiConfig.HOST_PROPERTY, "127.0.0.1:" + closed.getLocalPort());
        try {
            CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
            tap(camera.findViewById(R.id.img_camera));
            ShowPicActivity pic = showPicture(shadowOf(camera).getNextStartedActivity());
            TextView error = pic.findViewById(R.id.camera_error_text_view);
            // With the OCR request failing, the error text shows no_found_text and the scan line
            // is hidden.
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(pic.getString(R.string.no_found_text), error.getText().toString());
            assertEquals(View.GONE, pic.findViewById(R.id.viewfinder_scan).getVisibility());
        } finally {
            // Restored in finally so the other tests reach the shared server again even if an
            // assertion fails.
            System.setProperty(ApiConfig.HOST_PROPERTY, host);
        }
    }

    /**
     * Starts the picture screen and runs it until it shows a result or an error.
     */
    private static ShowPicActivity showPicture(Intent intent) throws InterruptedException {
        return awaitResult(Robolectric.buildActivity(ShowPicActivity.class, intent).setup().get());
    }

    /**
     * Polls until watch_text is visible, pumping the looper and sleeping 20 ms so background work
     * can post back. It gives up after 30 s without failing, and a final idle runs anything posted
     * last.
     */
    private static ShowPicActivity awaitResult(ShowPicActivity pic) throws InterruptedException {
        View watch = pic.findViewById(R.id.watch_text);
        long end = System.currentTimeMillis() + 30000;
        while (watch.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return pic;
    }

    /**
     * The two lines the OCR reads are drawn over; the line it can't read and the rest of the page
     * stay as photographed.
     */
    private static void assertLinesTranslated(ShowPicActivity pic, Bitmap photo) {
        // The error text must be hidden, and the shown bitmap must be as wide as the photo for the
        // row-by-row comparison.
        assertEquals(View.GONE, pic.findViewById(R.id.camera_error_text_view).getVisibility());
        Bitmap shown = ((TouchImageView) pic.findViewById(R.id.img)).getImageBitmap();
        assertEquals(photo.getWidth(), shown.getWidth());
        float k = photo.getWidth() / (float) PAGE_WIDTH;
        for (int i = 0; i < LINES.length; i++) {
            int changed = differing(shown, photo, (int) ((baseline(i) - 60) * k), (int) ((baseline(i) + 20) * k));
            // More than 500 changed pixels counts as redrawn; the line's text is the failure
            // message.
            assertEquals(LINES[i], i < 2, changed > 500);
        }
        // Rows above 70 px over the first baseline (0..130 at k = 1) must be untouched.
        assertEquals(0, differing(shown, photo, 0, (int) ((baseline(0) - 70) * k)));
        // From the third line's band down to the bottom (460 onward at k = 1), nothing may change:
        // the unreadable line and the rest of the page stay as photographed.
        assertEquals(0, differing(shown, photo, (int) ((baseline(2) - 60) * k), photo.getHeight()));
    }

    /**
     * Counts differing pixels in rows top up to bottom across a's width. top is clamped at 0 but
     * bottom is not, so bottom must not exceed either height and b must be at least as wide as a.
     */
    private static int differing(Bitmap a, Bitmap b, int top, int bottom) {
        int n = 0;
        for (int y = Math.max(0, top); y < bottom; y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                n += a.getPixel(x, y) != b.getPixel(x, y) ? 1 : 0;
            }
        }
        return n;
    }

    private static int baseline(int line) {
        return 200 + 160 * line;
    }

    /**
     * The page as the back camera's sensor sees it, turned a quarter to the left.
     */
    static byte[] sensorPicture() {
        Bitmap page = BitmapFactory.decodeByteArray(page(), 0, page().length);
        Matrix matrix = new Matrix();
        // A -90 degree turn is a quarter turn to the left, so the 600 by 800 page becomes 800 wide
        // and 600 tall, as a sensor mounted at 90 degrees delivers it.
        matrix.postRotate(-90);
        return jpeg(Bitmap.createBitmap(page, 0, 0, page.getWidth(), page.getHeight(), matrix, true));
    }

    /**
     * The page: dark blue lines on cream paper, as a JPEG.
     */
    static byte[] page() {
        // The page is 600 by 800 with ARGB pixels, so the anti-aliased text blends into the cream
        // background.
        Bitmap bitmap = Bitmap.createBitmap(PAGE_WIDTH, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(250, 246, 236));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(30, 40, 120));
        paint.setTextSize(64);
        for (int i = 0; i < LINES.length; i++) {
            // Each line starts 60 px from the left edge at its baseline.
            canvas.drawText(LINES[i], 60, baseline(i), paint);
        }
        return jpeg(bitmap);
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 loses detail, so the comparisons use the photo decoded from the file
        // rather than the bitmap drawn here.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * One touch event on the view, a pointer at each x, y pair; after an up the view's click
     * delay passes.
     */
    private static void touch(View view, int action, float... xy) throws InterruptedException {
        // One pointer per x, y pair; an odd trailing value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0..count-1 equal the pointer indices, which the POINTER_DOWN and
            // POINTER_UP index bits refer to.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Reset on every event so the throttle never drops a tap, whatever came before it.
        ReflectionHelpers.setStaticField(ActionThrottle.class, "lastTriggerTime", 0L);
        // Down time and event time are both now. The event uses metaState 0, buttonState 0,
        // precisions of 1, deviceId 0 and edgeFlags 0, with a touchscreen source so the view
        // treats it as a finger.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
        // Only a full ACTION_UP, not a POINTER_UP, advances both wall-clock and looper time by 700
        // ms. This is past the view's click delay, so a pending single-tap action runs before the
        // next event.
        if (action == MotionEvent.ACTION_UP) {
            Thread.sleep(700);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A tap some time after the last one: the screens ignore taps that follow each other closely.
     */
    private static void tap(View view) {
        // performClick skips touch handling. Zeroing the throttle's last trigger time lets the
        // click count even right after the previous one.
        ReflectionHelpers.setStaticField(ActionThrottle.class, "lastTriggerTime", 0L);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
