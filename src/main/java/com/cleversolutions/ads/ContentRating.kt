package com.cleversolutions.ads

/**
 * Content rating of the application's target audience.
 */
enum class ContentRating {
    General,
    Teen,
    Adult
}
