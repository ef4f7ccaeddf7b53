/*
 * Hosts a two-tab pager for pasting a Facebook link and browsing history, with top and bottom
 * banner ads and an interstitial ad on exit. onCreate binds views and loads ads. On API 23+ it
 * then waits for the storage permission result before setupContent builds the tabs; on older
 * versions it builds them at once. A Facebook link on the clipboard, checked during setup and on
 * every resume, selects the paste-link tab. Leaving by back or the toolbar goes through
 * onBackPressed, which may show the interstitial first and always ends in AllDownloaderActivity,
 * finishing this activity.
 */
package com.synelia.mxvideohdplayer.downloader.facebook.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.synelia.mxvideohdplayer.MyApplication;
import com.synelia.mxvideohdplayer.activity.AllDownloaderActivity;
import com.synelia.mxvideohdplayer.ads.CustomBanner;
import com.veltalio.xvideosave.R;

import videolist.CategoryPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import adstatus.AdsStatusHelper;
import app.facebook.FacebookLinkFragment;
import app.facebook.HistoryHelper;

public class FBMainActivity extends AppCompatActivity {
    public final String tag = "MainActivity";
    public int[] tabIcons = {
            R.drawable.home_white_24x24,
            R.drawable.video_collection_white_24x24,
            R.drawable.content_paste_white_24x24
    };
    public Context context;
    public ImageView facebookIcon;
    public TabLayout tabLayout;
    public String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public boolean isInitialized;
    public CategoryPagerAdapter pagerAdapter;
    /**
     * Static and public, so it outlives the activity instance; each onCreate rebinds it through
     * bindViews to the current layout's pager.
     */
    public static ViewPager viewPager;
    /**
     * Replaced with a new empty list on each setupContent call; the tabs themselves live in
     * pagerAdapter, not here.
     */
    public static List<Fragment> fragments;
    public Toolbar toolbar;

    public admanager.InterstitialAdManager interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws, so this call
        // has to stay first.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.fb_activity_main);

        context = this;
        isInitialized = false;
        loadBanners();
        bindViews();
        loadInterstitialAd();
        // Storage permissions are runtime permissions from API 23, asked for with request code
        // 200, which onRequestPermissionsResult matches. Earlier versions grant them at install,
        // so the tabs are built directly.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions, 200);
        } else {
            setupContent();
        }
    }

    private void setupContent() {
        setSupportActionBar(toolbar);
        try {
            checkClipboardLink();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set after setSupportActionBar so this listener replaces the one the action bar setup
        // installs, sending navigation through the same ad and downloader path as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts on API 24 and above; on older versions the tap does nothing. A null
                // launch intent means the app is not installed, so the website opens in a browser
                // instead.
                if (Build.VERSION.SDK_INT >= 24) {
                    try {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
                        if (intent == null) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/")));
                        } else {
                            startActivity(intent);
                        }
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Not Found Facebook", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // FEATURE_PROGRESS was requested in onCreate; this turns its indicator visible.
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        fragments = new ArrayList();
        // With only two tabs, a limit of 2 keeps both fragments alive while switching.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), this);
        pagerAdapter.addTab("Paste link", new FacebookLinkFragment());
        pagerAdapter.addTab("Facebook", new HistoryHelper());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Must follow setupWithViewPager, which rebuilds the tabs from the adapter and would drop
        // custom views set earlier.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(i));
        }
    }

    private void openDownloaderAfterAd() {
        openDownloader();
    }

    public final void bindViews() {
        facebookIcon = findViewById(R.id.ivfacebook);
        viewPager = findViewById(R.id.viewpager);
        tabLayout =  findViewById(R.id.tabs);
        toolbar = findViewById(R.id.toolbar);
    }

    // Switches to the paste-link tab when the clipboard holds a Facebook link.
    public final void checkClipboardLink() throws Exception {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
            ClipDescription clipDescription = clipboardManager.getPrimaryClipDescription();
            Objects.requireNonNull(clipDescription);
            if (clipDescription.hasMimeType("text/plain")) {
                ClipData clipData = clipboardManager.getPrimaryClip();
                Objects.requireNonNull(clipData);
                String clipboardData = clipData.getItemAt(0).getText().toString();
                if (clipboardData.matches("https://www.facebook.com/(.*)") && !clipboardData.trim().equals("")) {
                    tabLayout.setScrollPosition(0, 0.0f, true);
                    viewPager.setCurrentItem(0);
                }
            }
        }

    }

    /**
     * finish removes this activity from the back stack, so backing out of the downloader does not
     * return here.
     */
    public final void openDownloader() {
        Intent intent = new Intent(this, AllDownloaderActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Each banner gets its own set of three keys for its type, banner id and native id, so top and
     * bottom are set up separately.
     */
    public final void loadBanners() {
        ((CustomBanner) findViewById(R.id.customBannerTop)).initialize(
                this,
                "remote_video_list_banner_top_type",
                "remote_video_list_top_banner_id",
                "remote_video_list_top_native_id"
        );

        ((CustomBanner) findViewById(R.id.customBannerBottom)).initialize(
                this,
                "remote_video_list_banner_bottom_type",
                "remote_video_list_bottom_banner_id",
                "remote_video_list_bottom_native_id"
        );
    }

    public final void loadInterstitialAd() {
        interstitialAd = new admanager.InterstitialAdManager(this);
        interstitialAd.configure(
                "remote_facebook_inter_ad_on_off",
                "remote_facebook_inter_id"
        );
    }

    @Override
    public void onBackPressed() {
        // Counted on every back press, whether or not an ad is then shown.
        MyApplication.adCounter++;
        if (AdsStatusHelper.instance.shouldShowAd() && interstitialAd != null) {
            // The dismiss listener is registered before showAd so that closing the ad continues to
            // the downloader screen.
            interstitialAd.setDismissListener(this::openDownloaderAfterAd);
            interstitialAd.showAd();
        } else {
            openDownloader();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            // An empty result (request dismissed) or either permission refused leaves through
            // onBackPressed rather than building the tabs.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED
                    || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                onBackPressed();
            } else {
                setupContent();
            }
        }
    }

    @Override
    public void onResume() {
        // Runs after onCreate too, so the clipboard check also happens while the permission dialog
        // is still pending.
        super.onResume();

        try {
            checkClipboardLink();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
