/*
 * Builds a player event that records the playhead position when playback can start. FACTORY reads
 * "currentTime" as a double through ExceptionPrintingJSONObject and the timestamp through
 * DateUtil, then calls the private constructor. Its JavaScript and PlayerImpl parameters are not
 * used.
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

public class CanPlayEvent extends PlayerEvent<CanPlayEvent> {

    /**
     * Package-private, so only classes in this package can reach this factory.
     */
    static final PlayerEventFactory<CanPlayEvent> FACTORY = new PlayerEventFactory<CanPlayEvent>() {
        @Override
        public CanPlayEvent createEvent(JavaScript javaScript,
                                              EventTypeImpl<CanPlayEvent, PlayerImpl> eventTypeImpl,
                                              JSONObject json,
                                              PlayerImpl player) {
            ExceptionPrintingJSONObject ejo = new ExceptionPrintingJSONObject(json);
            return new CanPlayEvent(
                    eventTypeImpl,
                    DateUtil.extractEventDate(json),
                    ejo.getDouble("currentTime"));
        }
    };

    /**
     * A primitive double, so this field can't hold null for an absent value; what a missing key
     * yields depends on the wrapper's getDouble.
     */
    private final double currentTime;

    private CanPlayEvent(EventType<CanPlayEvent> type,
                         Date timeStamp,
                         double currentTime) {
        super(type, timeStamp);
        this.currentTime = currentTime;
    }


    public double getCurrentTime() {
        return this.currentTime;
    }
}
