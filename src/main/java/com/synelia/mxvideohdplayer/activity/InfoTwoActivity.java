/*
 * Second intro screen. Start leads to HomeActivity, after an interstitial when one is due, and the
 * privacy policy link opens a document in an external viewer. Both ad outcomes, closed and failed,
 * reach openHome through onInterstitialClosed. This screen is not finished on the way, so it stays
 * beneath the home screen.
 */
package com.synelia.mxvideohdplayer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.synelia.mxvideohdplayer.MyApplication;

import app.binding.InfoTwoBinding;

import admanager.InterstitialAdManager;

import adstatus.AdsStatusHelper;

public final class InfoTwoActivity extends AppCompatActivity {

    public InfoTwoBinding binding;

    /**
     * Null until setupInterstitialAd runs at the end of onCreate. Until then, Start goes straight
     * to openHome.
     */
    public InterstitialAdManager interstitialAd;

    public final void setClickListeners() {
        InfoTwoBinding binding = this.binding;

        binding.tvStart.setOnClickListener((view) -> {
            onStartButtonClick(this, view);
        });

        binding.tvPrivacyPolicy.setOnClickListener((view) -> {
            onPrivacyPolicyClick(this, view);
        });
    }

    public final void loadBanners() {

        InfoTwoBinding binding = this.binding;
        binding.customBannerTop.initialize(this,
                "remote_info_two_banner_top_type",
                "remote_info_two_top_banner_id",
                "remote_info_two_top_native_id");

        binding.customBannerBottom.initialize(this,
                "remote_info_two_banner_bottom_type",
                "remote_info_two_bottom_banner_id",
                "remote_info_two_bottom_native_id");
    }

    public final void setupInterstitialAd() {
        interstitialAd = new InterstitialAdManager(this);
        interstitialAd.configure("remote_info_two_activity_inter_ad_on_off",
                "remote_info_two_activity_inter_id");
        interstitialAd.setCallback(new InterstitialAdManager.InterstitialCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToShow() {
                InfoTwoActivity.onInterstitialClosed(InfoTwoActivity.this);
            }

            @Override
            public void onAdClosed() {
                InfoTwoActivity.onInterstitialClosed(InfoTwoActivity.this);
            }
        });
    }

    public static final void onInterstitialClosed(InfoTwoActivity activity) {
        activity.openHome();
    }

    /**
     * Counts the click, then either leaves the move to HomeActivity to the ad callback or makes it
     * now.
     */
    public static final void onStartButtonClick(InfoTwoActivity activity, View it) {
        MyApplication.clickCount++;
        if (AdsStatusHelper.instance.shouldShowAd() && activity.interstitialAd != null) {
            activity.interstitialAd.showAdOrProceed();
        } else {
            activity.openHome();
        }
    }

    /**
     * Opens the link without counting a click or showing an ad.
     */
    public static final void onPrivacyPolicyClick(InfoTwoActivity activity, View it) {
        activity.openDocumentLink();
    }

    /**
     * Finishing returns to the screen that started this one, with no ad.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, fullscreen window
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.binding = InfoTwoBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        // Listeners come before the ad manager. The null check in onStartButtonClick covers taps
        // made in between.
        setClickListeners();
        loadBanners();
        setupInterstitialAd();
    }

    /**
     * Hands an ACTION_VIEW intent for the fixed address to whichever app handles it. startActivity
     * throws ActivityNotFoundException if no app does.
     */
    public final void openDocumentLink() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://docs.example/document/pub"));
        this.startActivity(intent);
    }

    /**
     * Zero animation ids turn off the transition, as in InfoOneActivity.
     */
    public final void openHome() {
        this.startActivity((new Intent(this, HomeActivity.class)));
        this.overridePendingTransition(0, 0);
    }

}
