/*
 * Defines the player-side facade over the ad SDK's FacadeBase: status, last ad slot key, event
 * firing, content source, friendly obstructions, ad event callbacks, a time update job and
 * disposal. Only two members have bodies, and both write mutable properties that implementers
 * hold.
 */
package it.evrinex.zenvotor_core

import it.evrinex.zenvotor_core.model.AdEventType
import it.evrinex.zenvotor_core.model.AdFriendlyObstruction
import it.evrinex.zenvotor_core.model.AdsType
import it.evrinex.zenvotor_core.model.ZenvotorStatus
import it.evrinex.zenvotor_core.model.uniqueKey

import tv.zenvotor.smartclientcore.PLAYER_EVENT_MAP
import tv.zenvotor.smartclientcore.interfaces.ContentSource
import tv.zenvotor.smartclientcore.interfaces.FacadeBase

interface ZenvotorPlayerFacade : FacadeBase {

    object Timeouts {
        const val WEBVIEW_CONNECT_TIMEOUT = 15000L
        const val TIMEOUT_VIDEO_REQUEST = 4
        const val TIMEOUT_AD_REQUEST = 2
        const val TIMEOUT_AD_REQUEST_CHAIN = 4
    }

    var status: ZenvotorStatus

    var lastSlotId: String
    var refreshLicensedMediaSourceUniqueKey: String

    fun fireEvent(event: PLAYER_EVENT_MAP)
    fun fireRaiEvent(event: AdEventType)
    fun setContentSource(contentSource: ContentSource)

    fun setFriendlyObstructions(friendlyObstructionsViews: List<AdFriendlyObstruction> = emptyList())
    fun setAdEventCallbacks(callbacks: Map<AdEventType, () -> Unit>)

    fun stopTimeUpdateJob()
    fun launchTimeUpdateJob()

    fun dispose()

    fun shutOff() {
        status = ZenvotorStatus.OFF
    }

    /**
     * Each call stores a fresh key made of the type name plus the current epoch milliseconds, so
     * name X at 1000 gives X_1000.
     */
    fun updateLastAd(adsType: AdsType) {
        lastSlotId = adsType.uniqueKey()
    }
}
