/*
 * Hosts two tabs, a link-paste download page and a list of downloads, in a ViewPager2 with ad
 * banners above and below. setupFragmentsAndToolbar must run before setupTabLayout, because the
 * pager adapter is built from the fragments list it fills. A storage-permission check is made at
 * creation, and the permission and activity-result callbacks show a rationale or settings dialog
 * while the permission is still missing. Back navigation bumps a shared counter, may show an
 * interstitial ad, and then opens AllDownloaderActivity and finishes this screen.
 */
package com.synelia.mxvideohdplayer.downloader.twitter.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import permission.PermissionHelper;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.synelia.mxvideohdplayer.MyApplication;
import com.synelia.mxvideohdplayer.activity.AllDownloaderActivity;
import com.synelia.mxvideohdplayer.ads.CustomBanner;
import com.veltalio.xvideosave.R;

import app.binding.TweetMainBinding;

import admanager.InterstitialAdManager;

import java.util.ArrayList;
import java.util.List;

import adstatus.AdsStatusHelper;

import adapter.TweetMainPagerAdapter;

import x9.DownloadListFragment;
import x9.TwitterDownloadFragment;

public class TweetMainActivity extends AppCompatActivity {


    public List<Fragment> fragments;
    /**
     * Indexed by tab position, so this order must match the order of fragments added in
     * setupFragmentsAndToolbar.
     */
    public final String[] tabTitles = new String[]{"Paste Link", "Download"};
    public PermissionHelper permissionHelper;
    public TweetMainBinding binding;
    public InterstitialAdManager interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TweetMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        loadBanners();
        setupFragmentsAndToolbar();
        setupTabLayout();
        loadInterstitialAd();
    }

    public final void loadBanners() {
        CustomBanner customBannerTop = findViewById(R.id.customBannerTop);
        customBannerTop.initialize(
                this,
                "remote_video_list_banner_top_type",
                "remote_video_list_top_banner_id",
                "remote_video_list_top_native_id"
        );


        CustomBanner customBannerBottom = findViewById(R.id.customBannerBottom);
        customBannerBottom.initialize(
                this,
                "remote_video_list_banner_bottom_type",
                "remote_video_list_bottom_banner_id",
                "remote_video_list_bottom_native_id"
        );
    }


    private void setupFragmentsAndToolbar() {

        fragments = new ArrayList<>();
        fragments.add(TwitterDownloadFragment.newInstance());
        fragments.add(DownloadListFragment.newInstance());

        permissionHelper = new PermissionHelper();
        // Permissions are requested only when not already held; the outcome arrives in
        // onRequestPermissionsResult.
        if (!permissionHelper.hasPermissions(this))
            permissionHelper.requestPermissions(this);

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    public final void setupTabLayout() {
        TweetMainPagerAdapter adapter = new TweetMainPagerAdapter(this, fragments);
        binding.vpHome.setAdapter(adapter);
        // The mediator creates no tabs until attach() is called at the end of this statement.
        new TabLayoutMediator(binding.tabHome, binding.vpHome, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // Each tab gets its own inflated custom view, with its label taken from tabTitles
                // at that tab's position.
                View view = LayoutInflater.from(TweetMainActivity.this).inflate(R.layout.whatsapp_category_items, null);

                TextView tvName = view.findViewById(R.id.tvThemeName);
                tvName.setText(tabTitles[position]);
                tab.setCustomView(view);
            }
        }).attach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on return from the settings screen; if the permission is still missing, the
        // settings dialog is shown again, so the user keeps being sent back until it is granted.
        if (requestCode == PermissionHelper.SETTINGS_REQUEST_CODE) {
            if (!permissionHelper.hasPermissions(TweetMainActivity.this))
                permissionHelper.showSettingsDialog(TweetMainActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionHelper.REQUEST_CODE) {
            if (!permissionHelper.hasPermissions(TweetMainActivity.this)) {
                // When the system says a rationale may be shown, the rationale dialog appears;
                // otherwise the settings dialog is shown instead, since a direct request would not
                // be offered again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(TweetMainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    permissionHelper.showRationaleDialog(TweetMainActivity.this);
                else if (!ActivityCompat.shouldShowRequestPermissionRationale(TweetMainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    permissionHelper.showSettingsDialog(TweetMainActivity.this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Counted on every back press, whether or not an ad is then shown.
        MyApplication.backPressCount++;

        // When an ad is shown, leaving is deferred to its dismiss listener and the return stops
        // openAllDownloader from also running now; with no ad manager or no ad due, the screen is
        // left at once.
        if (AdsStatusHelper.instance.shouldShowAd()) {
            if (interstitialAd != null) {
                interstitialAd.setDismissListener(() -> navigateBackToMain());
                interstitialAd.showAd();
                return;
            }
        }
        openAllDownloader();
    }

    private void navigateBackToMain() {
        openAllDownloader();
    }

    public final void openAllDownloader() {
        Intent intent = new Intent(TweetMainActivity.this, AllDownloaderActivity.class);
        startActivity(intent);
        // Finishing removes this screen, so going back from AllDownloaderActivity does not return
        // here.
        finish();
    }

    public final void loadInterstitialAd() {
        interstitialAd = new InterstitialAdManager(this);
        interstitialAd.configure(
                "remote_twitter_inter_ad_on_off",
                "remote_twitter_inter_id"
        );
    }

}
