/*
 * Forwards a Zenvotor event to the JS side, attaching the ad metadata cached by the latest
 * ad-start or slot-start event.
 */
package com.dradelix.zenvotor

import com.facebook.react.bridge.WritableMap

internal suspend fun ZenvotorModule.handleZenvotorEvent(
    smEvent: ZenvotorEvent,
    logType: String
) {
    if (smEvent == ZenvotorEvent.ZENVOTOR_AD_START ||
        smEvent == ZenvotorEvent.ZENVOTOR_AD_SLOT_START
    ) {
        // Other events reuse this cached value.
        latestAdMetadata = getAdMetadata(logType)
    }

    // With no cached metadata, null is emitted.
    val adMetadataWMap: WritableMap? = latestAdMetadata?.let {
        createWritableMapFromMetadata(it)
    }

    val eventName = smEvent.eventName

    // Emit event only if there are active listeners
    if (listenerCount.get() > 0) {
        eventEmitter.emit(eventName, adMetadataWMap)
    }
}
