/*
 * Main menu that leads to the video folder list, the downloader menu or settings, with storage
 * permission checks and interstitial ads along the way. A tap records the row's view id in
 * clickedViewId. If an ad is due, the ad callback later calls navigateToClickedTarget; otherwise
 * navigation happens at once. Permissions are requested on create through PermissionRequester and
 * checked again through PermissionHelper before the player or downloader opens. After the system
 * prompt they are handled in onRequestPermissionsResult. The ad manager and banners are rebuilt on
 * every onResume rather than in onCreate, and back shows an exit dialog, after an ad when one is
 * due.
 */
package com.synelia.mxvideohdplayer.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import permission.PermissionHelper;

import com.synelia.mxvideohdplayer.MyApplication;
import com.synelia.mxvideohdplayer.ads.CustomBanner;
import com.synelia.mxvideohdplayer.ads.CustomLargeBanner;
import com.synelia.mxvideohdplayer.videoplayer.activity.VideoFolderListActivity;
import com.synelia.mxvideohdplayer.videoplayer.util.permissions.PermissionRequester;
import com.veltalio.xvideosave.R;

import androidx.core.app.ActivityCompat;

import admanager.InterstitialAdManager;

import adstatus.AdsStatusHelper;

import callback.PermissionCallback;

import dialog.ExitDialogManager;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    public LinearLayout playVideoLayout, videoDownloaderLayout, settingLayout;

    public Toolbar toolbar;
    /**
     * Id of the last tapped menu row. It is 0 until the first tap, so navigateToClickedTarget does
     * nothing before then.
     */
    public int clickedViewId;
    /**
     * Replaced with a new manager on each onResume. Before the first onResume it is null, and taps
     * and back presses then skip the ad.
     */
    public InterstitialAdManager interstitialAd;
    public PermissionHelper permissionManager;
    /**
     * Passed to PermissionRequester in onCreate. The later checks go through
     * PermissionHelper.hasPermissions instead of this array.
     */
    public String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS
    };


    /**
     * The activity itself listens for all three rows, and onClick tells them apart by view id.
     * Must run after bindViews has filled the fields.
     */
    public final void setClickListeners() {
        playVideoLayout.setOnClickListener(this);
        videoDownloaderLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
    }

    public final void bindViews() {
        playVideoLayout = findViewById(R.id.llPlayVideo);
        videoDownloaderLayout = findViewById(R.id.llVideoDownloader);
        settingLayout = findViewById(R.id.llSetting);
        toolbar = findViewById(R.id.tbMain);
    }

    /**
     * The title is cleared so the toolbar shows no text once it becomes the action bar.
     */
    private void setupToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    public final void showExitDialog() {
        ExitDialogManager.getInstance().show(getSupportFragmentManager(), ExitDialogManager.TAG);
    }


    public final void openSettings() {
        startActivity(new Intent(HomeActivity.this, SettingActivity.class));
    }


    /**
     * Opens this app's page in system settings, addressed by the "package:" scheme plus the
     * package name, so the user can grant permissions by hand. It is started for a result with
     * request code 111.
     */
    public final void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 111);
    }

    /**
     * Static bridge used by the settings button in showPermissionDialog.
     */
    public static void launchAppSettings(HomeActivity activity) {
        activity.openAppSettings();
    }

    /**
     * Without permissions it only requests them and returns. onRequestPermissionsResult does not
     * reopen the downloader, so the user must tap again after granting.
     */
    public final void openVideoDownloader() {
        if (!permissionManager.hasPermissions(HomeActivity.this)) {
            permissionManager.requestPermissions(HomeActivity.this);
            return;
        }
        startActivity(new Intent(HomeActivity.this, AllDownloaderActivity.class));
    }

    /**
     * Same permission guard as openVideoDownloader, placed before the folder list.
     */
    public final void openVideoPlayer() {
        if (!permissionManager.hasPermissions(HomeActivity.this)) {
            permissionManager.requestPermissions(HomeActivity.this);
            return;
        }
        startActivity(new Intent(HomeActivity.this, VideoFolderListActivity.class));
    }

    /**
     * These banners are looked up with findViewById rather than a binding, and the center one is a
     * CustomLargeBanner. Because onResume calls this, they are initialized again each time the
     * screen returns.
     */
    public final void loadBanners() {
        CustomBanner topBanner = findViewById(R.id.customBannerTop);
        topBanner.initialize(
                this,
                "remote_home_activity_banner_top_type",
                "remote_home_activity_top_banner_id",
                "remote_home_activity_top_native_id"
        );
        CustomLargeBanner centerBanner = findViewById(R.id.customBannerCenter);
        centerBanner.initialize(
                this,
                "remote_home_activity_banner_center_type",
                "remote_home_activity_center_banner_id",
                "remote_home_activity_center_native_id"
        );
        CustomBanner bottomBanner = findViewById(R.id.customBannerBottom);
        bottomBanner.initialize(
                this,
                "remote_home_activity_banner_bottom_type",
                "remote_home_activity_bottom_banner_id",
                "remote_home_activity_bottom_native_id"
        );
    }

    /**
     * When an ad is due, the exit dialog is opened from the dismiss listener after the ad. Unlike
     * a row tap, this path does not increment clickCount.
     */
    @Override
    public void onBackPressed() {
        if (AdsStatusHelper.instance.shouldShowAd() && interstitialAd != null) {
            interstitialAd.setDismissListener(this::showExitDialog);
            interstitialAd.showAd();
        } else {
            showExitDialog();
        }
    }


    /**
     * Each branch stores the id, counts the click, and then either requests an ad, leaving
     * navigation to the ad callback, or navigates now. Play video calls openVideoPlayer directly,
     * while the other two go through navigateToClickedTarget. Both paths reach the same method for
     * that id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llPlayVideo) {
            clickedViewId = R.id.llPlayVideo;
            MyApplication.clickCount++;

            if (AdsStatusHelper.instance.shouldShowAd() && interstitialAd != null) {
                interstitialAd.showAdOrProceed();
            } else {
                openVideoPlayer();
            }

        } else if (id == R.id.llVideoDownloader) {
            clickedViewId = R.id.llVideoDownloader;
            MyApplication.clickCount++;

            if (AdsStatusHelper.instance.shouldShowAd() && interstitialAd != null) {
                interstitialAd.showAdOrProceed();
            } else {
                navigateToClickedTarget();
            }

        } else if (id == R.id.llSetting) {
            clickedViewId = R.id.llSetting;
            MyApplication.clickCount++;

            if (AdsStatusHelper.instance.shouldShowAd() && interstitialAd != null) {
                interstitialAd.showAdOrProceed();
            } else {
                navigateToClickedTarget();
            }

        }
    }

    /**
     * Both the closed and failed callbacks continue through onInterstitialClosed, so the user
     * reaches the tapped screen whether or not the ad shows.
     */
    public final void setupInterstitialAd() {
        interstitialAd = new InterstitialAdManager(this);
        interstitialAd.configure("remote_home_inter_ad_on_off",
                "remote_home_inter_id"
        );
        interstitialAd.setCallback(new InterstitialAdManager.InterstitialCallback() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToShow() {

                HomeActivity.onInterstitialClosed(HomeActivity.this);
            }

            @Override
            public void onAdClosed() {

                HomeActivity.onInterstitialClosed(HomeActivity.this);
            }
        });
    }

    public static void onInterstitialClosed(HomeActivity activity) {
        activity.navigateToClickedTarget();
    }

    /**
     * Dispatches on the stored id. The permission checks happen inside openVideoPlayer and
     * openVideoDownloader, and settings opens without one.
     */
    public final void navigateToClickedTarget() {
        if (clickedViewId == R.id.llPlayVideo) {
            openVideoPlayer();
        } else if (clickedViewId == R.id.llVideoDownloader) {
            openVideoDownloader();
        } else if (clickedViewId == R.id.llSetting) {
            openSettings();
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        bindViews();
        setupToolbar();
        setClickListeners();
        // Created before the request, because onRequestPermissionsResult reads permissionManager
        // as soon as the system prompt returns.
        permissionManager = new PermissionHelper();
        // If the user denies, the callback shows showPermissionDialog.
        PermissionRequester.requestPermissions(this, requiredPermissions, null, null, new PermissionCallback() {
            @Override
            public void onPermissionDenied() {
                showPermissionDialog(HomeActivity.this);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
        );

        // Only request code 10000 is handled, and only while permissions are still missing. When
        // a rationale should be shown, the rationale dialog is shown, otherwise a settings dialog.
        if (requestCode == 10000 && !permissionManager.hasPermissions(this)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionManager.showRationaleDialog(this);
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionManager.showSettingsDialog(this);
            }
        }
    }


    /**
     * Shows a non-cancelable dialog only while write storage permission is not granted. Its
     * buttons either open the app's details page, or finish this activity and those below it in
     * the task through finishAffinity.
     */
    public void showPermissionDialog(Activity activity) {
        int writeStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!(writeStoragePermission == PackageManager.PERMISSION_GRANTED)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppAlertDialog);
            builder.setTitle("Necessary permission");
            builder.setCancelable(false);
            builder.setMessage("Allow Required Permission");
            builder.setPositiveButton("settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HomeActivity.launchAppSettings(HomeActivity.this);
                }
            });
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.finishAffinity(HomeActivity.this);
                }
            });
            builder.show();
        }
    }


    /**
     * Rebuilding here gives a fresh ad manager and banner setup each time the screen returns to
     * the foreground, for example after coming back from settings.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupInterstitialAd();
        loadBanners();
    }


}
