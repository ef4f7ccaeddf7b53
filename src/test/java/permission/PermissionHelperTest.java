/*
 * Checks two permission paths under Robolectric. PermissionHelper asks for read and write storage
 * with request code 10000 and reports whether both are held. PermissionRequester reports its
 * outcome through a PermissionCallback that records "granted" or "denied" in outcomes. Grants are
 * made on the application's shadow, and the permission checks that follow see them.
 */
package permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import com.synelia.mxvideohdplayer.videoplayer.util.permissions.PermissionRequester;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import callback.PermissionCallback;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final List<String> outcomes = new ArrayList<>();
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onPermissionGranted() {
            outcomes.add("granted");
        }

        @Override
        public void onPermissionDenied() {
            outcomes.add("denied");
        }
    };

    @Test
    public void helperAsksWithItsRequestCode() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PermissionHelper helper = new PermissionHelper();
        // A freshly built activity holds neither storage permission.
        assertFalse(helper.hasPermissions(activity));
        helper.requestPermissions(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10000, request.requestCode);
        // The order matters: read first, then write.
        assertArrayEquals(STORAGE, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        assertTrue(helper.hasPermissions(activity));
    }

    @Test
    public void requesterReportsGrantAtOnceAndDenialAfterAsking() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PermissionRequester.requestPermissions(activity, STORAGE, null, null, callback);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The permissions are not yet held, so nothing is reported until a result arrives.
        assertTrue(outcomes.isEmpty());
        // The result is fed back by hand, with read granted and write denied; a single denial is
        // enough for "denied".
        activity.onRequestPermissionsResult(request.requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("denied"), outcomes);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        PermissionRequester.requestPermissions(activity, STORAGE, null, null, callback);
        // With both permissions already held, the second call reports "granted" at once, before
        // any request result.
        assertEquals(List.of("denied", "granted"), outcomes);
    }
}
