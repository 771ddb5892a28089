/*
 * Runs a sample caller end to end under Robolectric. The activity initializes CAS, applies bridge
 * settings as JSON and validates the integration. The runner then drains the main looper and
 * prints the resulting settings. The log is streamed to standard output so the initialization and
 * validation lines can be read there.
 */
package com.cleversolutions.example

import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.Manifest.permission.ACCESS_WIFI_STATE
import android.Manifest.permission.INTERNET
import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.cleversolutions.ads.ContentRating
import com.cleversolutions.ads.OnInitializationListener
import com.cleversolutions.ads.android.CAS
import com.cleversolutions.ads.platforms.CASBridgeSettings
import com.cleversolutions.runPosted
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The library's caller: initializes the mediation, applies the settings a bridge passes on and
 * validates the integration.
 */
class ExampleActivity : Activity() {
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CAS.initialize(this, "com.example.game", onInitializationListener = object : OnInitializationListener {
            override fun onInitialization(success: Boolean, error: String?) {
                Log.i("Example", "Initialization success: $success, error: $error")
            }
        })
        // Its values take effect only when the main looper next runs, not within onCreate.
        CASBridgeSettings.applySettings("""{"debugMode":true,"loadingMode":1,"childrenTagged":2,"bannerRefresh":45}""")
        CAS.validateIntegration(this, ContentRating.General)
    }
}

/**
 * Starts [ExampleActivity] as an app that declares the library's permissions and prints the log.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRunner {
    @Test
    fun run() {
        ShadowLog.stream = System.out
        // Grants the three permissions the validation checks, so its report has no
        // missing-permission errors.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_NETWORK_STATE, INTERNET, ACCESS_WIFI_STATE)
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        // Runs the work posted during onCreate, in the order it was posted, before the settings
        // are printed.
        runPosted()
        with(CAS.settings) {
            println("Applied settings: debugMode=$debugMode, loadingMode=$loadingMode, " +
                    "taggedForChildren=$isTaggedForChildren, bannerRefreshInterval=$bannerRefreshInterval")
        }
    }
}
