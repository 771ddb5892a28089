/*
 * Declares the MediationAgent interface, which has no members of its own.
 */
package com.cleversolutions.ads.mediation

interface MediationAgent
