/*
 * Checks that MediationLoadMode.toString names codes 0 to 3 and prints any other code, such as 7,
 * as a plain number.
 */
package com.cleversolutions.ads.mediation

import org.junit.Assert.assertEquals
import org.junit.Test

class MediationLoadModeTest {
    @Test
    fun namesTheFourModesAndPrintsOthersAsNumbers() {
        assertEquals(
            listOf("Unknown", "Default", "SingleRequest", "SingleCache", "7"),
            listOf(0, 1, 2, 3, 7).map { MediationLoadMode.toString(it) }
        )
    }
}
