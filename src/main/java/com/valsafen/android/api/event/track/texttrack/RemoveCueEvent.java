/*
 * Builds the event for a cue removed from a text track. FACTORY follows the same steps as
 * AddCueEvent. EventProcessorUtils takes the cue reference and the cue data under the key cue from
 * the JSON payload, and TextTrackCueFactory turns them, with the track's player event dispatcher
 * and type, into a TextTrackCueImpl. The event keeps both the track and the cue, stamped with the
 * date from the payload, and listeners read them through getTrack and getCue. Because the cue is
 * built from the payload, the removed cue is still described even after it has left the track.
 */
package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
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
 * Dispatched when a {@link TextTrackCue} is removed from the {@link TextTrack}
 */
public class RemoveCueEvent extends TrackEvent<RemoveCueEvent> {
    static final String JS_PROCESSOR_FUNC =
            "valsafenEventProcessors.texttrack_RemoveCueEvent_processor";

    /**
     * Package-private and typed on TextTrackImpl, since the dispatcher and track type come from
     * the implementation; the JavaScript handle is unused.
     */
    static final EventFactory<RemoveCueEvent, TextTrackImpl> FACTORY =
            new EventFactory<RemoveCueEvent, TextTrackImpl>() {
                @Override
                public RemoveCueEvent createEvent(
                        JavaScript js,
                        EventTypeImpl<RemoveCueEvent, TextTrackImpl> type,
                        JSONObject jsonData,
                        TextTrackImpl track) {
                    // The removed cue is built from the event data rather than looked up on the
                    // track.
                    TextTrackCueImpl cue = TextTrackCueFactory.createTextTrackCue(track
                                    .getPlayerEventDispatcher(),
                            EventProcessorUtils.extractJsCueObjectRef(jsonData),
                            EventProcessorUtils.extractJSONObjectFromLiteData(jsonData, "cue"),
                            track.getType());

                    // Both the track and the cue are kept, as in AddCueEvent.
                    return new RemoveCueEvent(type, DateUtil.extractEventDate(jsonData), track, cue);
                }
            };

    private final TextTrack track;
    /**
     * Set once in the constructor and not reassigned here, although not final.
     */
    private TextTrackCueImpl cue;

    private RemoveCueEvent(EventType<RemoveCueEvent> type, Date timestamp, TextTrack track,
                           TextTrackCueImpl cue) {
        super(type, timestamp);
        this.track = track;
        this.cue = cue;
    }

    /**
     * The {@link TextTrack} from which the
     * {@link TextTrackCue} was removed
     * @return The TextTrack object
     */
    public TextTrack getTrack() {
        return track;
    }

    @Override
    public String toString() {
        // Only the track is printed; the removed cue is left out of the text.
        return "texttrack.RemoveCueEvent{" +
                "track=" + track +
                super.toString() +
                " }";
    }

    /**
     * The {@link TextTrackCue} that was removed.
     * @return The TextTrackCue object
     */
    public TextTrackCue getCue() {
        // The implementation is handed out as the public TextTrackCue type.
        return cue;
    }
}
