/*
 * Builds the event raised when the set of cues on a text track changes. As with ChangeEvent,
 * FACTORY reads only the date from the JSON payload and stores the track; no cue data is parsed,
 * so listeners must query the track for its cues. JS_PROCESSOR_FUNC holds the dotted name of the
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
 * Dispatched when the cues of a {@link TextTrack} change.
 */
public class CueChangeEvent extends TrackEvent<CueChangeEvent> {

    /**
     * Dotted name under valsafenEventProcessors, in the same pattern as the other text track event
     * processors.
     */
    static final String JS_PROCESSOR_FUNC =
            "valsafenEventProcessors.texttrack_CueChangeEvent_processor";

    static final EventFactory<CueChangeEvent, TextTrackImpl> FACTORY =
            new EventFactory<CueChangeEvent, TextTrackImpl>() {
                @Override
                public CueChangeEvent createEvent(
                        JavaScript js,
                        EventTypeImpl<CueChangeEvent, TextTrackImpl> type,
                        JSONObject jsonData,
                        TextTrackImpl track) {
                    // No cue objects are built here, unlike the add, remove, enter and exit cue
                    // events.
                    return new CueChangeEvent(type, DateUtil.extractEventDate(jsonData), track);
                }
            };

    private final TextTrack track;

    private CueChangeEvent(EventType<CueChangeEvent> type, Date timestamp, TextTrack track) {
        super(type, timestamp);
        this.track = track;
    }

    /**
     * The {@link TextTrack}.
     * @return The TextTrack object
     */
    public TextTrack getTextTrack() {
        return track;
    }

    @Override
    public String toString() {
        // Only the track is printed, since the event holds nothing else of its own.
        return "texttrack.CueChangeEvent{" +
                "track=" + track +
                super.toString() +
                " }";
    }
}
