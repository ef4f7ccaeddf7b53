/*
 * Loads one interstitial ad per configure call when both the global ad switch and the given remote
 * on/off key allow it, and holds it until it is shown. showAdOrProceed and showAd both go through
 * show, which displays the held ad or, when none has loaded, runs the caller's next step at once.
 * A shown ad is cleared from the field before display, and a new one is loaded after it is
 * dismissed, so a later call can show again. The callback and the dismiss listener are read only
 * when they fire, so they may be set before or after configure.
 */
package admanager;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.synelia.mxvideohdplayer.MyApplication;

import adstatus.AdsStatusHelper;

/**
 * Loads one interstitial when its remote on/off key is on. When no ad is ready the caller's next
 * step runs at once: showAdOrProceed goes on through the callback, showAd through the dismiss
 * listener.
 */
public class InterstitialAdManager {

    public interface InterstitialCallback {
        void onAdLoaded();

        void onAdFailedToShow();

        void onAdClosed();
    }

    public interface OnAdDismissed {
        void onAdDismissed();
    }

    private final Activity activity;
    private String adIdKey;
    private InterstitialAd interstitialAd;
    private InterstitialCallback callback;
    private OnAdDismissed dismissListener;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
    }

    public void configure(String onOffKey, String adIdKey) {
        this.adIdKey = adIdKey;
        String onOff = MyApplication.getInstance().getConfigValue(onOffKey);
        // Loads only when the global switch is on and this screen's key is neither empty nor "0";
        // otherwise no ad is ever held and every show call goes straight to its not-shown step.
        if (AdsStatusHelper.instance.shouldShowAd() && !onOff.isEmpty() && !onOff.equals("0")) {
            loadAd();
        }
    }

    private void loadAd() {
        String adId = MyApplication.getInstance().getConfigValue(adIdKey);
        InterstitialAd.load(activity, adId, AdsStatusHelper.instance.getAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                // Only reports that an ad is ready; nothing is shown here.
                if (callback != null) callback.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                // A failed load leaves no ad, so later show calls run their not-shown step; no
                // retry is made here.
                interstitialAd = null;
                AdsStatusHelper.log("interstitial failed to load: " + error.getMessage());
            }
        });
    }

    public void setCallback(InterstitialCallback callback) {
        this.callback = callback;
    }

    public void setDismissListener(OnAdDismissed dismissListener) {
        this.dismissListener = dismissListener;
    }

    /** Shows the ad if one is ready; the callback's onAdClosed or onAdFailedToShow goes on. */
    public void showAdOrProceed() {
        show(() -> {
            if (callback != null) callback.onAdClosed();
        }, () -> {
            if (callback != null) callback.onAdFailedToShow();
        });
    }

    /** Shows the ad if one is ready; the dismiss listener goes on either way. */
    public void showAd() {
        Runnable next = () -> {
            if (dismissListener != null) dismissListener.onAdDismissed();
        };
        show(next, next);
    }

    private void show(Runnable onClosed, Runnable onNotShown) {
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            onNotShown.run();
            return;
        }
        // Cleared before showing so the same ad cannot be shown twice.
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                onClosed.run();
                // A replacement is loaded only after a dismissal, not after a failure to show.
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError error) {
                onNotShown.run();
            }
        });
        ad.show(activity);
    }
}
