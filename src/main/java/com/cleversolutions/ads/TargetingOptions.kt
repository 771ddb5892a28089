package com.cleversolutions.ads

/**
 * Targeting options of the audience.
 */
class TargetingOptions
