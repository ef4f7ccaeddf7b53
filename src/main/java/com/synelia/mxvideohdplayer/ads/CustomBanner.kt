/*
 * Shows either an adaptive banner or a native ad inside a FrameLayout, choosing between them from
 * remote config values read through getRemoteValue. initialize stores the activity and three
 * config keys, then configureBanner may style the frame as a bordered placeholder and dispatches
 * on the ad mode: "1" loads a banner, while "2", "3" and "4" go through showNativeAd. Native ads
 * are fetched with an AdLoader and bound to an inflated NativeAdView by populateNativeAdView. The
 * companion holds the adaptive width and the last loaded native ad, shared by every instance.
 */
package com.synelia.mxvideohdplayer.ads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.synelia.mxvideohdplayer.MyApplication
import com.veltalio.xvideosave.R
import adstatus.AdsStatusHelper
import logging.Logger

class CustomBanner : FrameLayout {

    /**
     * Set by the constructor and overwritten by initialize; every ad, inflater and preferences
     * lookup goes through it.
     */
    lateinit var activity: Activity

    var adConfigKey: String? = null

    var bannerConfigKey: String? = null

    var nativeConfigKey: String? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // The context must itself be an Activity, or this cast throws.
        activity = context as Activity
    }

    /**
     * Headline and media are required, since nativeAd and its media content are forced non-null. A
     * missing body or call to action hides its view but keeps the space (INVISIBLE), while a
     * missing icon removes it (GONE). Any exception is printed and leaves the view partly filled.
     */
    fun populateNativeAdView(adView: NativeAdView, nativeAd: NativeAd?) {
        try {
            adView.headlineView = adView.findViewById(R.id.ad_headline)
            adView.bodyView = adView.findViewById(R.id.ad_body)
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
            adView.iconView = adView.findViewById(R.id.ad_app_icon)
            adView.mediaView = adView.findViewById(R.id.ad_media)
            (adView.headlineView as TextView).text = nativeAd!!.headline
            adView.mediaView!!.setMediaContent(nativeAd.mediaContent!!)

            if (nativeAd.body == null) {
                adView.bodyView!!.visibility = View.INVISIBLE
            } else {
                adView.bodyView!!.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = nativeAd.body
            }

            if (nativeAd.callToAction == null) {
                adView.callToActionView!!.visibility = View.INVISIBLE
            } else {
                adView.callToActionView!!.visibility = View.VISIBLE
                (adView.callToActionView as Button).text = nativeAd.callToAction
            }

            if (nativeAd.icon == null) {
                adView.iconView!!.visibility = View.GONE
            } else {
                (adView.iconView as ImageView).setImageDrawable(
                    nativeAd.icon!!.drawable
                )
                adView.iconView!!.visibility = View.VISIBLE
            }

            val videoController = nativeAd.mediaContent!!.videoController

            if (videoController.hasVideoContent()) {
                videoController.setVideoLifecycleCallbacks(VideoLifecycleListener())
            }
            // Assign native ad object to the native view.
            adView.setNativeAd(nativeAd)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Overrides none of the callbacks.
     */
    class VideoLifecycleListener : VideoController.VideoLifecycleCallbacks()

    private fun getAdSize(): AdSize {
        // The adaptive width is computed once and shared by all banners.
        if (adWidth == 0) {
            // Width in dp is pixels over density, minus 2: 1080 px at density 2.75 gives 392 - 2 =
            // 390.
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            // let's make the width a little less than the screen so there's a border
            adWidth = (outMetrics.widthPixels / outMetrics.density).toInt() - 2
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    /**
     * A fresh AdView is added on top of any placeholder views. A blank unit id is left unset, and
     * the request is sent only when Logger.isEnabled() returns true.
     */
    fun loadBannerAd() {
        if (isAdDisabled()) {
            return
        }
        try {
            val bannerId = getRemoteValue(bannerConfigKey!!)
            val ad = AdView(activity)
            ad.setAdSize(getAdSize())
            if (bannerId.isNotEmpty()) {
                ad.adUnitId = bannerId
            }
            removeView(ad)
            addView(ad)
            if (Logger.isEnabled()) ad.loadAd(AdsStatusHelper().adRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The layout is inflated without a parent, bound to the shared companion nativeAd, and
     * replaces everything in mainLayout.
     */
    fun inflateNativeAd(mainLayout: FrameLayout) {
        val adView = activity.layoutInflater
            .inflate(R.layout.native_adapter_layout, null) as NativeAdView
        populateNativeAdView(adView, nativeAd)
        mainLayout.removeAllViews()
        mainLayout.addView(adView)
    }

    // Reads a config value, caching non-empty values and falling back to the cached one.
    fun getRemoteValue(key: String): String {
        val application = MyApplication.getInstance()!!
        var value = "" + application.getConfigValue(key)
        // The "custom_ads" preferences hold the last non-empty value per key, so an empty string
        // comes back only when nothing was ever stored.
        val sharedPreferences = activity.getSharedPreferences("custom_ads", Context.MODE_PRIVATE)
        if (value.isEmpty()) {
            value = sharedPreferences.getString(key, "").toString()
        } else {
            sharedPreferences.edit().putString(key, value).apply()
        }
        Logger.log("$key banner value $value")
        return value
    }

    fun configureBanner() {
        // Nothing happens unless logging is enabled and ads are on.
        if (Logger.isEnabled().not()) return
        if (isAdDisabled()) return
        val showadValue = getRemoteValue(adConfigKey!!)
        val showBorder = getRemoteValue("remote_show_banner_border")
        // Mode "0" skips the placeholder; any other mode with a border switch set sizes the frame,
        // adds loading text and paints the border.
        if (showadValue != "0") {
            if (showBorder.isNotEmpty() && showBorder != "0") {
                try {
                    var padding = 0
                    val paddingValue = getRemoteValue("remote_show_banner_dp_size")
                    if (paddingValue.isNotEmpty()) {
                        // A non-numeric size makes toInt throw; the catch prints it and skips the
                        // rest of the styling.
                        padding = paddingValue.toInt()
                        val paddingDp = AdsStatusHelper.dpToPx(activity, padding.toFloat())

                        setPadding(paddingDp, paddingDp, paddingDp, paddingDp)
                    } else {
                        // Here 2dp padding is applied but padding stays 0, so the height below
                        // adds nothing for it.
                        val paddingDp = AdsStatusHelper.dpToPx(activity, 2f)
                        setPadding(paddingDp, paddingDp, paddingDp, paddingDp)
                    }
                    // layoutParams must already be set; otherwise this assignment fails inside the
                    // try.
                    val params: ViewGroup.LayoutParams = layoutParams
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    //Check Normal Banner or Native Ad Banner Height
                    val heightDp: Float
                    (if (showadValue == "2") {
                        //Native Ad Dummy Height
                        heightDp = 220f + padding + padding
                        AdsStatusHelper.dpToPx(
                            activity,
                            heightDp
                        )
                    } else {
                        heightDp = getAdSize().height.toFloat() + padding + padding
                        AdsStatusHelper.dpToPx(
                            activity,
                            heightDp
                        )
                    }).also { params.height = it }
                    val tv = TextView(activity)
                    tv.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    tv.text = getRemoteValue("remote_show_banner_load_text")
                    tv.gravity = Gravity.CENTER
                    tv.setTextColor(Color.BLACK)
                    addView(tv)
                    // Reassigning layoutParams is what applies the new width and height.
                    layoutParams = params
                    val borderColor = getRemoteValue("remote_show_banner_border_color")
                    if (borderColor.isNotEmpty()) {
                        // parseColor throws on an unrecognised string, so the catch leaves the
                        // previous background.
                        setBackgroundColor(Color.parseColor(borderColor))
                    } else {
                        setBackgroundColor(Color.WHITE)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Dispatch runs whether or not styling happened; "0" and unknown modes load nothing.
        when (showadValue) {
            "1" -> loadBannerAd()

            "2", "3", "4" -> {
                showNativeAd(showadValue)
            }
        }
    }

    // Ads count as disabled when the switch is blank or "0".
    fun isAdDisabled(): Boolean {
        val adOnOff = getRemoteValue("remote_ad_on_off")
        // Trimming every char <= ' ' makes a whitespace-only value count as disabled, while " 1"
        // is neither blank nor "0", so ads stay on.
        if (adOnOff.trim { it <= ' ' }.isEmpty()) {
            return true
        } else if (adOnOff != "0") {
            return false
        }
        return true
    }

    /**
     * A null adConfigKey or nativeConfigKey throws when its path runs, because both are
     * dereferenced outside any try; a null bannerConfigKey is caught and printed inside
     * loadBannerAd.
     */
    fun initialize(
        activity: Activity,
        adConfigKey: String?,
        bannerConfigKey: String?,
        nativeConfigKey: String?
    ) {
        this.activity = activity
        this.adConfigKey = adConfigKey
        this.bannerConfigKey = bannerConfigKey
        this.nativeConfigKey = nativeConfigKey
        configureBanner()
    }

    fun requestNativeAd(mainLayout: FrameLayout?, nativeId: String) {
        // A loaded ad replaces the shared companion nativeAd and is shown only when a layout was
        // given; with a null layout the request just preloads for later reuse.
        val adLoader = AdLoader.Builder(activity, nativeId)
            .forNativeAd { loadedAd ->
                nativeAd = loadedAd
                mainLayout?.let {
                    inflateNativeAd(
                        it
                    )
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    // The mode is re-read from config at failure time, not taken from the type
                    // passed to showNativeAd.
                    if (mainLayout != null && adConfigKey != null && adConfigKey!!.isNotEmpty()) {
                        // Mode "3" falls back to a banner when the native ad to be shown fails,
                        // not when a preload fails.
                        if (getRemoteValue(adConfigKey!!) == "3") {
                            loadBannerAd()
                        }
                    }
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    // After an ad closes, another is preloaded with no layout so the next mode "4"
                    // call can reuse it.
                    requestNativeAd(null, nativeId)
                }
            })
            .build()
        // The loader is built every time, but the request is sent only when Logger.isEnabled()
        // returns true.
        if (Logger.isEnabled()) adLoader.loadAd(AdsStatusHelper().adRequest)
    }

    fun showNativeAd(type: String?) {
        if (isAdDisabled()) return
        val nativeId = getRemoteValue(nativeConfigKey!!)
        val mainLayout = FrameLayout(activity)
        mainLayout.layoutParams =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // Clearing removes any placeholder text before the wrap-content container for the native
        // ad view is added.
        removeAllViews()
        addView(mainLayout)

        // A null type or mode "4" reuses the cached ad when one exists; modes "2" and "3", or an
        // empty cache, always fetch a new ad into the container.
        if (nativeAd != null && (type == null || type == "4")) {
            inflateNativeAd(mainLayout)
        } else {
            requestNativeAd(mainLayout, nativeId)
        }
    }

    /**
     * adWidth 0 means not yet computed. nativeAd is replaced on each successful load, by any
     * instance.
     */
    companion object {
        var adWidth: Int = 0
        var nativeAd: NativeAd? = null
    }
}
