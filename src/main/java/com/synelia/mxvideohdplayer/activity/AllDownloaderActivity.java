/*
 * Shows a menu of four downloader screens and routes a tap to one of them, sometimes through an
 * interstitial ad first. Each button handler stores a target number in selectedTarget and bumps
 * the shared click counter. It then either asks the ad manager for an ad or navigates at once.
 * When the ad closes or fails to show, the callback set in setupInterstitialAd reads the stored
 * target and navigates. Back presses follow the same ad pattern but finish the activity. onCreate
 * builds the ad manager before attaching listeners, because the handlers read interstitialAd.
 */
package com.synelia.mxvideohdplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.synelia.mxvideohdplayer.MyApplication;
import com.synelia.mxvideohdplayer.downloader.facebook.activity.FBMainActivity;
import com.synelia.mxvideohdplayer.downloader.insatgram.activity.MainActivitySaverInstagram;
import com.synelia.mxvideohdplayer.downloader.twitter.activity.TweetMainActivity;
import com.synelia.mxvideohdplayer.downloader.whtsapp.activity.WhtsappStatusMainActivity;

import app.binding.AllDownloaderBinding;

import admanager.InterstitialAdManager;

import adstatus.AdsStatusHelper;

public final class AllDownloaderActivity extends AppCompatActivity {

    public AllDownloaderBinding binding;
    /**
     * Target chosen by the last tap, 1 to 4, each matching one case in openSelectedTarget. It is 0
     * until a button is tapped, and openSelectedTarget ignores that value.
     */
    public int selectedTarget;
    /**
     * Null until setupInterstitialAd runs in onCreate. The handlers skip the ad whenever it is
     * null.
     */
    public InterstitialAdManager interstitialAd;

    public final AllDownloaderBinding getBinding() {
        return binding;
    }

    public final void setBinding(AllDownloaderBinding binding) {
        this.binding = binding;
    }

    public final void closeActivity() {
        this.finish();
    }

    /**
     * Static bridge used by the back-press dismiss listener, so that finishing after an ad goes
     * through closeActivity.
     */
    public static final void finishAfterAd(AllDownloaderActivity activity) {
        activity.closeActivity();
    }

    public static final void onBackButtonClick(AllDownloaderActivity activity, View v) {
        activity.onBackPressed();
    }

    /**
     * The target is stored before the ad is requested because navigation may happen later in the
     * ad callback. That callback has no other way to know which button was tapped. For example, a
     * tap here sets 1, and after the ad closes openSelectedTarget starts WhtsappStatusMainActivity
     * and finishes this screen.
     */
    public static final void onWhatsAppButtonClick(AllDownloaderActivity activity, View v) {
        activity.selectedTarget = 1;
        MyApplication.clickCount++;
        if (AdsStatusHelper.instance.shouldShowAd() && activity.interstitialAd != null) {
            activity.interstitialAd.showAdOrProceed();
        } else {
            activity.openSelectedTarget();
        }
    }

    /**
     * Same flow as onWhatsAppButtonClick with target 2, which openSelectedTarget maps to
     * MainActivitySaverInstagram.
     */
    public static final void onInstagramButtonClick(AllDownloaderActivity activity, View v) {
        activity.selectedTarget = 2;
        MyApplication.clickCount++;
        if (AdsStatusHelper.instance.shouldShowAd() && activity.interstitialAd != null) {
            activity.interstitialAd.showAdOrProceed();
        } else {
            activity.openSelectedTarget();
        }
    }

    /**
     * Same flow with target 3, which openSelectedTarget maps to FBMainActivity.
     */
    public static final void onFacebookButtonClick(AllDownloaderActivity activity, View v) {
        activity.selectedTarget = 3;
        MyApplication.clickCount++;
        if (AdsStatusHelper.instance.shouldShowAd() && activity.interstitialAd != null) {
            activity.interstitialAd.showAdOrProceed();
        } else {
            activity.openSelectedTarget();
        }
    }

    /**
     * Same flow with target 4, which openSelectedTarget maps to TweetMainActivity.
     */
    public static final void onTwitterButtonClick(AllDownloaderActivity activity, View v) {
        activity.selectedTarget = 4;
        MyApplication.clickCount++;
        if (AdsStatusHelper.instance.shouldShowAd() && activity.interstitialAd != null) {
            activity.interstitialAd.showAdOrProceed();
        } else {
            activity.openSelectedTarget();
        }
    }

    /**
     * Wires the toolbar navigation icon to the back-press path and each row to its handler. It
     * reads the binding field, so it must run after onCreate has inflated it.
     */
    public final void setupClickListeners() {

        AllDownloaderBinding  binding = this.binding;


        binding.toolbar.setNavigationOnClickListener((view) -> {
            onBackButtonClick(this, view);

        });

        binding.llWhatsApp.setOnClickListener((view) -> {
            onWhatsAppButtonClick(this, view);
        });

        binding.llInstagram.setOnClickListener((view) -> {
            onInstagramButtonClick(this, view);
        });

        binding.llFacebook.setOnClickListener((view) -> {
            onFacebookButtonClick(this, view);
        });

        binding.llTwitter.setOnClickListener((view) -> {
            onTwitterButtonClick(this, view);
        });

    }

    /**
     * Each banner view receives three string keys: type, banner id and native id. The top, center
     * and bottom slots each get their own set.
     */
    public final void loadBanners() {

        AllDownloaderBinding binding = this.binding;


        binding.customBannerTop.initialize(this, "remote_all_downloader_top_banner_type", "remote_all_downloader_top_banner_id", "remote_all_downloader_top_native_id");
        binding.customBannerCenter.initialize(this, "remote_all_downloader_activity_banner_center_type", "remote_all_downloader_center_banner_id", "remote_all_downloader_center_native_id");
        binding.customBannerBottom.initialize(this, "remote_all_downloader_bottom_banner_type", "remote_all_downloader_bottom_banner_id", "remote_all_downloader_bottom_native_id");
    }

    /**
     * The dismiss listener is set just before showAd, so the activity finishes only after the ad
     * is dismissed. With no ad due, or no manager yet, it finishes at once. It closes through
     * finish rather than super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        MyApplication.clickCount++;
        if (AdsStatusHelper.instance.shouldShowAd() && interstitialAd != null) {
            interstitialAd.setDismissListener(new InterstitialAdManager.OnAdDismissed() {
                @Override
                public void onAdDismissed() {
                    AllDownloaderActivity.finishAfterAd(AllDownloaderActivity.this);
                }
            });
            interstitialAd.showAd();
        } else {
            closeActivity();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AllDownloaderBinding inflated = AllDownloaderBinding.inflate(this.getLayoutInflater());
        this.setBinding(inflated);
        this.setContentView(this.getBinding().getRoot());

        // The ad manager is created before listeners are attached, so any tap handled afterwards
        // finds interstitialAd set.
        this.setupInterstitialAd();
        this.loadBanners();
        this.setupClickListeners();
    }

    /**
     * Both onAdClosed and onAdFailedToShow continue to the stored target, so a failed ad still
     * navigates. onAdLoaded does nothing.
     */
    public final void setupInterstitialAd() {
        interstitialAd = new InterstitialAdManager(this);
        interstitialAd.configure("remote_all_downloader_inter_ad_on_off", "remote_all_downloader_inter_id");
        interstitialAd.setCallback(new InterstitialAdManager.InterstitialCallback() {
            @Override
            public void onAdClosed() {
                AllDownloaderActivity.this.openSelectedTarget();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToShow() {
                AllDownloaderActivity.this.openSelectedTarget();
            }
        });
    }

    /**
     * Starts the activity for selectedTarget and finishes this one, so going back from a
     * downloader skips this menu. Any value outside 1 to 4, such as the initial 0, does nothing
     * and leaves this screen open.
     */
    public final void openSelectedTarget() {


        switch (selectedTarget) {
            case 1:
                startActivity(new Intent(AllDownloaderActivity.this, WhtsappStatusMainActivity.class));
                this.finish();
                return;
            case 2:
                startActivity(new Intent(AllDownloaderActivity.this, MainActivitySaverInstagram.class));
                this.finish();
                return;
            case 3:
                startActivity(new Intent(AllDownloaderActivity.this, FBMainActivity.class));
                this.finish();
                return;
            case 4:
                startActivity(new Intent(AllDownloaderActivity.this, TweetMainActivity.class));
                this.finish();
                return;
            default:
                return;
        }
    }


}
