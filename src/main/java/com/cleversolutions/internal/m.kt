/*
 * Runnable that logs an integration report under the tag CAS: the SDK version, the content rating,
 * a granted or missing line for each of three network permissions, and whether a manager exists.
 * CAS.manager is read when the runnable runs, not when it is built, so a manager initialized after
 * posting but before running still counts.
 */
package com.cleversolutions.internal

import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.Manifest.permission.ACCESS_WIFI_STATE
import android.Manifest.permission.INTERNET
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.cleversolutions.ads.ContentRating
import com.cleversolutions.ads.android.CAS

/**
 * Writes the integration validation to the log under the tag "CAS".
 */
class m(activity: Activity, private val rating: ContentRating) : Runnable {

    /**
     * Stores the application context rather than the activity, so the runnable does not keep the
     * activity itself.
     */
    private val context: Context = activity.applicationContext

    override fun run() {
        Log.i("CAS", "Integration validation of CAS ${CAS.getSDKVersion()}")
        Log.i("CAS", "Application content rating: $rating")
        for (permission in arrayOf(ACCESS_NETWORK_STATE, INTERNET, ACCESS_WIFI_STATE)) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
                Log.i("CAS", "Permission granted: $permission")
            else
                Log.e("CAS", "Permission missing, add it to AndroidManifest.xml: $permission")
        }
        val manager = CAS.manager
        if (manager != null)
            Log.i("CAS", "MediationManager initialized with managerID ${manager.managerID}")
        else
            Log.e("CAS", "MediationManager not initialized, call CAS.initialize")
    }
}
