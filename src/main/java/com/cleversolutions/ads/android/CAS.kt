package com.cleversolutions.ads.android

import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.Manifest.permission.ACCESS_WIFI_STATE
import android.Manifest.permission.INTERNET
import android.app.Activity
import android.util.Log
import androidx.annotation.RequiresPermission
import com.cleversolutions.ads.AdsSettings
import com.cleversolutions.ads.ContentRating
import com.cleversolutions.ads.MediationManager
import com.cleversolutions.ads.OnInitializationListener
import com.cleversolutions.ads.TargetingOptions
import com.cleversolutions.basement.CASHandler
import com.cleversolutions.basement.CASWeakActivity
import com.cleversolutions.internal.h as AdsSettingsImpl
import com.cleversolutions.internal.l as CASLogger
import com.cleversolutions.internal.m as IntegrationValidator
import com.cleversolutions.internal.s as MediationManagerImpl

object CAS {

    @JvmStatic
    val settings: AdsSettings = AdsSettingsImpl()
    @JvmStatic
    val targetingOptions = TargetingOptions()
    @JvmStatic
    var manager: MediationManager? = null
        private set

    /**
     * Initialize the CAS.Mobile framework aka [MediationManager].
     *
     * If [MediationManager] with [managerID] already exists,
     * then method will return existing [MediationManager].
     *
     * @param activity Must be started activity to base display Ads after initialization.
     * @param managerID ID obtained from panel portal.cas.ai or null to auto use applicationId.
     * @param enabledAdTypes Enabled formats of ads. This is a multiple-flags-value
     * combining only the corresponding parts of the option. Example:
     * `AdFlags.INTERSTITIAL or AdFlags.REWARDED`
     * Default value is 15.
     * @param demoAdMode Enable demo ads from CAS.AI server for debug testing.
     * @param onInitializationListener Create callback to be notified once initialization completed.
     * @return The [MediationManager] object for configure and show ads.
     *
     * Java callers may omit the defaulted trailing parameters.
     */
    @JvmStatic
    @RequiresPermission(
        allOf = [ACCESS_NETWORK_STATE, INTERNET, ACCESS_WIFI_STATE]
    )
    @JvmOverloads
    fun initialize(
        activity: Activity,
        managerID: String?,
        enabledAdTypes: Int = 15,
        demoAdMode: Boolean = false,
        onInitializationListener: OnInitializationListener? = null
    ): MediationManager {
        // The activity is registered before anything else because the manager built below takes
        // its context from CASWeakActivity.getAppContext().
        CASWeakActivity.set(activity)
        // A null or empty managerID falls back to the package name. An exception is thrown only
        // when that name is also null.
        val appId = when {
            !managerID.isNullOrEmpty() -> managerID
            else -> activity.applicationContext.packageName
                ?: throw Exception("The managerID and activity.packageName cannot be simultaneously empty")
        }
        // Only one manager is held. A repeated ID reuses it, and a different ID replaces the
        // reference without any teardown of the old one here.
        manager?.let {
            if (appId == it.managerID) {
                if (CASLogger.b.a()) {
                    Log.d("CAS", "Initialize no need MediationManager with AppID $appId already")
                }
                // For a reused manager the listener fires synchronously, with success, before this
                // method returns.
                onInitializationListener?.onInitialization(true, null)
                return it
            }
            if (CASLogger.b.a()) {
                Log.d("CAS", "Initialize new MediationManager with new AppID $appId. Previous AppID ${it.managerID}")
            }
        }
        // The cast always holds, because settings is a val created as AdsSettingsImpl.
        val createdManager = MediationManagerImpl(
            CASWeakActivity.getAppContext(), appId, enabledAdTypes, settings as AdsSettingsImpl, demoAdMode,
            onInitializationListener
        )
        manager = createdManager
        return createdManager
    }

    /**
     * Legacy method to initialize [MediationManager].
     * The [settings] parameter is ignored, use [CAS.settings] instead.
     *
     * @param activity Must be started activity to base display Ads after initialization.
     * @param appID ID obtained from panel portal.cas.ai or null to auto use applicationId.
     * @param adTypeFlags Enabled formats of ads. This is a multiple-flags-value
     * combining only the corresponding parts of the option. Example:
     * `AdFlags.INTERSTITIAL or AdFlags.REWARDED`
     * @param settings Not used.
     *
     * @return The [MediationManager] object for configure and show ads.
     */
    @Deprecated(
        "Use CAS.initialize() without AdsSettings instead. AdsSettings access by CAS.settings only.",
        ReplaceWith("CAS.initialize(activity, appID, adTypeFlags, false, null)", "com.cleversolutions.ads.android.CAS")
    )
    @JvmStatic
    @RequiresPermission(
        allOf = [ACCESS_NETWORK_STATE, INTERNET, ACCESS_WIFI_STATE]
    )
    fun initialize(
        activity: Activity,
        appID: String?,
        settings: AdsSettings?,
        adTypeFlags: Int
    ): MediationManager {
        // The settings argument is dropped. Demo mode is off and no listener is passed, so this
        // goes through the same reuse-or-replace path as the main overload.
        return initialize(activity, appID, adTypeFlags, false, null)
    }

    /**
     * Start integration validation in Logcat.
     *
     * If nothing appears, check for filtering messages with the label "CAS".
     *
     * @param activity Started activity for access to app context.
     * @param applicationRating Target audience content rating for application.
     * @see CAS.manager
     */
    @JvmStatic
    fun validateIntegration(activity: Activity, applicationRating: ContentRating) {
        // Posted with zero delay, so validation runs later on the handler, not inside this call.
        CASHandler.post(0L, IntegrationValidator(activity, applicationRating))
    }

    /**
     * The current version of the CAS framework installed in the software code.
     */
    @JvmStatic
    fun getSDKVersion(): String = "1.8.1"

}
