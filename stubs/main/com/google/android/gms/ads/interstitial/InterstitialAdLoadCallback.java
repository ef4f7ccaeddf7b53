/*
 * Stand-in for the Google Mobile Ads SDK (not served by the registries here). An ad service is not
 * rebuilt: every load reports the failure the SDK reports when there is no ad (code 3, "No fill.").
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
    void deliverNoFill() {
        LoadAdError.post(() -> onAdFailedToLoad(LoadAdError.noFill()));
    }
}
