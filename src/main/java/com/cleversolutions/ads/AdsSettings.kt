package com.cleversolutions.ads

/**
 * Global settings of the mediation, read and changed through [com.cleversolutions.ads.android.CAS.settings].
 */
interface AdsSettings {
    var testDeviceIDs: Set<String>
    var loadingMode: LoadingManagerMode
    var analyticsCollectionEnabled: Boolean
    var debugMode: Boolean
    var mutedAdSounds: Boolean
    var isAllowInterstitialAdsWhenVideoCostAreLower: Boolean

    /**
     * Null means the value is not set.
     */
    var isTaggedForChildren: Boolean?
    var consent: Boolean?
    var doNotSell: Boolean?

    var bannerRefreshInterval: Int
    var interstitialInterval: Int

    fun setPluginPlatform(name: String, version: String)

    /**
     * Starts counting the interstitial interval from now.
     */
    fun restartInterstitialInterval()
}
