/*
 * Reports a pause with the playhead time. Unlike PlayEvent, FACTORY reads "currentTime" with
 * optDouble and a 0.0 fallback directly on the JSON object. A payload without a usable time
 * therefore yields a pause at 0.0 instead of depending on the wrapper.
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

public class PauseEvent extends PlayerEvent<PauseEvent> {

    static final PlayerEventFactory<PauseEvent> FACTORY = new PlayerEventFactory<PauseEvent>() {
      @Override
      public PauseEvent createEvent(JavaScript javaScript,
                              EventTypeImpl<PauseEvent, PlayerImpl> eventTypeImpl,
                              JSONObject json,
                              PlayerImpl player) {

        ExceptionPrintingJSONObject ejo = new ExceptionPrintingJSONObject(json);
        // {"currentTime":42.5} gives 42.5, while a missing key or a value like "abc" gives 0.0.
        return new PauseEvent(
          eventTypeImpl,
          DateUtil.extractEventDate(json),
          json.optDouble("currentTime", 0.0));
      }
    };

    /**
     * A value of 0.0 can be a real position at the start or the fallback for a missing time; this
     * class can't tell them apart.
     */
    private final double currentTime;

    private PauseEvent(EventType<PauseEvent> type,
                      Date timestamp,
                      double currentTime) {
        super(type, timestamp);
        this.currentTime = currentTime;
    }

  /**
   * Get the current playhead time
   *
   * @return the current playhead time
   */
    public double getCurrentTime() {
        return currentTime;
    }
}
