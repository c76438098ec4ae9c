/*
 * Converts ad SDK objects into React Native maps for JavaScript, producing an empty map when the
 * input is null. advertToMap combines the advert's own fields with the session's current break and
 * the innermost wrapper found by deepestChildIds. getAnalyticEvent adds the stream start only for
 * DVR live sessions.
 */
package com.miledor

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.velnodex.admanagement.AdBreak
import com.velnodex.admanagement.Advert
import com.velnodex.admanagement.AdvertWrapper
import com.velnodex.admanagement.Session
import com.velnodex.admanagement.SessionDVRLive

class VelnodexPayloadBuilder {
    
    /**
     * Keys are written only for a non-null break, so JavaScript sees missing keys rather than null
     * values.
     */
    fun adBreakToMap(adBreak: AdBreak?): WritableMap {
        val map = Arguments.createMap()
        adBreak?.let {
            map.putString("identifier", it.getIdentifier())
            map.putDouble("duration", it.getDuration().toDouble())
            map.putInt("advertCount", it.getAdverts().size)
            map.putDouble("startTime", it.getStart().toDouble())
            map.putString("position", it.getPosition())
        }
        return map
    }
    
    /**
     * currentAdvertIndex is the position of the first active advert in the session's current
     * break, or -1 when none is active. It is left out when there is no session or no current
     * break.
     */
    fun advertToMap(advert: Advert?, session: Session?): WritableMap {
        val map = Arguments.createMap()
        // Runs before the null check; for a null advert both ids come back null but are never
        // written.
        val result = deepestChildIds(advert)
        advert?.let {
            map.putString("identifier", it.getIdentifier())
            map.putDouble("duration", it.getDuration().toDouble())
            map.putDouble("startTime", it.getStart().toDouble())
            val universalAdIds = it.getLinearCreative().getUniversalAdIds().map { prop -> prop.getValue() }
            map.putArray("universalAdIds", Arguments.fromList(universalAdIds))
            map.putString("clickThroughUrl", it.getLinearCreative().getClickThroughUrl())
            
            // Calculate current advert index in ad break
            session?.currentAdBreak?.let { adBreak ->
                map.putInt("currentAdvertIndex", adBreak.adverts.indexOfFirst { adv -> adv.isActive })
            }
            
            // Add child identifier and creative id
            map.putString("childIdentifier", result.identifier)
            map.putString("childCreativeId", result.creativeId)
        }
        return map
    }
    
    fun getAnalyticEvent(session: Session): WritableMap {
        val map = Arguments.createMap()
        // Only a DVR live session carries streamStart; any other session yields an empty map.
        if (session is SessionDVRLive) {
            map.putDouble("streamStart", session.getStreamStart())
        }
        return map
    }

    /**
     * Follows getLineage links down to the last wrapper. For a chain A to B to C, where C has no
     * lineage, it returns C's ids; if the advert has no lineage, both ids are null.
     */
    fun deepestChildIds(advert: Advert?, maxDepth: Int = 20): DeepestChildResult {
        var currentWrapper: AdvertWrapper? = advert?.getLineage()
        var deepestId: String? = currentWrapper?.getIdentifier()
        var deepestCreativeId: String? = currentWrapper?.getCreativeIdentifier()
        var depth = 0
        // Each pass advances one link, so at most maxDepth links past the first wrapper are
        // followed. Any chain longer than that stops at the wrapper it has reached.
        while (depth < maxDepth && currentWrapper != null) {
            val next: AdvertWrapper? = currentWrapper.getLineage()
            if (next == null) break
            deepestId = next.getIdentifier()
            deepestCreativeId = next.getCreativeIdentifier()
            currentWrapper = next
            depth++
        }
        return DeepestChildResult(deepestId, deepestCreativeId)
    }

    companion object {
        /**
         * The class holds no fields, so all callers share one instance.
         */
        val instance: VelnodexPayloadBuilder = VelnodexPayloadBuilder()
    }
}
