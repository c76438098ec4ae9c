/*
 * Builds the event for a text track that changed. FACTORY reads only the date from the JSON
 * payload and records the track the event was raised on; no other part of the payload is looked
 * at, and the JavaScript handle is ignored. JS_PROCESSOR_FUNC holds the dotted name of the
 * JavaScript processor tied to this event type.
 */
package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.player.track.texttrack.TextTrackImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;

import java.util.Date;

import org.json.JSONObject;

/**
 * Dispatched when a {@link TextTrack} changes.
 */
public class ChangeEvent extends TrackEvent<ChangeEvent> {

    /**
     * Package-private and named under valsafenEventProcessors, following the same pattern as the
     * other text track events.
     */
    static final String JS_PROCESSOR_FUNC =
            "valsafenEventProcessors.texttrack_ChangeEvent_processor";

    static final EventFactory<ChangeEvent, TextTrackImpl> FACTORY =
            new EventFactory<ChangeEvent, TextTrackImpl>() {
                @Override
                public ChangeEvent createEvent(
                        JavaScript js,
                        EventTypeImpl<ChangeEvent, TextTrackImpl> type,
                        JSONObject jsonData,
                        TextTrackImpl track) {
                    // No change details are carried; listeners inspect the track itself to see its
                    // new state.
                    return new ChangeEvent(type, DateUtil.extractEventDate(jsonData), track);
                }
            };

    private final TextTrack track;

    /**
     * Private, so instances come only from FACTORY.
     */
    private ChangeEvent(EventType<ChangeEvent> type, Date timestamp, TextTrack track) {
        super(type, timestamp);
        this.track = track;
    }

    /**
     * The {@link TextTrack} that has changed.
     * @return The changed TextTrack object
     */
    public TextTrack getTrack() {
        return track;
    }

    @Override
    public String toString() {
        // The texttrack prefix separates this from change events of other track kinds.
        return "texttrack.ChangeEvent{" +
                "track=" + track +
                super.toString() +
                " }";
    }
}
