/*
 * Builds the event for a text track cue that has become active. FACTORY takes the cue reference
 * from extractJsCueObjectRef and the cue data under the key cue from the JSON payload. It passes
 * them, with the track's player event dispatcher and type, to TextTrackCueFactory, then dates the
 * event from the same payload. The track is used only to build the cue and is not kept, so this
 * event exposes the cue alone.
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
 * Dispatched when the text track cue has become active.
 */
public class EnterCueEvent extends TrackEvent<EnterCueEvent> {

    static final String JS_PROCESSOR_FUNC =
            "valsafenEventProcessors.texttrack_EnterCueEvent_processor";

    /**
     * Package-private; the JavaScript handle in its signature is not read.
     */
    static final EventFactory<EnterCueEvent, TextTrackImpl> FACTORY =
            new EventFactory<EnterCueEvent, TextTrackImpl>() {
                @Override
                public EnterCueEvent createEvent(
                        JavaScript js, EventTypeImpl<EnterCueEvent, TextTrackImpl> type,
                        JSONObject jsonData, TextTrackImpl track) {
                    // The track supplies the dispatcher and its type to the cue, but is dropped
                    // after this call.
                    TextTrackCueImpl cue = TextTrackCueFactory.createTextTrackCue(track
                                    .getPlayerEventDispatcher(),
                            EventProcessorUtils.extractJsCueObjectRef(jsonData),
                            EventProcessorUtils.extractJSONObjectFromLiteData(jsonData, "cue"),
                            track.getType());

                    // Only the cue is passed on; listeners that need the track must get it
                    // elsewhere.
                    return new EnterCueEvent(type, DateUtil.extractEventDate(jsonData), cue);
                }
            };

    /**
     * Set once in the constructor and not reassigned in this class, though it is not final.
     */
    private TextTrackCueImpl cue;

    private EnterCueEvent(
            EventType<EnterCueEvent> type, Date timestamp, TextTrackCueImpl cue) {
        super(type, timestamp);
        this.cue = cue;
    }

    @Override
    public String toString() {
        // Prints the cue rather than the track, since the track is not kept.
        return "texttrack.EnterCueEvent{" +
                "cue=" + cue +
                super.toString() +
                " }";
    }

    /**
     * The {@link TextTrackCue} that has now become active.
     * @return The active TextTrackCue
     */
    public TextTrackCue getCue() {
        // Returns the implementation typed as the public TextTrackCue interface.
        return cue;
    }
}
