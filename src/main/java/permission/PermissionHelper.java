/*
 * Checks, requests and recovers the two storage permissions for an Activity. The activity's
 * onRequestPermissionsResult must match REQUEST_CODE to see the answer. After a denial, the caller
 * picks one of the two dialogs: one asks again, the other opens the settings page, whose return
 * reaches onActivityResult.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veltalio.xvideosave.R;

/**
 * Storage permission: asks with request code 10000; after a denial it explains (rationale) or
 * sends the user to the app's settings page with request code 10001.
 */
public class PermissionHelper {
    public static final int REQUEST_CODE = 10000;
    public static final int SETTINGS_REQUEST_CODE = 10001;
    /**
     * Both permissions are requested together, so a permission result lists them in this order.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public boolean hasPermissions(Activity activity) {
        // Returns false on the first permission not granted, so having only read still counts as
        // missing.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
    }

    /**
     * The dialog cannot be cancelled, so the user must press a button. Allow asks again through
     * requestPermissions, and Cancel only closes the dialog.
     */
    public void showRationaleDialog(Activity activity) {
        new AlertDialog.Builder(activity, R.style.AppAlertDialog)
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_rationale)
                .setCancelable(false)
                .setPositiveButton(R.string.permission_allow, (dialog, which) -> requestPermissions(activity))
                .setNegativeButton(R.string.permission_cancel, null)
                .show();
    }

    public void showSettingsDialog(Activity activity) {
        new AlertDialog.Builder(activity, R.style.AppAlertDialog)
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_settings)
                .setCancelable(false)
                .setPositiveButton(R.string.permission_open_settings, (dialog, which) -> {
                    // The package Uri points the app details screen at this app.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    // When the user comes back, onActivityResult gets SETTINGS_REQUEST_CODE, and
                    // hasPermissions can be checked again there.
                    activity.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
                })
                .setNegativeButton(R.string.permission_cancel, null)
                .show();
    }
}
