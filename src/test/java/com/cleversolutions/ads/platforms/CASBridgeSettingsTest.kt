/*
 * Robolectric tests of CASBridgeSettings, the integer and JSON entry point that writes into
 * CAS.settings. Status setters map 1 to true, 2 to false and any other code to null, and the
 * getters report null as 0. An out-of-range loading mode is logged as an error and the previous
 * index stays. applySettings takes effect only after runPosted, and its JSON codes differ from the
 * setters' codes.
 */
@file:Suppress("DEPRECATION")

package com.cleversolutions.ads.platforms

import android.util.Log
import com.cleversolutions.ads.LoadingManagerMode
import com.cleversolutions.ads.android.CAS
import com.cleversolutions.resetStatics
import com.cleversolutions.runPosted
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CASBridgeSettingsTest {

    private val settings = CAS.settings

    /**
     * True once any error line appears under the tag CAS, which is why the log is cleared before
     * the malformed-JSON case.
     */
    private fun errorLogged() = ShadowLog.getLogsForTag("CAS").any { it.type == Log.ERROR }

    @Before
    fun setUp() {
        resetStatics()
    }

    @Test
    fun sdkVersionIsTheFrameworkOne() {
        assertEquals("1.8.1", CASBridgeSettings.getSDKVersion())
    }

    @Test
    fun statusesEncodeUnsetTrueFalseAsZeroOneTwo() {
        // Each entry pairs a setter and getter with a read of the stored Boolean, so one loop
        // covers all three statuses.
        val statuses = listOf(
            Triple(CASBridgeSettings::setUserConsentStatus, CASBridgeSettings::getUserConsentStatus) { settings.consent },
            Triple(CASBridgeSettings::setDoNotSellStatus, CASBridgeSettings::getDoNotSellStatus) { settings.doNotSell },
            Triple(CASBridgeSettings::setTaggedAudience, CASBridgeSettings::getTaggedAudience) { settings.isTaggedForChildren }
        )
        for ((set, get, stored) in statuses) {
            set(1)
            assertEquals(true, stored())
            assertEquals(1, get())
            set(2)
            assertEquals(false, stored())
            assertEquals(2, get())
            set(7)
            assertNull(stored())
            assertEquals(0, get())
        }
    }

    @Test
    fun testDeviceIdsCollapseAndLoadingModeKeepsAnIndexOutsideTheEnum() {
        // Duplicate IDs collapse, so three IDs with one repeat become a two-element set.
        CASBridgeSettings.setTestDeviceIds(listOf("a", "b", "a"))
        assertEquals(setOf("a", "b"), settings.testDeviceIDs)

        CASBridgeSettings.setLoadingMode(0)
        assertEquals(LoadingManagerMode.values()[0], settings.loadingMode)
        // values().size is one past the last index, so it is rejected with an error log and the
        // getter still returns the earlier 0.
        CASBridgeSettings.setLoadingMode(LoadingManagerMode.values().size)
        assertEquals(0, CASBridgeSettings.getLoadingMode())
        assertTrue(errorLogged())
    }

    @Test
    fun applySettingsRunsLaterByItsRules() {
        // Starts from known values so the effect of each JSON key, or its absence, is visible.
        settings.analyticsCollectionEnabled = false
        settings.isTaggedForChildren = true
        settings.doNotSell = null
        settings.bannerRefreshInterval = 30
        settings.loadingMode = LoadingManagerMode.values()[0]

        CASBridgeSettings.applySettings("""{"analytics":true,"childrenTagged":1,"ccpa":0,"muted":true,"bannerRefresh":0,"loadingMode":9}""")
        // Nothing changes until the posted work runs.
        assertFalse(settings.analyticsCollectionEnabled)
        runPosted()
        assertTrue(settings.analyticsCollectionEnabled)
        assertTrue(settings.mutedAdSounds)
        // In JSON, childrenTagged 1 gives false, the opposite of setTaggedAudience(1); ccpa 0
        // leaves doNotSell null, and bannerRefresh 0 keeps the earlier 30.
        assertEquals(false, settings.isTaggedForChildren)
        assertNull(settings.doNotSell)
        assertEquals(30, settings.bannerRefreshInterval)
        // Loading mode 9 is outside the enum, so an error is logged and index 0 stays.
        assertEquals(0, CASBridgeSettings.getLoadingMode())
        assertTrue(errorLogged())

        CASBridgeSettings.applySettings("""{"childrenTagged":2,"ccpa":2,"bannerRefresh":60}""")
        runPosted()
        // Keys missing from this call are not kept from the last one: analytics drops back to
        // false and the loading mode reads 2.
        assertFalse(settings.analyticsCollectionEnabled)
        assertEquals(true, settings.isTaggedForChildren)
        assertEquals(true, settings.doNotSell)
        assertEquals(60, settings.bannerRefreshInterval)
        assertEquals(2, CASBridgeSettings.getLoadingMode())

        ShadowLog.clear()
        // Truncated JSON logs an error and leaves every earlier value unchanged.
        CASBridgeSettings.applySettings("""{"analytics":""")
        runPosted()
        assertFalse(settings.analyticsCollectionEnabled)
        assertEquals(60, settings.bannerRefreshInterval)
        assertTrue(errorLogged())
    }
}
