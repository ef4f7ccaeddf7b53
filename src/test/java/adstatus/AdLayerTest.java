/*
 * Checks the ad layer under Robolectric: the remote on/off switch, the views CustomBanner and
 * CustomLargeBanner build for each remote "type" value, the native preload path and the
 * interstitial manager's fallback. Each test writes RemoteConfig keys and builds the ad view or
 * manager on a plain AppCompatActivity made in setUp. It then idles the main looper so posted
 * loads run, and inspects the children that were added. RemoteConfig values and the cached native
 * ad are static, so setUp and tearDown reset them to keep each test independent. The
 * NativeRequests shadow holds AdLoader listeners so one test can answer native loads by hand, in a
 * chosen order.
 */
package adstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.synelia.mxvideohdplayer.MyApplication;
import com.synelia.mxvideohdplayer.activity.AllDownloaderActivity;
import com.synelia.mxvideohdplayer.ads.CustomBanner;
import com.synelia.mxvideohdplayer.ads.CustomLargeBanner;
import com.veltalio.xvideosave.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import admanager.InterstitialAdManager;
import remoteconfig.RemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
    private Activity activity;

    @Before
    public void setUp() {
        RemoteConfig.clear();
        // The cached native ad lives on the companion and outlives a test, so the FakeNativeAd set
        // in the mode "4" test must not reach the other tests.
        CustomBanner.Companion.setNativeAd(null);
        // setup() runs create, start and resume, so the content view exists when banner() attaches
        // to it.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        RemoteConfig.clear();
    }

    @Test
    public void remoteConfigAnswersEmptyForMissingKeyAndDrivesTheAdSwitch() {
        MyApplication app = MyApplication.getInstance();
        // A missing key reads as the empty string, and the switch treats that as off, the same as
        // "0". Only "1" turns it on.
        assertEquals("", app.getConfigValue("remote_ad_on_off"));
        assertFalse(AdsStatusHelper.instance.shouldShowAd());
        RemoteConfig.setValue("remote_ad_on_off", "0");
        assertFalse(AdsStatusHelper.instance.shouldShowAd());
        RemoteConfig.setValue("remote_ad_on_off", "1");
        assertEquals("1", app.getConfigValue("remote_ad_on_off"));
        assertTrue(AdsStatusHelper.instance.shouldShowAd());
    }

    /**
     * Sets the switch on and the values under the key names that initialize is given; the banner
     * looks those keys up itself. It is attached to the content view before initialize so that it
     * has layout params, which the placeholder test reads. The idle afterwards runs any load the
     * banner posts.
     */
    private CustomBanner banner(String mode) {
        RemoteConfig.setValue("remote_ad_on_off", "1");
        RemoteConfig.setValue("type", mode);
        RemoteConfig.setValue("banner", "banner-unit");
        RemoteConfig.setValue("native", "native-unit");
        CustomBanner banner = new CustomBanner(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        banner.initialize(activity, "type", "banner", "native");
        shadowOf(Looper.getMainLooper()).idle();
        return banner;
    }

    @Test
    public void bannerModesReachTheirViews() {
        // Mode "0" adds no child at all.
        assertEquals(0, banner("0").getChildCount());

        // Mode "1" adds an AdView whose unit id is the value stored under "banner", not the key
        // name itself.
        AdView adView = (AdView) banner("1").getChildAt(0);
        assertEquals("banner-unit", adView.getAdUnitId());

        // native: the load reports no fill and the slot stays an empty container
        CustomBanner nativeOnly = banner("2");
        assertEquals(1, nativeOnly.getChildCount());
        assertEquals(0, ((FrameLayout) nativeOnly.getChildAt(0)).getChildCount());

        // "3": a failed native load falls back to the banner
        CustomBanner fallback = banner("3");
        // The last child is checked because the emptied native container can stay in front of the
        // fallback AdView.
        assertTrue(fallback.getChildAt(fallback.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void bannerIsOffWithoutTheSwitchAndShowsPlaceholderWithBorder() {
        // The switch key was never set here, so it reads as empty and type "1" still adds nothing.
        // No idle is needed because nothing is posted.
        RemoteConfig.setValue("type", "1");
        CustomBanner off = new CustomBanner(activity);
        off.initialize(activity, "type", "banner", "native");
        assertEquals(0, off.getChildCount());

        RemoteConfig.setValue("remote_show_banner_border", "1");
        RemoteConfig.setValue("remote_show_banner_load_text", "Ad loading");
        // Mode "5" shows a TextView with the configured loading text and gives the banner a
        // positive height, with the border switch on.
        CustomBanner placeholder = banner("5");
        assertEquals("Ad loading", ((TextView) placeholder.getChildAt(0)).getText().toString());
        assertTrue(placeholder.getLayoutParams().height > 0);
    }

    @Test
    public void cachedNativeAdIsInflatedInModeFour() {
        // With a native ad already cached, mode "4" inflates it into the slot instead of starting
        // a request.
        CustomBanner.Companion.setNativeAd(new FakeNativeAd());
        CustomBanner banner = banner("4");
        NativeAdView adView = (NativeAdView) ((FrameLayout) banner.getChildAt(0)).getChildAt(0);
        assertEquals("Headline", ((TextView) adView.findViewById(R.id.ad_headline)).getText().toString());
        // FakeNativeAd returns a null body, which hides the body view, making it INVISIBLE rather
        // than GONE.
        assertEquals(View.INVISIBLE, adView.findViewById(R.id.ad_body).getVisibility());
    }

    @Test
    public void downloaderHubSlotsReadTheirOwnBannerAndNativeIds() {
        // Each hub slot reads keys built as "remote_all_downloader_" + slot + "_banner_type",
        // "_banner_id" and "_native_id". Type "3" gets no native fill here, so each slot ends with
        // an AdView carrying that slot's own banner id.
        RemoteConfig.setValue("remote_ad_on_off", "1");
        for (String slot : new String[]{"top", "bottom"}) {
            RemoteConfig.setValue("remote_all_downloader_" + slot + "_banner_type", "3");  // native, else banner
            RemoteConfig.setValue("remote_all_downloader_" + slot + "_banner_id", slot + "-banner");
            RemoteConfig.setValue("remote_all_downloader_" + slot + "_native_id", slot + "-native");
        }
        AllDownloaderActivity hub = Robolectric.buildActivity(AllDownloaderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CustomBanner top = hub.getBinding().customBannerTop, bottom = hub.getBinding().customBannerBottom;
        assertEquals("top-banner", ((AdView) top.getChildAt(top.getChildCount() - 1)).getAdUnitId());
        assertEquals("bottom-banner", ((AdView) bottom.getChildAt(bottom.getChildCount() - 1)).getAdUnitId());
        // each native id read is kept in the banners' cache
        SharedPreferences read = hub.getSharedPreferences("custom_ads", Context.MODE_PRIVATE);
        assertEquals("top-native", read.getString("remote_all_downloader_top_native_id", ""));
        assertEquals("bottom-native", read.getString("remote_all_downloader_bottom_native_id", ""));
    }

    @Test
    public void largeBannerShowsBannerAndFallsBack() {
        RemoteConfig.setValue("remote_ad_on_off", "1");
        RemoteConfig.setValue("type", "3");
        RemoteConfig.setValue("unit", "large-unit");
        // The large banner follows the same mode "3" fallback: the last child is an AdView with
        // the unit under "unit" and a size set.
        CustomLargeBanner banner = new CustomLargeBanner(activity, null);
        banner.initialize(activity, "type", "unit", "native");
        shadowOf(Looper.getMainLooper()).idle();
        AdView adView = (AdView) banner.getChildAt(banner.getChildCount() - 1);
        assertEquals("large-unit", adView.getAdUnitId());
        assertNotNull(adView.getAdSize());
    }

    /** Keeps each native request's listener instead of answering it, so a test can answer it. */
    @Implements(AdLoader.class)
    public static class NativeRequests {
        /**
         * Static, so every shadowed AdLoader adds to the same list the test reads. The test that
         * uses it clears the list first.
         */
        static final List<AdListener> listeners = new ArrayList<>();
        @RealObject
        private AdLoader loader;

        @Implementation
        protected void loadAd(AdRequest request) {
            // The real AdLoader's private "listener" field is read by reflection. No request is
            // sent, so a load stays pending until the test calls that listener.
            listeners.add(ReflectionHelpers.getField(loader, "listener"));
        }
    }

    /**
     * Robolectric applies shadows only to instrumented classes, so the ads package is instrumented
     * for this test.
     */
    @Test
    @Config(shadows = NativeRequests.class, instrumentedPackages = "com.google.android.gms.ads")
    public void nativePreloadStartsNoRequestAndAddsNoFallbackBanner() {
        NativeRequests.listeners.clear();
        RemoteConfig.setValue("remote_ad_on_off", "1");
        RemoteConfig.setValue("type", "3");
        CustomLargeBanner large = new CustomLargeBanner(activity, null);
        large.initialize(activity, "type", "unit", "native");
        // Listener 0 is the large banner's first native load. Reporting it loaded starts preload
        // request 1.
        NativeRequests.listeners.get(0).onAdLoaded();  // the shown ad preloads the next one
        AdListener preload = NativeRequests.listeners.get(1);
        preload.onAdLoaded();
        // Answering the preload as loaded starts no third request.
        assertEquals(2, NativeRequests.listeners.size());
        preload.onAdFailedToLoad(LoadAdError.noFill());
        assertFalse(large.getChildAt(large.getChildCount() - 1) instanceof AdView);

        // banner("3") adds request 2, which stays unanswered because the shadow never replies.
        // Closing it starts preload 3, and a failed preload adds no fallback AdView either.
        CustomBanner banner = banner("3");
        NativeRequests.listeners.get(2).onAdClosed();  // a closed ad preloads the next one
        NativeRequests.listeners.get(3).onAdFailedToLoad(LoadAdError.noFill());
        assertFalse(banner.getChildAt(banner.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void interstitialGoesOnWhenNoAdLoads() {
        // The interstitial reads its switch under "inter_on", the key passed to configure. No ad
        // is loaded before showAdOrProceed.
        RemoteConfig.setValue("remote_ad_on_off", "1");
        RemoteConfig.setValue("inter_on", "1");
        List<String> events = new ArrayList<>();
        InterstitialAdManager manager = new InterstitialAdManager(activity);
        manager.configure("inter_on", "inter_id");
        manager.setCallback(new InterstitialAdManager.InterstitialCallback() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdFailedToShow() {
                events.add("next");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        });
        manager.setDismissListener(() -> events.add("dismissed"));
        shadowOf(Looper.getMainLooper()).idle();
        manager.showAdOrProceed();
        manager.showAd();
        // Across both show calls exactly "next" and then "dismissed" are recorded; "loaded" and
        // "closed" never are.
        assertEquals(List.of("next", "dismissed"), events);
    }

    /**
     * A native ad with fixed fields. A null body and a null icon drive the code paths that hide
     * those views, and the constructor reference gives a non-null media content.
     */
    static class FakeNativeAd extends NativeAd {
        @Override
        public String getHeadline() {
            return "Headline";
        }

        @Override
        public String getBody() {
            return null;
        }

        @Override
        public String getCallToAction() {
            return "Install";
        }

        @Override
        public Image getIcon() {
            return null;
        }

        @Override
        public MediaContent getMediaContent() {
            return VideoController::new;
        }
    }
}
