/*
 * Reports that media metadata has loaded, with the playhead time at that moment. FACTORY wraps the
 * JSON, reads "currentTime" as a double, takes the timestamp from DateUtil and calls the private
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

public class LoadedMetadataEvent extends PlayerEvent<LoadedMetadataEvent> {

    static final PlayerEventFactory<LoadedMetadataEvent> FACTORY = new PlayerEventFactory<LoadedMetadataEvent>() {
        @Override
        public LoadedMetadataEvent createEvent(JavaScript javaScript,
                                               EventTypeImpl<LoadedMetadataEvent, PlayerImpl> eventTypeImpl,
                                               JSONObject json,
                                               PlayerImpl player) {

            ExceptionPrintingJSONObject ejo = new ExceptionPrintingJSONObject(json);
            // Only currentTime and the timestamp are read from the payload; no metadata values
            // such as dimensions or duration are kept.
            return new LoadedMetadataEvent(
                    eventTypeImpl,
                    DateUtil.extractEventDate(json),
                    ejo.getDouble("currentTime"));
        }
    };

    /**
     * Kept as a double, unlike LoadedDataEvent, which stores the same key as a String.
     */
    private final double currentTime;

    private LoadedMetadataEvent(EventType<LoadedMetadataEvent> type,
                                Date timestamp,
                                double currentTime) {
        super(type, timestamp);
        this.currentTime = currentTime;
    }

    public double getCurrentTime() {
        return currentTime;
    }
}
