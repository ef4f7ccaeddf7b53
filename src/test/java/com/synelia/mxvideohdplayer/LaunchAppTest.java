/*
 * Resolves the app's single launcher activity through the package manager instead of naming a
 * class, builds it with that ACTION_MAIN intent, and idles the main looper. It then draws the
 * decor view into an ARGB_8888 bitmap and writes it as a PNG at quality 100. Before launching it
 * registers MediaStoreStandIn, DecoderStandIn, FacebookPages, InstagramPages and TwitterApi, and
 * points MyApplication at the StandInServer. NATIVE graphics mode is what makes drawing produce
 * real pixels, and the qualifiers fix a 411x731 dp screen at xxhdpi, which is 3 px per dp.
 */
package com.synelia.mxvideohdplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import mediastore.MediaStoreStandIn;
import standin.DecoderStandIn;
import standin.EqualizerStandIn;
import standin.FacebookPages;
import standin.InstagramPages;
import standin.StandInServer;
import standin.TwitterApi;
import standin.WallpaperStandIn;

/**
 * Starts the program: the launcher activity under Robolectric (the app's host here), with the
 * stand-ins registered and started (media store, decoder, equalizer, wallpaper, the stand-in server), and saves its first screen as a PNG
 * (-Dscreenshot=FILE, default target/screenshot.png). The stand-in server serves the media folder
 * given with -Dmedia=DIR (default: an empty folder).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi", shadows = {EqualizerStandIn.class, DecoderStandIn.class, WallpaperStandIn.class})
public class LaunchAppTest {
    private StandInServer server;

    @After
    public void stopServer() {
        // The server is null if the test failed before starting it, so stop is skipped then.
        if (server != null) server.stop();
    }

    @Test
    public void launchAndScreenshot() throws Exception {
        MediaStoreStandIn.register();
        // As on a device, DCIM and the other public folders sit in the external storage's root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        String media = System.getProperty("media", "");
        // An empty "media" property means no folder was given, so a new empty temporary folder is
        // served.
        File mediaDir = media.isEmpty() ? Files.createTempDirectory("media").toFile() : new File(media);
        DecoderStandIn.registerAll(RuntimeEnvironment.getApplication(), mediaDir);
        server = StandInServer.start(mediaDir);
        FacebookPages.register(server);
        InstagramPages.register(server);
        TwitterApi.register(server, mediaDir);
        MyApplication.setServerBase(server.baseUrl());

        Context ctx = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> launchers = ctx.getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher must match; otherwise which screen is launched would be ambiguous.
        assertEquals(1, launchers.size());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launchers.get(0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // A zero-sized decor view would make createBitmap throw, so the layout is checked first.
        assertTrue("window laid out", root.getWidth() > 0 && root.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot", "target/screenshot.png"));
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + out.getAbsolutePath());
    }
}
