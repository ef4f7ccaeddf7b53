/*
 * Stand-in for the Google Mobile Ads SDK (not served by the registries here). An ad service is not
 * rebuilt: every load reports the failure the SDK reports when there is no ad (code 3, "No fill.").
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
