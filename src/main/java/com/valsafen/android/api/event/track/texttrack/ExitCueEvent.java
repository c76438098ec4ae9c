/*
 * Builds the event for a text track cue that is no longer active, mirroring EnterCueEvent. FACTORY
 * pulls the cue reference and the data under the key cue out of the JSON payload with
 * EventProcessorUtils. It builds a TextTrackCueImpl through TextTrackCueFactory using the track's
 * player event dispatcher and type, and dates the event from the payload. Only the cue is kept, so
 * getCue is the event's sole accessor of its own.
 */
package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.player.track.texttrack.TextTrackImpl;
import com.valsafen.android.internal.player.track.texttrack.cue.TextTrackCueFactory;
import com.valsafen.android.internal.player.track.texttrack.cue.TextTrackCueImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.EventProcessorUtils;
import com.valsafen.android.internal.util.JavaScript;

import java.util.Date;

import org.json.JSONObject;

/**
 * Dispatched when a {@link TextTrackCue} is no longer active.
 */
public class ExitCueEvent extends TrackEvent<ExitCueEvent> {

    static final String JS_PROCESSOR_FUNC =
            "valsafenEventProcessors.texttrack_ExitCueEvent_processor";

    /**
     * Package-private; the JavaScript handle is not used in building this event.
     */
    static final EventFactory<ExitCueEvent, TextTrackImpl> FACTORY =
            new EventFactory<ExitCueEvent, TextTrackImpl>() {
                @Override
                public ExitCueEvent createEvent(
                        JavaScript js, EventTypeImpl<ExitCueEvent, TextTrackImpl> type,
                        JSONObject jsonData, TextTrackImpl track) {
                    // The cue is built fresh from the payload here, with the track giving only its
                    // dispatcher and type.
                    TextTrackCueImpl cue = TextTrackCueFactory.createTextTrackCue(track
                                    .getPlayerEventDispatcher(),
                            EventProcessorUtils.extractJsCueObjectRef(jsonData),
                            EventProcessorUtils.extractJSONObjectFromLiteData(jsonData, "cue"),
                            track.getType());

                    // The track is not stored, so only the cue reaches the event.
                    return new ExitCueEvent(type, DateUtil.extractEventDate(jsonData), cue);
                }
            };

    /**
     * Assigned only in the constructor, though not declared final.
     */
    private TextTrackCueImpl cue;

    private ExitCueEvent(
            EventType<ExitCueEvent> type, Date timestamp, TextTrackCueImpl cue) {
        super(type, timestamp);
        this.cue = cue;
    }

    @Override
    public String toString() {
        // Prints the exited cue followed by the base class's text.
        return "texttrack.ExitCueEvent{" +
                "cue=" + cue +
                super.toString() +
                "} ";
    }

    /**
     * The TextTrackCue which is no longer active.
     * @return The inactive TextTrackCue
     */
    public TextTrackCue getCue() {
        // The returned object is the TextTrackCueImpl built in FACTORY, typed as the public
        // interface.
        return cue;
    }
}
