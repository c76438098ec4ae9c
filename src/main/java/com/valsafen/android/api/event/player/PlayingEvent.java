/*
 * Reports that playback is running, with the playhead time. FACTORY builds it the same way as
 * PlayEvent: it wraps the JSON, reads "currentTime" as a double, takes the DateUtil timestamp and
 * calls the private constructor.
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

public class PlayingEvent extends PlayerEvent<PlayingEvent> {

    static final PlayerEventFactory<PlayingEvent> FACTORY = new PlayerEventFactory<PlayingEvent>() {
        @Override
        public PlayingEvent createEvent(JavaScript javaScript,
                                              EventTypeImpl<PlayingEvent, PlayerImpl> eventTypeImpl,
                                              JSONObject json,
                                              PlayerImpl player) {

            ExceptionPrintingJSONObject ejo = new ExceptionPrintingJSONObject(json);
            // The JavaScript and PlayerImpl arguments are not used; only the payload and the event
            // type go into the event.
            return new PlayingEvent(
                    eventTypeImpl,
                    DateUtil.extractEventDate(json),
                    ejo.getDouble("currentTime"));
        }
    };

    /**
     * Final, so the event keeps the time it was created with even if playback moves on.
     */
    private final double currentTime;

    private PlayingEvent(EventType<PlayingEvent> type,
                      Date timestamp,
                      double currentTime) {
        super(type, timestamp);
        this.currentTime = currentTime;
    }

    public double getCurrentTime() {
        return currentTime;
    }

}
