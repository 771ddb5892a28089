/*
 * Declares the manager contract, which exposes only its identifier string.
 */
package com.cleversolutions.ads

interface MediationManager {
    val managerID: String
}
