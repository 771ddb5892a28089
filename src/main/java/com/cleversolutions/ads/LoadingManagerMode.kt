package com.cleversolutions.ads

/**
 * How eagerly ads are loaded. The bridge exchanges the ordinal, so the order is part of the API.
 */
enum class LoadingManagerMode {
    Eager,
    Frequent,
    Balanced
}
