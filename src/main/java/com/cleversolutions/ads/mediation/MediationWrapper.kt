/*
 * Declares the MediationWrapper interface, which has no members of its own.
 */
package com.cleversolutions.ads.mediation

interface MediationWrapper
