package com.cleversolutions.internal

import android.content.Context
import android.util.Log
import com.cleversolutions.ads.MediationManager
import com.cleversolutions.ads.OnInitializationListener
import com.cleversolutions.basement.CASHandler

/**
 * Stand-in for the mediation manager created by [com.cleversolutions.ads.android.CAS.initialize].
 * Its initialization runs later on [CASHandler] and then tells the listener. No ad network belongs
 * to this library, so nothing is loaded or fetched here.
 */
class s(
    context: Context,
    override val managerID: String,
    enabledAdTypes: Int,
    settings: h,
    demoAdMode: Boolean,
    listener: OnInitializationListener?
) : MediationManager {

    init {
        CASHandler.post {
            if (l.a()) {
                Log.d(
                    "CAS", "MediationManager $managerID initialized for ${context.packageName}: " +
                            "ad types $enabledAdTypes, demo $demoAdMode, loading ${settings.loadingMode}"
                )
            }
            listener?.onInitialization(true, null)
        }
    }
}
