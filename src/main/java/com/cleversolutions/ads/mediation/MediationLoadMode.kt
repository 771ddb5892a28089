package com.cleversolutions.ads.mediation

/**
 * This class contains static integer constants used to specify Ad Load mode
 */
object MediationLoadMode {

    const val Unknown = 0

    const val Default = 1

    const val SingleRequest = 2

    const val SingleCache = 3

    /**
     * Values outside the four constants print as their number, for example 7 gives "7".
     */
    fun toString(mode: Int): String = when (mode) {
        SingleRequest -> "SingleRequest"
        SingleCache -> "SingleCache"
        Default -> "Default"
        Unknown -> "Unknown"
        else -> mode.toString()
    }

}
