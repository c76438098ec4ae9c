/*
 * Reports a play request with the playhead time. FACTORY reads "currentTime" as a double through
 * ExceptionPrintingJSONObject, pairs it with the DateUtil timestamp and calls the private
 * constructor.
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

public class PlayEvent extends PlayerEvent<PlayEvent> {

    static final PlayerEventFactory<PlayEvent> FACTORY = new PlayerEventFactory<PlayEvent>() {
      @Override
      public PlayEvent createEvent(JavaScript javaScript,
                              EventTypeImpl<PlayEvent, PlayerImpl> eventTypeImpl,
                              JSONObject json,
                              PlayerImpl player) {

        ExceptionPrintingJSONObject ejo = new ExceptionPrintingJSONObject(json);
        // Uses the strict wrapper read, not PauseEvent's 0.0 fallback, so the result for a missing
        // key depends on ExceptionPrintingJSONObject.
        return new PlayEvent(
          eventTypeImpl,
          DateUtil.extractEventDate(json),
          ejo.getDouble("currentTime"));
      }
    };

    /**
     * Stored as received, with no unit conversion.
     */
    private final double currentTime;

    private PlayEvent(EventType<PlayEvent> type,
                      Date timestamp,
                      double currentTime) {
        super(type, timestamp);
        this.currentTime = currentTime;
    }

    public double getCurrentTime() {
        return currentTime;
    }
}
