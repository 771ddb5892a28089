/*
 * Declares the MediationInfo interface, which has no members of its own.
 */
package com.cleversolutions.ads.mediation

interface MediationInfo
