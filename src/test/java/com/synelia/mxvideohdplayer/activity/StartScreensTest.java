/*
 * Walks the start screens through their clicks: the two info screens to home, home's entries and
 * its back press, the downloader hub's four tiles, and the resume switch in settings. Before each
 * test, storage and audio-settings permissions are granted so the screens take their granted
 * paths; one test denies write access again. nextStarted idles the main looper, takes the next
 * intent the activity started and returns its target class, failing when nothing was started.
 */
package com.synelia.mxvideohdplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.synelia.mxvideohdplayer.downloader.facebook.activity.FBMainActivity;
import com.synelia.mxvideohdplayer.downloader.insatgram.activity.MainActivitySaverInstagram;
import com.synelia.mxvideohdplayer.downloader.twitter.activity.TweetMainActivity;
import com.synelia.mxvideohdplayer.downloader.whtsapp.activity.WhtsappStatusMainActivity;
import com.synelia.mxvideohdplayer.videoplayer.activity.VideoFolderListActivity;
import com.veltalio.xvideosave.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dialog.ExitDialogManager;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    private static Class<?> nextStarted(Activity activity) {
        // Starts can be posted, so the looper is idled before reading. Each call removes one
        // intent, so successive calls see successive starts.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return shadowOf(next).getIntentClass();
    }

    @Test
    public void startChainReachesHome() {
        InfoOneActivity one = Robolectric.buildActivity(InfoOneActivity.class).setup().get();
        one.findViewById(R.id.TvBtnNext).performClick();
        assertEquals(InfoTwoActivity.class, nextStarted(one));

        InfoTwoActivity two = Robolectric.buildActivity(InfoTwoActivity.class).setup().get();
        two.findViewById(R.id.tvPrivacyPolicy).performClick();
        // The privacy link opens an implicit ACTION_VIEW intent with no target class, so only its
        // action is checked.
        assertEquals(Intent.ACTION_VIEW, shadowOf(two).getNextStartedActivity().getAction());
        two.findViewById(R.id.tvStart).performClick();
        assertEquals(HomeActivity.class, nextStarted(two));
    }

    @Test
    public void homeEntriesOpenTheirScreensAndBackAsksToExit() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.llPlayVideo).performClick();
        assertEquals(VideoFolderListActivity.class, nextStarted(home));
        home.findViewById(R.id.llVideoDownloader).performClick();
        assertEquals(AllDownloaderActivity.class, nextStarted(home));
        home.findViewById(R.id.llSetting).performClick();
        assertEquals(SettingActivity.class, nextStarted(home));

        // Back on home does not finish the screen; it shows the exit DialogFragment, found by
        // ExitDialogManager.TAG.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment exit = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(ExitDialogManager.TAG);
        assertTrue(exit.getDialog().isShowing());
    }

    @Test
    public void homeAsksForStorageBeforeOpeningThePlayer() {
        // This overrides the grant from grantStorage for write access only.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.llPlayVideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every started intent and requires each to have no component, so no screen class
        // was opened. The permission request is made with code 10000 instead.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertEquals(null, started.getComponent());
        }
        assertEquals(10000, shadowOf(home).getLastRequestedPermission().requestCode);
    }

    @Test
    public void hubTilesOpenTheFourDownloaders() {
        int[] tiles = {R.id.llWhatsApp, R.id.llInstagram, R.id.llFacebook, R.id.llTwitter};
        Class<?>[] screens = {WhtsappStatusMainActivity.class, MainActivitySaverInstagram.class,
                FBMainActivity.class, TweetMainActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // A fresh hub for each tile, so nextStarted reads only the start caused by that tile.
            AllDownloaderActivity hub = Robolectric.buildActivity(AllDownloaderActivity.class).setup().get();
            hub.findViewById(tiles[i]).performClick();
            assertEquals(screens[i], nextStarted(hub));
        }
    }

    @Test
    public void settingTurnsResumeByDefaultBackOff() {
        video.controls.SettingsStore settings = video.controls.SettingsStore.getInstance(RuntimeEnvironment.getApplication());
        // The value is stored as true first so the switch starts checked. It is read back with
        // default true, so the false result proves the click wrote it.
        settings.putBoolean(video.controls.SettingsStore.KEY_RESUME_BY_DEFAULT, true);
        AppCompatActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        androidx.appcompat.widget.SwitchCompat resume = screen.findViewById(R.id.swResumeByDefault);
        assertTrue(resume.isChecked());
        resume.performClick();
        assertEquals(false, settings.getBoolean(video.controls.SettingsStore.KEY_RESUME_BY_DEFAULT, true));
    }
}
