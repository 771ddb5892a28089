package com.cleversolutions

import android.app.Activity
import android.os.Looper
import com.cleversolutions.ads.android.CAS
import com.cleversolutions.basement.CASWeakActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Statics outlive a test inside one sandbox: clears the manager and the activity stack, turns
 * debug logging off.
 */
fun resetStatics() {
    CAS::class.java.getDeclaredField("manager").apply { isAccessible = true }.set(null, null)
    CASWeakActivity::class.java.getDeclaredField("currentInstance").apply { isAccessible = true }.set(null, null)
    CAS.settings.debugMode = false
}

fun startActivity(): ActivityController<Activity> = Robolectric.buildActivity(Activity::class.java).setup()

fun runPosted() = shadowOf(Looper.getMainLooper()).idle()
