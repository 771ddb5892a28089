package com.cleversolutions.internal

import com.cleversolutions.ads.android.CAS

/**
 * The logger's switch: debug lines are written only while [CAS.settings] has debugMode on.
 */
class l {
    companion object b {
        fun a(): Boolean = CAS.settings.debugMode
    }
}
