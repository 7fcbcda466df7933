/*
 * Runs the app end to end under Robolectric with the shared StandInServer started. It launches the
 * package's launch intent, then steps the main looper in 50 ms slices, starting every activity and
 * service the app asks for, until 5 s pass with no new activity. Started services are created once
 * and kept in SERVICES; intents with no component go to answer, which grants permission requests.
 * Finally it prints the visible texts of the top screen and of any showing dialog and renders the
 * decor view into target/start.png.
 */
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command ({@code mvn -q test -Dtest=StartApp}): starts the stand-in server and points
 * ApiConfig at it, launches the app's LAUNCHER activity as a launcher would, starts each activity
 * (and service) the running app starts, prints the visible texts and writes target/start.png.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    /**
     * Keyed by component, so a second start of the same service reuses the created instance and
     * only delivers onStartCommand again.
     */
    private static final Map<ComponentName, Service> SERVICES = new HashMap<>();

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server on " + StandInServer.startShared());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());

        // Services started while the application was created are served before the first activity,
        // so any bind the activity makes finds a registered binder.
        serveStartedServices(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> top = start(launch);
        // Runs the main thread as time passes, in steps of 50 ms, and starts each activity the
        // app starts, until nothing new has been started for 5 s.
        long quiet = 0;
        while (quiet < 5000) {
            // The real sleep gives work on other threads time to progress alongside the simulated
            // clock.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            serveStartedServices(app);
            // The latest start comes out first; activities started together start in order.
            LinkedList<Intent> started = new LinkedList<>();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                started.addFirst(next);
            }
            if (started.isEmpty()) {
                // Only rounds with no new activity add to quiet; services started alone do not
                // reset it.
                quiet += 50;
                continue;
            }
            quiet = 0;
            for (Intent intent : started) {
                // An implicit intent names no class to build, so it goes to answer instead.
                if (intent.getComponent() == null) {
                    answer(app, top.get(), intent);
                    continue;
                }
                // Pause, start, then stop follows the system's order when one activity covers
                // another; the old one is destroyed only if it called finish.
                ActivityController<? extends Activity> previous = top.pause();
                top = start(intent);
                previous.stop();
                if (previous.get().isFinishing()) {
                    previous.destroy();
                }
            }
        }

        Activity screen = top.get();
        System.out.println("screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
        // getLatestDialog may return one already dismissed, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView());
        }

        View decor = screen.getWindow().getDecorView();
        // 1080 by 1920 pixels matches the configured 360 by 640 dp at xxhdpi, where one dp is
        // three pixels.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/start.png");
    }

    /**
     * The system's part for an intent meant for another app: the permission dialog is answered as
     * a person allowing the permissions would; anything else is only named.
     */
    private static void answer(Application app, Activity activity, Intent intent) {
        if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            System.out.println("not for this app: " + intent);
            return;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("permissions asked and allowed: " + Arrays.toString(request.requestedPermissions));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Every requested permission is reported as granted, matching the grants just made.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // Delivered straight to the activity, as the system would once the user answers.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Creates each service the app has started, as the system would, and answers later binds to
     * it with its binder.
     */
    private static void serveStartedServices(Application app) throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Service service = SERVICES.get(intent.getComponent());
            if (service == null) {
                // The class is loaded by name from the intent's component, so it must be a Service
                // subclass on the test classpath or asSubclass throws.
                Class<? extends Service> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                System.out.println("start service " + type.getName());
                service = Robolectric.buildService(type, intent).create().get();
                SERVICES.put(intent.getComponent(), service);
                shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
            }
            // The start id is the number of services created so far, not a per-service counter.
            service.onStartCommand(intent, 0, SERVICES.size());
        }
    }

    private static ActivityController<? extends Activity> start(Intent intent)
            throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("start " + type.getName());
        // setup runs create, start, postCreate, resume and visible in one go.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void print(View view) {
        // A view hidden itself, hidden by an ancestor or wholly off screen is skipped along with
        // its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
