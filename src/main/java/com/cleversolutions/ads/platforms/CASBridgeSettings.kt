/*
 * Exposes CAS SDK settings as static methods for a plugin host, converting between plain ints and
 * booleans and the SDK's nullable booleans and enums. The consent, do-not-sell and tagged-audience
 * status methods map 1 to true, 2 to false and any other value to null, and map back the same way.
 * applySettings decodes a JSON object into InitInfo on CASHandler and copies its fields into
 * CAS.settings, skipping fields whose values mean "keep current". Loading mode travels as a
 * LoadingManagerMode ordinal in both directions.
 */
package com.cleversolutions.ads.platforms

import android.util.Log
import androidx.annotation.Keep
import com.cleversolutions.ads.LoadingManagerMode
import com.cleversolutions.ads.android.CAS
import com.cleversolutions.basement.CASHandler
import com.google.gson.Gson

@Deprecated(message = "This API has been moved to a separate library and will be removed in the future.")
@Keep
@Suppress("DEPRECATION", "unused")
object CASBridgeSettings {

    /**
     * JSON shape read by applySettings. Every parameter has a default, so Kotlin generates a
     * no-argument constructor and keys missing from the JSON keep these defaults. A childrenTagged
     * or ccpa of 0 and a bannerRefresh of -1 leave the matching setting untouched.
     */
    @Keep
    private class InitInfo(
        var analytics: Boolean = false,
        var debugMode: Boolean = false,
        var loadingMode: Int = LoadingManagerMode.Balanced.ordinal,
        var childrenTagged: Int = 0,
        var ccpa: Int = 0,
        var muted: Boolean = false,
        var bannerRefresh: Int = -1
    )

    @JvmStatic
    fun getSDKVersion() = CAS.getSDKVersion()

    @JvmStatic
    fun setPluginPlatformName(name: String, version: String) {
        CAS.settings.setPluginPlatform(name, version)
    }

    @JvmStatic
    fun setTestDeviceIds(testDeviceIds: List<String>) {
        // Copies into a HashSet, so duplicate ids collapse and later changes to the caller's list
        // do not reach the settings.
        CAS.settings.testDeviceIDs = HashSet(testDeviceIds)
    }

    @JvmStatic
    fun getLoadingMode(): Int {
        return CAS.settings.loadingMode.ordinal
    }

    @JvmStatic
    fun setLoadingMode(value: Int) {
        try {
            // The value indexes LoadingManagerMode.values(). A negative or too-large value throws,
            // which is caught and logged, so the current mode stays.
            CAS.settings.loadingMode = LoadingManagerMode.values()[value]
        } catch (e: Throwable) {
            Log.e("CAS", "Catched ", e)
        }
    }

    @JvmStatic
    fun applySettings(json: String) {
        // The work is posted to CASHandler, so this returns before any setting changes, and JSON
        // errors are logged there instead of reaching the caller.
        CASHandler.post {
            try {
                val info = Gson().fromJson(json, InitInfo::class.java)
                CAS.settings.analyticsCollectionEnabled = info.analytics
                CAS.settings.debugMode = info.debugMode
                // 0 or below keeps the current value; 2 sets tagged to true and any other positive
                // value sets false, so 1 gives false.
                if (info.childrenTagged > 0)
                    CAS.settings.isTaggedForChildren = info.childrenTagged == 2
                // Same encoding as childrenTagged: 2 turns do-not-sell on, 1 turns it off, 0
                // leaves it.
                if (info.ccpa > 0)
                    CAS.settings.doNotSell = info.ccpa == 2
                CAS.settings.mutedAdSounds = info.muted
                // The default -1 and 0 keep the current interval; 30 would set it to 30.
                if (info.bannerRefresh > 0)
                    CAS.settings.bannerRefreshInterval = info.bannerRefresh
                // Applied last through setLoadingMode, so a bad ordinal is caught there while the
                // fields above stay applied.
                setLoadingMode(info.loadingMode)
            } catch (e: Throwable) {
                Log.e("CAS", "Catched ", e)
            }
        }
    }

    @Deprecated(message = "Use doNotSellStatus instead")
    @JvmStatic
    fun setDoNotSell(value: Boolean) {
        CAS.settings.doNotSell = value
    }

    @Deprecated(message = "Not used")
    @JvmStatic
    fun getContentRating(): Int = 0

    @Deprecated(message = "Not used")
    @JvmStatic
    fun setContentRating(rating: Int) {
    }

    @Deprecated(message = "Use taggedAudience instead.")
    @JvmStatic
    fun getTaggedForChildren(): Boolean {
        // An unset (null) value reads as false.
        return CAS.settings.isTaggedForChildren == true
    }

    @Deprecated(message = "Use taggedAudience instead.")
    @JvmStatic
    fun setTaggedForChildren(value: Boolean) {
        CAS.settings.isTaggedForChildren = value
    }

    @JvmStatic
    fun getUserConsentStatus(): Int {
        // null means the user has not answered and maps to 0.
        return when (CAS.settings.consent) {
            true -> 1
            false -> 2
            else -> 0
        }
    }

    @JvmStatic
    fun setUserConsentStatus(value: Int) {
        // 0 and any value other than 1 or 2 reset consent to null.
        CAS.settings.consent = when (value) {
            1 -> true
            2 -> false
            else -> null
        }
    }

    @JvmStatic
    fun setConsent(value: Boolean) {
        CAS.settings.consent = value
    }

    @JvmStatic
    fun getConsent() = CAS.settings.consent == true

    @JvmStatic
    fun setDoNotSellStatus(value: Int) {
        CAS.settings.doNotSell = when (value) {
            1 -> true
            2 -> false
            else -> null
        }
    }

    @JvmStatic
    fun getDoNotSellStatus(): Int {
        return when (CAS.settings.doNotSell) {
            true -> 1
            false -> 2
            else -> 0
        }
    }

    @JvmStatic
    fun getMutedAdSounds(): Boolean {
        return CAS.settings.mutedAdSounds
    }

    @JvmStatic
    fun setMutedAdSounds(value: Boolean) {
        CAS.settings.mutedAdSounds = value
    }

    @JvmStatic
    fun getTaggedAudience(): Int {
        return when (CAS.settings.isTaggedForChildren) {
            true -> 1
            false -> 2
            else -> 0
        }
    }

    @JvmStatic
    fun setTaggedAudience(value: Int) {
        // Unlike childrenTagged in applySettings, here 1 means tagged and 2 means not tagged.
        CAS.settings.isTaggedForChildren = when (value) {
            1 -> true
            2 -> false
            else -> null
        }
    }

    @JvmStatic
    fun setInterstitialInterval(seconds: Int) {
        CAS.settings.interstitialInterval = seconds
    }

    @JvmStatic
    fun restartInterstitialInterval() {
        CAS.settings.restartInterstitialInterval()
    }

    @JvmStatic
    fun allowInterInsteadOfRewarded(value: Boolean) {
        CAS.settings.isAllowInterstitialAdsWhenVideoCostAreLower = value
    }

    @JvmStatic
    fun getNativeDebug(): Boolean {
        return CAS.settings.debugMode
    }

    @JvmStatic
    fun setNativeDebug(value: Boolean) {
        CAS.settings.debugMode = value
    }

    @JvmStatic
    fun getAnalyticsCollectionEnabled(): Boolean {
        return CAS.settings.analyticsCollectionEnabled
    }

    @JvmStatic
    fun setAnalyticsCollectionEnabled(value: Boolean) {
        CAS.settings.analyticsCollectionEnabled = value
    }

    @JvmStatic
    fun getRefreshBannerDelay() = CAS.settings.bannerRefreshInterval

    @JvmStatic
    fun setRefreshBannerDelay(seconds: Int) {
        CAS.settings.bannerRefreshInterval = seconds
    }

}
