/*
 * Builds the event for a cue added to a text track. FACTORY uses EventProcessorUtils to pull two
 * parts out of the JSON payload: the cue reference from extractJsCueObjectRef and the cue data
 * stored under the key cue. It hands them, with the track's player event dispatcher and the
 * track's type, to TextTrackCueFactory, which creates a TextTrackCueImpl. The event keeps both the
 * track and the new cue, dated from the payload, and listeners read them through getTrack and
 * getCue.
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
 * Dispatched when a {@link TextTrackCue} is added to the {@link TextTrack}
 */
public class AddCueEvent extends TrackEvent<AddCueEvent> {

    /**
     * Package-private so only this package can reach it; the JavaScript handle it receives is not
     * used.
     */
    static final EventFactory<AddCueEvent, TextTrackImpl> FACTORY =
            new EventFactory<AddCueEvent, TextTrackImpl>() {
                @Override
                public AddCueEvent createEvent(
                        JavaScript js,
                        EventTypeImpl<AddCueEvent, TextTrackImpl> type,
                        JSONObject jsonData,
                        TextTrackImpl track) {
                    // The cue is built from the payload on each event rather than taken from the
                    // track; the arguments go in the order dispatcher, reference, cue data, track
                    // type.
                    TextTrackCueImpl cue = TextTrackCueFactory.createTextTrackCue(track
                            .getPlayerEventDispatcher(), EventProcessorUtils.extractJsCueObjectRef(jsonData),
                            EventProcessorUtils.extractJSONObjectFromLiteData(jsonData, "cue"), track.getType());

                    // Unlike EnterCueEvent and ExitCueEvent, this event also stores the track, so
                    // listeners learn where the cue went.
                    return new AddCueEvent(type, DateUtil.extractEventDate(jsonData), track, cue);
                }
            };

    private final TextTrack track;
    /**
     * Assigned once in the constructor and never reassigned in this class, although it is not
     * declared final.
     */
    private TextTrackCueImpl cue;

    private AddCueEvent(
            EventType<AddCueEvent> type, Date timestamp, TextTrack track, TextTrackCueImpl cue) {
        super(type, timestamp);
        this.track = track;
        this.cue = cue;
    }

    /**
     * The {@link TextTrack} to which the
     * {@link com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue} is added
     * @return The TextTrack object
     */
    public TextTrack getTrack() {
        return track;
    }

    @Override
    public String toString() {
        // Only the track is printed; the cue does not appear in this text.
        return "texttrack.AddCueEvent{" +
                "track=" + track +
                super.toString() +
                " }";
    }

    /**
     * The {@link com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue} that is
     * added.
     * @return The {@link com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue}
     * added
     */
    public TextTrackCue getCue() {
        // The implementation object goes out typed as the public TextTrackCue interface.
        return cue;
    }
}
