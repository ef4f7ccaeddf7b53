/*
 * A FrameLayout that fills its slot with an adaptive Google Mobile Ads banner or a native ad,
 * picked by remote configuration values. initialize stores the activity and three config keys,
 * then setupBanner reads the mode from the banner key, may draw a bordered placeholder, and
 * dispatches: "1" goes to loadAdView, while "2", "3" and "4" go to loadAdByType, which either
 * shows the cached native ad or calls loadNativeAd. Every remote value passes through
 * getRemoteValue, which caches it in the "custom_ads" SharedPreferences and falls back to that
 * cache. The computed banner width and the last loaded native ad sit in the companion object, so
 * all instances share them.
 */
package com.synelia.mxvideohdplayer.ads

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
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
import logging.Logger
import adstatus.AdsStatusHelper

class CustomLargeBanner(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * The constructor casts its context to Activity, so inflating this view from any other context
     * throws ClassCastException.
     */
    private var activity: Activity = context as Activity

    private var adUnitConfigKey: String? = null
    private var nativeAdConfigKey: String? = null
    private var bannerConfigKey: String? = null

    /**
     * Works out the width in dp once and keeps it in the shared adWidth, e.g. 1080 px at density
     * 3.0 gives 360 − 2 = 358 dp. Later calls reuse that width.
     */
    private fun getAdSize(): AdSize {
        if (adWidth == 0) {
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val widthPixels: Float = outMetrics.widthPixels.toFloat()
            val density: Float = outMetrics.density
            adWidth = (widthPixels.div(density)).toInt()
            adWidth -= 2
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    /**
     * Registers the asset views before filling them. A missing body or call to action becomes
     * INVISIBLE and keeps its space, while a missing icon becomes GONE. Any exception, such as a
     * null ad hitting !!, is printed, and setNativeAd is then skipped.
     */
    private fun populateAdView(adView: NativeAdView, nativeAd: NativeAd?) {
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
                (adView.iconView as ImageView).setImageDrawable(nativeAd.icon!!.drawable)
                adView.iconView!!.visibility = View.VISIBLE
            }
            val vc = nativeAd.mediaContent!!.videoController
            if (vc.hasVideoContent()) {
                // VideoCallback has no body, so each lifecycle event uses the base class's default
                // handling.
                vc.setVideoLifecycleCallbacks(VideoCallback())
            }
            // Called last, after all asset views are registered and filled.
            adView.setNativeAd(nativeAd)
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    /**
     * Always shows the shared cachedNativeAd, not an ad passed in, and replaces whatever the
     * container held.
     */
    private fun inflateNativeAdLayout(to: FrameLayout) {
        val adView = activity.layoutInflater
            .inflate(R.layout.native_large_layout, null) as NativeAdView

        populateAdView(adView, cachedNativeAd)
        to.removeAllViews()
        to.addView(adView)
    }

    private fun getRemoteValue(key: String) : String{
        // A non-empty remote value wins and is written to the cache. An empty one falls back to
        // the last cached value, or "" if none was stored.
        var remoteValue = ""+MyApplication.getInstance()!!.getConfigValue(key)
        val prefs: SharedPreferences = activity.getSharedPreferences("custom_ads", Context.MODE_PRIVATE)

        if (remoteValue.isEmpty()){
            remoteValue = prefs.getString(key,"").toString()
        }else{
            prefs.edit().putString(key, remoteValue).apply()
        }

        Logger.log("$key Banner value $remoteValue")
        return remoteValue
    }

    private fun setupBanner() {
        // Nothing is set up or loaded unless Logger.isEnabled() is true and the remote ad switch
        // is on.
        if (!Logger.isEnabled()){
            return
        }
        if (isRemoteAdOff()) {
            return
        }
        val remoteValue = getRemoteValue(bannerConfigKey!!)

        val borderValue = getRemoteValue("remote_show_banner_border")

        // The border and placeholder appear only when the mode is not "0" and the border flag is
        // set and not "0".
        if (remoteValue != "0" && borderValue.isNotEmpty() && borderValue != "0") {
            try {
                val borderMarginSize = getRemoteValue("remote_show_banner_dp_size")
                val margin: Int
                // With no size configured the padding is 2 dp, but margin stays 0, so the height
                // below adds no border.
                if (borderMarginSize.isNotEmpty()) {
                    // A non-numeric size throws NumberFormatException. It is caught below, which
                    // skips the rest of the sizing, but the ad still loads.
                    margin = borderMarginSize.toInt()
                    val fullMargin = AdsStatusHelper.dpToPx(activity, margin.toFloat())
                    this.setPadding(fullMargin, fullMargin, fullMargin, fullMargin)
                } else {
                    margin = 0
                    val fullMargin = AdsStatusHelper.dpToPx(activity, 2.0f)
                    this.setPadding(fullMargin, fullMargin, fullMargin, fullMargin)
                }
                val param = this.layoutParams

                param.width = ViewGroup.LayoutParams.MATCH_PARENT

                // Mode "2" reserves 126 dp plus the margin on both sides, e.g. margin 4 gives 134
                // dp before conversion to px. Other modes use the adaptive banner height plus the
                // same two margins.
                val fullAdSize: Int = if (remoteValue == "2") {
                    val nativeHeight = 126.0f + (margin.toFloat()) + (margin.toFloat())
                    AdsStatusHelper.dpToPx(activity, nativeHeight)
                } else {
                    val bannerHeight = getAdSize().height.toFloat() + (margin.toFloat()) + (margin.toFloat())
                    AdsStatusHelper.dpToPx(activity, bannerHeight)
                }

                param.height = fullAdSize

                val mTextView = TextView(activity)
                mTextView.layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
                )
                mTextView.text = getRemoteValue("remote_show_banner_load_text")
                mTextView.gravity = Gravity.CENTER
                mTextView.setTextColor(Color.BLACK)
                // The placeholder text stays under a banner added by loadAdView, but loadAdByType
                // clears it with removeAllViews.
                this.addView(mTextView)
                this.layoutParams = param

                val bgColor = getRemoteValue("remote_show_banner_border_color")
                if (bgColor.isNotEmpty()){
                    // An unparseable colour throws IllegalArgumentException, which the catch below
                    // absorbs.
                    setBackgroundColor(Color.parseColor(bgColor))
                }else{
                    setBackgroundColor(Color.WHITE)
                }
            }catch (e: Exception){
                e.printStackTrace()
            }

        }

        // Any other value, including "", loads nothing.
        when (remoteValue) {
            "0" -> {
                // do nothing
            }
            "1" -> {
                loadAdView()
            }
            "2" -> {
                loadAdByType(remoteValue)
            }
            "3" -> {
                loadAdByType(remoteValue)
            }
            "4" -> {
                loadAdByType(remoteValue)
            }
        }

    }

    private fun isRemoteAdOff(): Boolean {
        val remoteValue = getRemoteValue("remote_ad_on_off")
        // The switch counts as off when the value is blank after trimming characters up to a
        // space, or is exactly "0".
        return (remoteValue.trim { it <= ' ' }.isEmpty() || remoteValue == "0")
    }

    /**
     * The layout loads nothing until this is called. The keys for the chosen mode must be
     * non-null, because later code reads them with !!.
     */
    fun initialize(activityRef: Activity, bannerKey: String?, adUnitIdKey: String?, nativeIdKey: String?){
        activity = activityRef
        bannerConfigKey = bannerKey
        adUnitConfigKey = adUnitIdKey
        nativeAdConfigKey = nativeIdKey
        setupBanner()

    }

    private fun loadAdView() {
        if (isRemoteAdOff()) {
            return
        }

        try {

            // An empty ad unit value is left unset on the AdView, and the load is still attempted.
            val adUnit = getRemoteValue(adUnitConfigKey!!)
            val adView = AdView(activity) // Create a new ad view.
            adView.setAdSize(getAdSize())
            if (adUnit.isNotEmpty()){
                adView.adUnitId = adUnit
            }

            this.removeView(adView)
            addView(adView)

            // The view is added either way, but a request is made only when Logger.isEnabled() is
            // true.
            if (Logger.isEnabled()) {
                val adRequest = AdsStatusHelper().adRequest
                adView.loadAd(adRequest)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadAdByType(remoteValue: String?) {
        if (isRemoteAdOff()) {
            return
        }
        val nativeAdUnit = getRemoteValue(nativeAdConfigKey!!)

        val mainLayout = FrameLayout(activity)
        mainLayout.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        this.removeAllViews()
        addView(mainLayout)
        // Only mode "4", or a null mode, may reuse the cached ad. Modes "2" and "3" always request
        // a new one.
        if (cachedNativeAd != null && (remoteValue == null || remoteValue == "4")) {
            inflateNativeAdLayout(mainLayout)
        }else {
            loadNativeAd(mainLayout, nativeAdUnit)
        }
    }

    /**
     * A null mainLayout marks a preload: the ad only fills cachedNativeAd and nothing is shown.
     */
    private fun loadNativeAd(mainLayout: FrameLayout?, adUnitID: String) {

        val builder = AdLoader.Builder(activity, adUnitID)
        builder.forNativeAd { nativeAd: NativeAd ->

            cachedNativeAd = nativeAd
            // Every loaded ad replaces the shared cache, even when it is not displayed.
            if (mainLayout != null) {
                inflateNativeAdLayout(mainLayout)
            }

        }

        builder.withAdListener(object : AdListener() {
            // Mode 3 falls back to an adaptive banner when the native ad to be shown fails; a
            // failed preload leaves the slot as it is. The mode is read again at failure time,
            // not when the request was made.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                if (mainLayout != null && bannerConfigKey != null) {
                    if (bannerConfigKey!!.isNotEmpty()) {
                        if (getRemoteValue(bannerConfigKey!!) == "3") {
                            loadAdView()
                        }
                    }
                }
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                // a shown ad preloads the next native ad into the cache; a preload starts none
                if (mainLayout != null) loadNativeAd(null, adUnitID)
            }
        })

        // No request goes out unless Logger.isEnabled() is true, so neither the callbacks nor the
        // preload chain run.
        val adLoader = builder.build()
        if (Logger.isEnabled()) {
            val adRequest = AdsStatusHelper().adRequest
            adLoader.loadAd(adRequest)
        }
    }

    class VideoCallback : VideoController.VideoLifecycleCallbacks()

    companion object {
        /**
         * Width in dp from getAdSize. Zero means not yet computed.
         */
        var adWidth = 0
        /**
         * The last native ad received by any instance, shown again by mode "4" and filled by the
         * preloads.
         */
        var cachedNativeAd: NativeAd? = null
    }

}
