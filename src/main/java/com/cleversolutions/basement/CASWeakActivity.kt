/*
 * Tracks the app's activities through Application lifecycle callbacks to hand out a current
 * Activity and the application Context, and broadcasts app-wide pause and resume to listeners. The
 * first set call creates the single instance, which registers itself for callbacks. Each later
 * resume moves that activity to the top of a stack of weak references. get walks that stack from
 * the top, pruning cleared and finishing entries. When the topmost live activity stops, or none is
 * alive, the app counts as paused and onPause listeners run; the next resume clears the flag and
 * runs onResume. Helpers check installed package names through the current activity's package
 * manager.
 */
package com.cleversolutions.basement

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import com.cleversolutions.internal.l
import java.lang.ref.WeakReference

/**
 * Built only by set, which always passes defaultListeners, so listeners added through
 * getPauseListeners before the first set are kept.
 */
class CASWeakActivity private constructor(activity: Activity, val listeners: CASEvent<AppPauseListener>) : Application.ActivityLifecycleCallbacks {

    // Stack of currently running activities
    private var activities = ArrayList<WeakReference<Activity>>()

    // Link on application context
    val context: Context = activity.applicationContext

    // Indicate that activity are paused
    private var paused = false

    /**
     * Callbacks run in list order; an exception from one goes to handlerException and the
     * remaining listeners still run.
     */
    interface AppPauseListener {
        fun onResume()
        fun onPause()
    }

    companion object {
        /**
         * Assigned only through setInstance and not cleared in this class.
         */
        private var currentInstance: CASWeakActivity? = null

        private fun setInstance(instance: CASWeakActivity) {
            currentInstance = instance
        }

        /**
         * The first call builds the instance, whose init pushes the activity. Later calls move the
         * activity to the top without adding a second entry for it.
         */
        fun set(activity: Activity) {
            val instance = getInstance()
            if (instance == null) {
                setInstance(CASWeakActivity(activity, defaultListeners))
                return
            }
            // Shift out all references to the same activity
            var writeIndex = 0
            // Compacts entries that do not match toward the front. Example: stack [A, B, C] and
            // set(B): A stays at 0, B is skipped, C moves to 1, writeIndex ends at 2, and slot 2
            // becomes B, giving [A, C, B]. Cleared references do not match and are kept.
            for (readIndex in instance.activities.indices) {
                val ref = instance.activities[readIndex]
                if (ref.get() != activity) {
                    if (readIndex != writeIndex)
                        instance.activities[writeIndex] = instance.activities[readIndex]
                    writeIndex++
                }
            }
            // Put the activity on top of the stack
            if (writeIndex == instance.activities.size) {
                // No entry matched, so the stack grows by one.
                instance.activities.add(WeakReference(activity))
            } else {
                // Override the last element
                instance.activities[writeIndex] = WeakReference(activity)
            }
            if (l.a()) Log.d("CAS", "Main activity changed")
        }

        private val defaultListeners = CASEvent<AppPauseListener>()

        /**
         * Both branches return the same object, because every instance is built with
         * defaultListeners.
         */
        fun getPauseListeners() = getInstance()?.listeners ?: defaultListeners

        fun getInstance(): CASWeakActivity? {
            return currentInstance
        }

        /**
         * Example: stack [A live, B finishing, C cleared]. C is removed, B becomes the fallback
         * and is removed, A is returned, and the stack is left as [A]. Removing at the current
         * index while counting down leaves the lower indices valid.
         */
        fun get(): Activity {
            val instance = getInstance() ?: throw ActivityNotFoundException(
                "Weak activity reference not initialized"
            )
            // Seek a valid activity reference at the end of the stack
            var finishingFallback: Activity? = null
            for (index in instance.activities.lastIndex downTo 0) {
                val activity = instance.activities[index].get()
                if (activity != null) {
                    if (!activity.isFinishing) return activity
                    if (finishingFallback == null) {
                        finishingFallback = activity
                    }
                }
                // Drop dead or finishing references and continue seek
                instance.activities.removeAt(index)
            }
            // Every entry has been removed by now. The topmost finishing activity is returned if
            // there was one; otherwise it throws.
            return finishingFallback ?: throw ActivityNotFoundException()
        }

        /**
         * Uses the application context captured at construction, so it works even after every
         * activity reference is gone, but it throws before the first set.
         */
        fun getAppContext(): Context {
            val instance = getInstance() ?: throw ActivityNotFoundException(
                "Weak activity reference not initialized"
            )
            return instance.context
        }

        /**
         * Returns 1 when the package is installed and 0 otherwise. It also returns 0 when there is
         * no activity or no package manager, because those errors are caught here.
         */
        fun hasInstalled(bundle: String): Int {
            try {
                for (item in get().packageManager?.getInstalledPackages(PackageManager.GET_META_DATA)
                    ?: return 0) {
                    try {
                        if (item.packageName == bundle) {
                            return 1
                        }
                    } catch (e: Throwable) {
                        // Not handled
                    }
                }
            } catch (e: Throwable) {
                Log.e("CAS", "Catched filterInstalledApps", e)
            }
            return 0
        }

        /**
         * Returns the sorted indices in bundlesList of installed names; for ["x", "y", "z"] with z
         * and x installed, the result is [0, 2]. The inner loop breaks at the first match, so a
         * name repeated in bundlesList reports only its first index. An empty list returns before
         * the package manager is queried.
         */
        fun filterInstalledApps(bundlesList: List<String>): IntArray {
            if (bundlesList.isEmpty()) return IntArray(0)
            try {
                val manager = get().packageManager
                val installedPackages =
                    manager?.getInstalledPackages(PackageManager.GET_META_DATA)
                if (manager == null || installedPackages == null)
                    return IntArray(0)
                val installedIndices = ArrayList<Int>()
                for (info in installedPackages) {
                    try {
                        val packageName = info.packageName
                        for (index in bundlesList.indices) {
                            // The length check is a cheap pre-test and gives the same result as
                            // equality alone.
                            if (packageName.length == bundlesList[index].length
                                    && packageName == bundlesList[index]) {
                                installedIndices.add(index)
                                break
                            }
                        }
                    } catch (e: Throwable) {
                        // Not handled
                    }
                }
                val result = IntArray(installedIndices.size)
                for (index in result.indices) {
                    result[index] = installedIndices[index]
                }
                // Indices are collected in the package manager's listing order, so they are sorted
                // here.
                result.sort()
                return result
            } catch (e: Throwable) {
                Log.e("CAS", "Catched filterInstalledApps", e)
            }
            return IntArray(0)
        }
    }

    /**
     * Removes only entries equal to this activity; cleared references stay until get or set meets
     * them.
     */
    override fun onActivityDestroyed(activity: Activity) {
        // Remove activity from stack
        activities.removeAll { it.get() == activity }
    }

    /**
     * set runs first, so listeners calling get during onResume receive this activity.
     */
    override fun onActivityResumed(activity: Activity) {
        set(activity)
        if (paused) {
            // Our application back from background
            paused = false
            if (l.a()) Log.d("CAS", "Main activity are resumed")
            val pauseListeners = getPauseListeners()
            var node = pauseListeners.root
            while (node != null) {
                // next is read before the callback, so the walk goes on from the saved node even
                // if the callback changes this node's link.
                val next = node.next
                try {
                    node.value.onResume()
                } catch (e: Throwable) {
                    pauseListeners.handlerException(e)
                }
                node = next
            }
        }
    }

    /**
     * Example: with stack [A, B], stopping A leaves B as the top and nothing happens; stopping B
     * when the user leaves the app makes B the top, so listeners are paused.
     */
    override fun onActivityStopped(activity: Activity) {
        // Search last alive instance for check activity
        var topActivity: Activity? = null
        for (index in activities.lastIndex downTo 0) {
            topActivity = activities[index].get()
            if (topActivity != null) break
        }
        if (topActivity == null || topActivity == activity) {
            // All activities or one are stopped
            paused = true
            if (l.a()) Log.d("CAS", "Main activity are paused")
            val pauseListeners = getPauseListeners()
            var node = pauseListeners.root
            while (node != null) {
                val next = node.next
                try {
                    node.value.onPause()
                } catch (e: Throwable) {
                    pauseListeners.handlerException(e)
                }
                node = next
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityPaused(activity: Activity) {}

    /**
     * Property initializers run before this block, so activities already exists when the first
     * entry is pushed. After registration, onActivityResumed keeps the stack current through set.
     */
    init {
        // Listen all activities lifecycle
        activity.application.registerActivityLifecycleCallbacks(this)

        // Add first activity from argument in stack
        activities.add(WeakReference(activity))
    }
}
