/*
 * Converts a cast state-change JSON payload into an event that holds the new PlayerCastState.
 * FACTORY reads the "state" string, upper-cases it and looks up the enum constant of that name. A
 * name with no matching constant still produces an event, with a null state, instead of failing
 * creation. toString adds the state to the base description.
 */
package com.valsafen.android.api.event.chromecast;

import com.valsafen.android.api.cast.chromecast.PlayerCastState;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.cast.chromecast.ChromecastImpl;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class CastStateChangeEvent extends ChromecastEvent<CastStateChangeEvent> {

    public static EventFactory<CastStateChangeEvent, ChromecastImpl> FACTORY = new EventFactory<CastStateChangeEvent, ChromecastImpl>() {
        @Override
        public CastStateChangeEvent createEvent(JavaScript javaScript,
                   EventTypeImpl<CastStateChangeEvent, ChromecastImpl> eventTypeImpl,
                   JSONObject json,
                   ChromecastImpl cast) {
            ExceptionPrintingJSONObject ejo = new ExceptionPrintingJSONObject(json);
            // Stays null when valueOf throws IllegalArgumentException, so callers of getState must
            // handle null.
            PlayerCastState state = null;
            try {
                // Locale.ROOT makes the upper-casing independent of the device locale, so
                // "connected" always becomes "CONNECTED"; valueOf needs the exact constant name.
                state = PlayerCastState.valueOf(ejo.getString("state").toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ignored) {
                // unknown state: leave it null
            }
            return new CastStateChangeEvent(
                    eventTypeImpl,
                    DateUtil.extractEventDate(json),
                    state);
        }
    };

    private final PlayerCastState state;

    private CastStateChangeEvent(EventType<CastStateChangeEvent> eventType, Date timestamp, PlayerCastState state) {
        super(eventType, timestamp);
        this.state = state;
    }

    public PlayerCastState getState() {
        return state;
    }

    @Override
    public String toString() {
        // With an unknown state this ends in ", newState= null".
        return super.toString() + ", newState= " + this.state;
    }
}
