/*
 * Reports a new media duration. FACTORY reads "duration" directly from the org.json object with
 * optDouble, not through the wrapper, so a missing or non-numeric value becomes NaN instead of
 * going through the wrapper's handling. The double is then boxed into a Double field.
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

public class DurationChangeEvent extends PlayerEvent<DurationChangeEvent> {

    static final PlayerEventFactory<DurationChangeEvent> FACTORY = new PlayerEventFactory<DurationChangeEvent>() {
        @Override
        public DurationChangeEvent createEvent(JavaScript javaScript,
                                               EventTypeImpl<DurationChangeEvent, PlayerImpl> eventTypeImpl,
                                               JSONObject json,
                                               PlayerImpl player) {

            ExceptionPrintingJSONObject ejo = new ExceptionPrintingJSONObject(json);
            // optDouble without a fallback returns Double.NaN when the key is absent or can't be
            // parsed: {"duration":12.5} gives 12.5, {"duration":"12.5"} also gives 12.5, and a
            // payload without the key gives NaN.
            return new DurationChangeEvent(
                    eventTypeImpl,
                    DateUtil.extractEventDate(json),
                    // use JSONObject directly instead of wrapper
                    json.optDouble("duration"));
        }
    };

    /**
     * Boxed Double, but this factory never passes null because optDouble returns a primitive; NaN,
     * not null, marks a missing duration.
     */
    private final Double duration;

    private DurationChangeEvent(EventType<DurationChangeEvent> type,
                                Date timestamp,
                                Double duration) {
        super(type, timestamp);
        this.duration = duration;
    }

    /**
     * Callers detect an absent duration with Double.isNaN on this value, not with a null check.
     */
    public Double getDuration() {
        return duration;
    }
}
