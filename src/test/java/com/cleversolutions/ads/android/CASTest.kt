/*
 * Robolectric tests of CAS.initialize and CAS.validateIntegration. Before each test the statics
 * are cleared and a fresh activity is started, so no manager carries over. The tests check that
 * the listener is answered only after posted main-thread work runs, that a repeated ID returns the
 * same manager, that a null or empty ID falls back to the package name, and that validation logs
 * nothing until it runs.
 */
package com.cleversolutions.ads.android

import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.Manifest.permission.ACCESS_WIFI_STATE
import android.Manifest.permission.INTERNET
import android.app.Activity
import android.util.Log
import com.cleversolutions.ads.ContentRating
import com.cleversolutions.ads.OnInitializationListener
import com.cleversolutions.basement.CASWeakActivity
import com.cleversolutions.resetStatics
import com.cleversolutions.runPosted
import com.cleversolutions.startActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CASTest {

    private lateinit var activity: Activity

    /**
     * Records every callback in order, so a test can tell a missing answer from a repeated one.
     */
    private class Answers : OnInitializationListener {
        val calls = ArrayList<Pair<Boolean, String?>>()
        override fun onInitialization(success: Boolean, error: String?) {
            calls.add(success to error)
        }
    }

    @Before
    fun setUp() {
        resetStatics()
        activity = startActivity().get()
    }

    @Test
    fun initializeCreatesReusesAndReplacesTheManager() {
        val first = Answers()
        val manager = CAS.initialize(activity, "app.one", onInitializationListener = first)
        assertSame(activity, CASWeakActivity.get())
        assertSame(manager, CAS.manager)
        assertEquals("app.one", manager.managerID)
        // The answer is posted to the main looper, so nothing is recorded before runPosted.
        assertTrue(first.calls.isEmpty())
        runPosted()
        assertEquals(listOf(true to null), first.calls)

        val again = Answers()
        // When the same ID already has an initialized manager, that instance is returned and the
        // new listener is answered at once, without runPosted.
        assertSame(manager, CAS.initialize(activity, "app.one", onInitializationListener = again))
        assertEquals(listOf(true to null), again.calls)

        // A different ID replaces the stored manager.
        val other = CAS.initialize(activity, "app.two")
        assertNotSame(manager, other)
        assertSame(other, CAS.manager)
    }

    @Test
    fun missingIdTakesThePackageNameAndTheLegacyOverloadGoesTheSameWay() {
        val manager = CAS.initialize(activity, null)
        assertEquals(activity.packageName, manager.managerID)
        // An empty ID also resolves to the package name, so the manager built from null is reused.
        assertSame(manager, CAS.initialize(activity, ""))
        @Suppress("DEPRECATION")
        val legacy = CAS.initialize(activity, "app.legacy", null, 15)
        assertEquals("app.legacy", legacy.managerID)
        assertSame(legacy, CAS.manager)
    }

    @Test
    fun validateIntegrationLogsMissingPermissionsAndManagerAfterThePostedWork() {
        CAS.validateIntegration(activity, ContentRating.Teen)
        // Validation is posted, so the log stays empty until the looper runs.
        assertTrue(ShadowLog.getLogsForTag("CAS").isEmpty())
        runPosted()
        val errors = ShadowLog.getLogsForTag("CAS").filter { it.type == Log.ERROR }.map { it.msg }
        assertTrue(errors.toString(), errors.any { INTERNET in it })
        assertTrue(errors.toString(), errors.any { "MediationManager" in it })

        ShadowLog.clear()
        // With all three permissions granted and a manager present, the same report contains no
        // error lines and includes the manager ID.
        shadowOf(activity.application).grantPermissions(ACCESS_NETWORK_STATE, INTERNET, ACCESS_WIFI_STATE)
        CAS.initialize(activity, "app.valid")
        CAS.validateIntegration(activity, ContentRating.Teen)
        runPosted()
        val logs = ShadowLog.getLogsForTag("CAS")
        assertTrue(logs.any { "app.valid" in it.msg })
        assertTrue(logs.none { it.type == Log.ERROR })
    }
}
