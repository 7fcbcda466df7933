/*
 * Checks PermissionUtils on a Robolectric activity: the self-permission check passes only once
 * both permissions are granted, and the result check passes only when every result is
 * PERMISSION_GRANTED.
 */
package permissions.dispatcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void grantedOnlyWhenEveryPermissionIsHeldAndEveryResultGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // Granting only CAMERA first must make the check over both fail. Granting RECORD_AUDIO
        // next makes it pass, so every listed permission is required, not just one.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(PermissionUtils.hasSelfPermissions(activity, both));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(PermissionUtils.hasSelfPermissions(activity, both));

        assertTrue(PermissionUtils.verifyPermissions(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED));
        // A single denied result among granted ones makes the whole answer false.
        assertFalse(PermissionUtils.verifyPermissions(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED));
        // A cancelled request gives no results and counts as denied.
        assertFalse(PermissionUtils.verifyPermissions());
        // No rationale to show: the dispatchers take the "never ask again" branch.
        assertFalse(PermissionUtils.shouldShowRequestPermissionRationale(activity, both));
    }
}
