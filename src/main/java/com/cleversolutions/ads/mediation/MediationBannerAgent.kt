/*
 * Makes banner agents a kind of MediationAgent without adding any members.
 */
package com.cleversolutions.ads.mediation

interface MediationBannerAgent : MediationAgent
