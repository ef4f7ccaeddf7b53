package com.synelia.mxvideohdplayer.videoplayer.util.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import callback.PermissionCallback;

/** Asks for permissions and tells the callback whether all of them were granted. */
public final class PermissionRequester {
    private static final AtomicInteger nextKey = new AtomicInteger();

    private PermissionRequester() {
    }

    /**
     * Grants already held report at once; otherwise the system asks and the answer reaches the
     * callback. The rationale and options of the call form are not used.
     */
    public static void requestPermissions(Activity activity, String[] permissions, String rationale,
                                          Object options, PermissionCallback callback) {
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            callback.onPermissionGranted();
            return;
        }
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "permissions#" + nextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        callback.onPermissionGranted();
                    } else {
                        callback.onPermissionDenied();
                    }
                });
        launcher[0].launch(permissions);
    }
}
