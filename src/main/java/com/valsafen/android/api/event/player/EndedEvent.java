/*
 * Marks the end of playback and carries the playhead position at that moment. FACTORY reads
 * "currentTime" as a double through ExceptionPrintingJSONObject and the timestamp through
 * DateUtil, then passes both to the private constructor. Its other parameters go unused.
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

public class EndedEvent extends PlayerEvent<EndedEvent> {

    static final PlayerEventFactory<EndedEvent> FACTORY = new PlayerEventFactory<EndedEvent>() {
        @Override
        public EndedEvent createEvent(JavaScript javaScript,
                              EventTypeImpl<EndedEvent, PlayerImpl> eventTypeImpl,
                              JSONObject json,
                              PlayerImpl player) {

          ExceptionPrintingJSONObject ejo = new ExceptionPrintingJSONObject(json);
          // Uses the strict wrapper read, unlike PauseEvent's optDouble with a 0.0 fallback, so a
          // missing key is handled by the wrapper.
          return new EndedEvent(
            eventTypeImpl,
            DateUtil.extractEventDate(json),
            ejo.getDouble("currentTime"));
        }
    };

    /**
     * Stored exactly as received, with no unit conversion.
     */
    private final double currentTime;

    private EndedEvent(EventType<EndedEvent> type,
                      Date timestamp,
                      double currentTime) {
      super(type, timestamp);
      this.currentTime = currentTime;
    }

    public double getCurrentTime() {
      return currentTime;
    }
}
