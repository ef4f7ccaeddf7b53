/*
 * Holds the app-wide ad switch read from remote config, builds a plain ad request, and offers
 * small helpers for dp conversion and logging.
 */
package adstatus;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.synelia.mxvideohdplayer.MyApplication;

import logging.Logger;

/** The ad on/off rule: ads show when the remote "remote_ad_on_off" value is set and not "0". */
public class AdsStatusHelper {
    public static final AdsStatusHelper instance = new AdsStatusHelper();

    public boolean shouldShowAd() {
        String value = MyApplication.getInstance().getConfigValue("remote_ad_on_off");
        return !value.trim().isEmpty() && !value.equals("0");
    }

    public AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 8 dp at density 2.75 gives 22 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void log(String message) {
        Logger.log(message);
    }
}
