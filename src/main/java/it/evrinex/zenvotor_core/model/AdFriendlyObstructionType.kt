package it.evrinex.zenvotor_core.model

/** The player's views over an ad: the ad layer, skip button and countdown, click-through, ad counter, countdown and progress. */
enum class AdFriendlyObstructionType {
    LAYER, SKIP, SKIP_COUNTDOWN, CLICK, ADS, AD_COUNTDOWN, PROGRESS
}
