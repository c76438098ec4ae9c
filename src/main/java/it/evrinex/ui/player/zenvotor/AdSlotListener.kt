/*
 * Awaits the helper's current ad slot and stores its clip count, with the helper's ad type, as the
 * helper's ads data.
 */
package it.evrinex.ui.player.zenvotor

import android.util.Log

import it.evrinex.zenvotor_core.model.AdsData

import tv.zenvotor.smartclientcore.PublicAdSlot

class AdSlotListener(private val helper: ZenvotorHelper) {
    suspend fun onAdSlot() {
        val adSlot: PublicAdSlot? = helper.adSlotAPI?.adSlot?.await()
        // Playable clips are preferred; a missing API or slot gives 0.
        val totalClips = adSlot?.totalPlayableClips ?: adSlot?.totalClips ?: 0

        helper.adsData = AdsData(
            totalAds = totalClips,
            type = helper.adsType
        )
        Log.i("ZENVOTOR_ADEVENT_CALLBACK", "adslot - $adSlot")

    }
}
