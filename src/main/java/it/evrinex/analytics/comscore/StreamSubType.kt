package it.evrinex.analytics.comscore

/** The kind of an advertising stream: in the break before, during or after the content. */
enum class StreamSubType {
    ADV_PRE, ADV_MID, ADV_POST
}
