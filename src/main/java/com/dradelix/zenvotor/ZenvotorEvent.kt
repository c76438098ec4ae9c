/*
 * Names ad lifecycle events, each paired with a string in eventName, covering slot, ad and
 * playlist start, end and error, plus ad pause, play and skip.
 */
package com.dradelix.zenvotor

enum class ZenvotorEvent constructor(val eventName: String) {
    ZENVOTOR_AD_SLOT_START("zenvotorAdSlotStart"),
    ZENVOTOR_AD_SLOT_END("zenvotorAdSlotEnd"),
    ZENVOTOR_AD_START("zenvotorAdStart"),
    ZENVOTOR_AD_END("zenvotorAdEnd"),
    ZENVOTOR_AD_PAUSE("zenvotorAdPause"),
    ZENVOTOR_AD_ERROR("zenvotorAdError"),
    ZENVOTOR_AD_PLAY("zenvotorAdPlay"),
    ZENVOTOR_AD_SKIP("zenvotorAdSkip"),
    ZENVOTOR_AD_PLAYLIST_START("zenvotorAdPlaylistStart"),
    ZENVOTOR_AD_PLAYLIST_END("zenvotorAdPlaylistEnd"),
    ZENVOTOR_AD_PLAYLIST_ERROR("zenvotorAdPlaylistError");
}
