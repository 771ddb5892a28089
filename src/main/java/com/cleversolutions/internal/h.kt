/*
 * Holds the settings in plain fields with their defaults: Balanced loading, banner refresh 30,
 * interstitial interval 0, and null for each tri-state flag, meaning unset. The plugin name,
 * plugin version and interstitial start time can change only through setPluginPlatform and
 * restartInterstitialInterval.
 */
package com.cleversolutions.internal

import com.cleversolutions.ads.AdsSettings
import com.cleversolutions.ads.LoadingManagerMode

/**
 * The stored values behind [com.cleversolutions.ads.android.CAS.settings].
 */
class h : AdsSettings {
    override var testDeviceIDs: Set<String> = HashSet()
    override var loadingMode = LoadingManagerMode.Balanced
    override var analyticsCollectionEnabled = false
    override var debugMode = false
    override var mutedAdSounds = false
    override var isAllowInterstitialAdsWhenVideoCostAreLower = false
    override var isTaggedForChildren: Boolean? = null
    override var consent: Boolean? = null
    override var doNotSell: Boolean? = null
    override var bannerRefreshInterval = 30
    override var interstitialInterval = 0

    var pluginPlatformName: String? = null
        private set
    var pluginPlatformVersion: String? = null
        private set

    /**
     * The moment, in milliseconds since the epoch, that the interstitial interval counts from.
     */
    var interstitialIntervalStart = 0L
        private set

    override fun setPluginPlatform(name: String, version: String) {
        pluginPlatformName = name
        pluginPlatformVersion = version
    }

    override fun restartInterstitialInterval() {
        // Stamps wall-clock time, so the start stays 0 until the first restart.
        interstitialIntervalStart = System.currentTimeMillis()
    }
}
