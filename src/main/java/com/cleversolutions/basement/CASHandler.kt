/*
 * Posts runnables to the main looper, optionally delayed, creating a fresh Handler for each call.
 */
package com.cleversolutions.basement

import android.os.Handler
import android.os.Looper

/**
 * Posts work to the main thread.
 */
object CASHandler {

    fun post(action: Runnable) {
        post(0L, action)
    }

    fun post(delayMillis: Long, action: Runnable) {
        Handler(Looper.getMainLooper()).postDelayed(action, delayMillis)
    }
}
