/*
 * Reports that media data has loaded and keeps the playhead position from the payload. FACTORY
 * reads "currentTime" with getString rather than getDouble, so the value stays text. The event
 * therefore exposes it as a String, unlike the other player events here.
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

public class LoadedDataEvent extends PlayerEvent<LoadedDataEvent> {

    static final PlayerEventFactory<LoadedDataEvent> FACTORY = new PlayerEventFactory<LoadedDataEvent>() {
        @Override
        public LoadedDataEvent createEvent(JavaScript javaScript,
                                               EventTypeImpl<LoadedDataEvent, PlayerImpl> eventTypeImpl,
                                               JSONObject json,
                                               PlayerImpl player) {

            ExceptionPrintingJSONObject ejo = new ExceptionPrintingJSONObject(json);
            // Changing this to a numeric read would mean changing the field, the constructor
            // parameter, the getter's return type and every caller of getCurrentTime together.
            return new LoadedDataEvent(
                    eventTypeImpl,
                    DateUtil.extractEventDate(json),
                    ejo.getString("currentTime"));
        }
    };

    /**
     * The time as text; callers that need arithmetic must parse it, e.g.
     * Double.parseDouble("12.5") gives 12.5.
     */
    private final String currentTime;

    private LoadedDataEvent(EventType<LoadedDataEvent> type,
                                                    Date timestamp,
                                                    String currentTime) {
        super(type, timestamp);
        this.currentTime = currentTime;
    }

    public String getCurrentTime() {
        return currentTime;
    }
}
