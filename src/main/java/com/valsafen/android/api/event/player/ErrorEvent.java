/*
 * Wraps a general player error as a single message string. FACTORY reads the "error" key through
 * ExceptionPrintingJSONObject, takes the timestamp from DateUtil and builds the event. Unlike
 * ContentProtectionErrorEvent, it keeps no status code or other structured detail.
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

public class ErrorEvent extends PlayerEvent<ErrorEvent> {

    static final PlayerEventFactory<ErrorEvent> FACTORY = new PlayerEventFactory<ErrorEvent>() {
        @Override
        public ErrorEvent createEvent(JavaScript javaScript,
                                                       EventTypeImpl<ErrorEvent, PlayerImpl> eventTypeImpl,
                                                       JSONObject json,
                                                       PlayerImpl player) {

            ExceptionPrintingJSONObject ejo = new ExceptionPrintingJSONObject(json);
            // The key is "error" here, whereas AdErrorEvent reads "message"; keep the two separate
            // when changing how payloads are handled.
            return new ErrorEvent(
                    eventTypeImpl,
                    DateUtil.extractEventDate(json),
                    ejo.getString("error"));
        }
    };

    /**
     * The only payload value this event keeps besides the timestamp.
     */
    private final String error;

    private ErrorEvent(EventType<ErrorEvent> type,
                                           Date timestamp,
                                           String error) {
        super(type, timestamp);
        this.error = error;
    }


    public String getError() {
        return error;
    }


}
