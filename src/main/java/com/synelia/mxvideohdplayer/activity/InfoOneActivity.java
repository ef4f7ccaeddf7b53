/*
 * First of two intro screens. Its Next button leads to InfoTwoActivity, first showing an
 * interstitial when the ad helper says one is due. The callback from setupInterstitialAd opens the
 * next screen both when the ad closes and when it fails to show, so the user moves on either way.
 * This screen is not finished when moving on, so back from the second screen returns here.
 */
package com.synelia.mxvideohdplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.synelia.mxvideohdplayer.MyApplication;

import app.binding.InfoOneBinding;

import admanager.InterstitialAdManager;

import adstatus.AdsStatusHelper;

public final class InfoOneActivity extends AppCompatActivity {

    public InfoOneBinding binding;

    /**
     * Null until setupInterstitialAd runs as the last step of onCreate. Until then, Next goes
     * straight to openInfoTwo.
     */
    public InterstitialAdManager interstitialAd;

    public final void setClickListeners() {
        InfoOneBinding binding = this.binding;

        binding.TvBtnNext.setOnClickListener((view) -> {
            onNextButtonClick(this, view);
        });
    }

    public final void loadBanners() {

        InfoOneBinding binding = this.binding;

        binding.customBannerTop.initialize(this,
                "remote_info_one_banner_top_type",
                "remote_info_one_top_banner_id",
                "remote_info_one_top_native_id");

        binding.customBannerBottom.initialize(this, "remote_info_one_banner_bottom_type",
                "remote_info_one_bottom_banner_id",
                "remote_info_one_bottom_native_id");
    }

    public final void setupInterstitialAd() {
        interstitialAd = new InterstitialAdManager(this);
        interstitialAd.configure("remote_info_one_activity_inter_ad_on_off", "remote_info_one_activity_inter_id");
        interstitialAd.setCallback(new InterstitialAdManager.InterstitialCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToShow() {
                InfoOneActivity.onInterstitialClosed(InfoOneActivity.this);
            }

            @Override
            public void onAdClosed() {
                InfoOneActivity.onInterstitialClosed(InfoOneActivity.this);
            }
        });
    }

    public static final void onInterstitialClosed(InfoOneActivity activity) {
        activity.openInfoTwo();
    }

    /**
     * Counts the click, then either leaves navigation to the ad callback or opens the next screen
     * now.
     */
    public static final void onNextButtonClick(InfoOneActivity activity, View it) {
        MyApplication.clickCount++;
        if (AdsStatusHelper.instance.shouldShowAd() && activity.interstitialAd != null) {
            activity.interstitialAd.showAdOrProceed();
        } else {
            activity.openInfoTwo();
        }
    }


    /**
     * Finishes directly, with no ad and no click counted.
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
        this.binding = InfoOneBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        // Listeners are attached before the ad manager exists. The null check in onNextButtonClick
        // covers that gap.
        this.setClickListeners();
        this.loadBanners();
        this.setupInterstitialAd();
    }

    /**
     * Passing zero for both animations turns off the transition, so the next screen appears
     * without animation.
     */
    public final void openInfoTwo() {
        this.startActivity((new Intent(this, InfoTwoActivity.class)));
        this.overridePendingTransition(0, 0);
    }

}
