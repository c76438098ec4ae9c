package it.evrinex.zenvotor_core.model

/** Where an ad break stands in the content: before, during or after it (NONE: no break). */
enum class AdsType {
    PRE, MID, POST, NONE
}
