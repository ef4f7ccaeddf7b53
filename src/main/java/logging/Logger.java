package logging;

import android.util.Log;

/** The ad layer's switch and log: banners set up and request ads only while it is enabled. */
public final class Logger {
    private static final String TAG = "Ads";
    public static boolean enabled = true;

    private Logger() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void log(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }
}
