package com.synelia.mxvideohdplayer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.synelia.mxvideohdplayer.MyApplication;

import app.binding.InfoTwoBinding;

import admanager.InterstitialAdManager;

import adstatus.AdsStatusHelper;

/**
 * Second intro screen. Start opens HomeActivity, behind an interstitial when ads are enabled. The
 * privacy title opens an external link without an ad.
 */
public final class InfoTwoActivity extends AppCompatActivity {

    public InfoTwoBinding binding;

    public InterstitialAdManager interstitialAd;

    public final void setClickListeners() {
        InfoTwoBinding binding = this.binding;

        binding.tvStart.setOnClickListener((view) -> {
            onFirstButtonClick(this, view);
        });

        InfoTwoBinding binding2 = this.binding;

        binding2.tvPrivacyPolicy.setOnClickListener((view) -> {
            onSecondButtonClick(this, view);
        });
    }

    public final void loadBanners() {

        InfoTwoBinding binding = this.binding;
        binding.customBannerTop.initialize(this,
                "remote_info_two_banner_top_type",
                "remote_info_two_top_banner_id",
                "remote_info_two_top_native_id");

        InfoTwoBinding binding2 = this.binding;

        binding2.customBannerBottom.initialize(this,
                "remote_info_two_banner_bottom_type",
                "remote_info_two_bottom_banner_id",
                "remote_info_two_bottom_native_id");
    }

    public final void setupInterstitialAd() {
        interstitialAd = new InterstitialAdManager(this);
        InterstitialAdManager adManager = interstitialAd;
        adManager.configure("remote_info_two_activity_inter_ad_on_off",
                "remote_info_two_activity_inter_id");
        adManager = interstitialAd;
        adManager.setCallback(new InterstitialAdManager.InterstitialCallback() {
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

    /**
     * Reached both when the ad closes and when it fails to show, so Home opens either way.
     */
    public static final void onInterstitialClosed(InfoTwoActivity activity) {
        activity.openHome();
    }

    public static final void onFirstButtonClick(InfoTwoActivity activity, View it) {
        // Counted on every tap, whether or not an ad is shown.
        MyApplication.clickCount++;
        if (AdsStatusHelper.instance.shouldShowAd() && activity.interstitialAd != null) {
            InterstitialAdManager adManager = activity.interstitialAd;
            adManager.showAdOrProceed();
        } else {
            activity.openHome();
        }
    }

    /**
     * This link is not counted and shows no ad.
     */
    public static final void onSecondButtonClick(InfoTwoActivity activity, View it) {
        activity.openDocumentLink();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, fullscreen window
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        // Window features must be requested before setContentView, so inflating and setting the
        // content come after them.
        InfoTwoBinding binding = InfoTwoBinding.inflate(this.getLayoutInflater());
        this.binding = binding;
        InfoTwoBinding currentBinding = this.binding;
        this.setContentView(currentBinding.getRoot());
        setClickListeners();
        loadBanners();
        setupInterstitialAd();
    }

    public final void openDocumentLink() {
        // Hands the URL to whichever app handles ACTION_VIEW for it.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://docs.example/document/pub"));
        this.startActivity(intent);
    }

    /**
     * Neither intro screen is finished, so both stay on the back stack beneath Home. Passing 0, 0
     * turns off the transition animation.
     */
    public final void openHome() {
        this.startActivity((new Intent(this, HomeActivity.class)));
        this.overridePendingTransition(0, 0);
    }

}
