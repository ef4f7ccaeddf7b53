/*
 * Reports whether the device has an active network by asking the connectivity service for its
 * active network info; the answer is true when there is one.
 */
package facebook.download;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtil {


    public static boolean isOnline(Context context)
    {
        ConnectivityManager cm = null;
        try {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        catch (Exception e) {
        }
        return cm.getActiveNetworkInfo() != null;
    }

}
