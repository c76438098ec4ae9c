/*
 * Reports a successful content-protection step for one media track. FACTORY reads only
 * "mediaTrackType", through the ExceptionPrintingJSONObject wrapper, and takes the timestamp from
 * DateUtil; its other arguments are ignored. Unlike the error counterpart, this event keeps no
 * license URL, status or message.
 */
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.event.player.PlayerEventFactory;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;

import org.json.JSONObject;

public class ContentProtectionSuccessEvent extends PlayerEvent<ContentProtectionSuccessEvent> {

    static final PlayerEventFactory<ContentProtectionSuccessEvent> FACTORY = new PlayerEventFactory<ContentProtectionSuccessEvent>() {
        @Override
        public ContentProtectionSuccessEvent createEvent(JavaScript javaScript,
                                                         EventTypeImpl<ContentProtectionSuccessEvent, PlayerImpl> eventTypeImpl,
                                                         JSONObject json,
                                                         PlayerImpl player) {

            ExceptionPrintingJSONObject ejo = new ExceptionPrintingJSONObject(json);
            // Uses the same "mediaTrackType" key that ContentProtectionErrorEvent reads, so
            // success and failure events carry the track type in the same form.
            return new ContentProtectionSuccessEvent(
                    eventTypeImpl,
                    DateUtil.extractEventDate(json),
                    ejo.getString("mediaTrackType"));
        }
    };

    /**
     * The raw string from the payload, with no mapping or validation here.
     */
    private final String mediaTrackType;

    private ContentProtectionSuccessEvent(EventType<ContentProtectionSuccessEvent> type,
                                          Date timestamp,
                                          String mediaTrackType) {
        super(type, timestamp);
        this.mediaTrackType = mediaTrackType;
    }

    public String getMediaTrackType() {
        return mediaTrackType;
    }
}
