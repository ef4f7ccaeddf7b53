/*
 * Shows the given message as a short toast over the activity.
 */
package ba;

import android.app.Activity;
import android.widget.Toast;

public class MessageHelper {
    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
