/*
 * Robolectric tests of CASWeakActivity: the activity stack built from set calls, the pause
 * listeners notified when the app leaves and returns, and the installed-package lookups. Statics
 * are cleared before each test so the stack starts empty.
 */
package com.cleversolutions.basement

import android.content.ActivityNotFoundException
import android.content.pm.PackageInfo
import com.cleversolutions.resetStatics
import com.cleversolutions.startActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CASWeakActivityTest {

    @Before
    fun setUp() {
        resetStatics()
    }

    @Test
    fun stackGivesTheTopActivityThatIsNotFinishing() {
        // With no activity set, get throws ActivityNotFoundException instead of returning null.
        assertThrows(ActivityNotFoundException::class.java) { CASWeakActivity.get() }
        val (a, b, c) = List(3) { startActivity() }
        for (controller in listOf(a, b, c)) CASWeakActivity.set(controller.get())
        assertSame(c.get(), CASWeakActivity.get())
        // The app context is the shared Application, the same for every activity.
        assertSame(a.get().application, CASWeakActivity.getAppContext())

        c.get().finish()
        // A finishing activity is skipped, so the one beneath it is returned.
        assertSame(b.get(), CASWeakActivity.get())
        a.pause().stop().destroy()
        b.get().finish()
        // With a destroyed and b finishing, get falls back to b rather than throwing.
        assertSame(b.get(), CASWeakActivity.get())
    }

    @Test
    fun pauseListenersHearTheAppLeaveAndComeBack() {
        val events = ArrayList<String>()
        // Throws from both callbacks to show that a failing listener does not stop the next one
        // from being called.
        val failing = object : CASWeakActivity.AppPauseListener {
            override fun onResume() { events.add("failing"); throw IllegalStateException("resume") }
            override fun onPause() { events.add("failing"); throw IllegalStateException("pause") }
        }
        val recording = object : CASWeakActivity.AppPauseListener {
            override fun onResume() { events.add("resume") }
            override fun onPause() { events.add("pause") }
        }
        val listeners = CASWeakActivity.getPauseListeners()
        listeners.add(failing)
        listeners.add(recording)
        try {
            val below = startActivity()
            val top = startActivity()
            CASWeakActivity.set(below.get())
            CASWeakActivity.set(top.get())
            below.pause().stop()
            // Stopping a lower activity while the top one is still shown is not an app pause, so
            // no listener fires.
            assertEquals(emptyList<String>(), events)
            top.pause().stop()
            // Listeners are called in the order they were added.
            assertEquals(listOf("failing", "pause"), events)
            top.restart().start().resume()
            assertEquals(listOf("failing", "pause", "failing", "resume"), events)
        } finally {
            // The listener list is static, so the listeners are removed even when an assertion
            // fails.
            listeners.remove(failing)
            listeners.remove(recording)
        }
    }

    @Test
    fun installedAppsAreFoundByName() {
        // Before any activity is set, the lookup returns 0 instead of throwing.
        assertEquals(0, CASWeakActivity.hasInstalled("com.example.one"))
        val activity = startActivity().get()
        CASWeakActivity.set(activity)
        for (name in listOf("com.example.one", "com.example.two")) {
            shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = name })
        }
        assertEquals(1, CASWeakActivity.hasInstalled("com.example.two"))
        assertEquals(0, CASWeakActivity.hasInstalled("com.example.none"))
        // The result holds the input indexes of installed names, 0 and 2; the repeated name at
        // index 3 is left out.
        assertArrayEquals(
            intArrayOf(0, 2),
            CASWeakActivity.filterInstalledApps(listOf("com.example.two", "com.example.none", "com.example.one", "com.example.two"))
        )
        // An empty input gives an empty array.
        assertArrayEquals(IntArray(0), CASWeakActivity.filterInstalledApps(emptyList()))
    }
}
