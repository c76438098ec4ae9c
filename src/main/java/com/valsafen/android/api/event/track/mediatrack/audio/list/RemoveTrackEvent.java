/*
 * Turns a JSON notice that an audio track left its list into a RemoveTrackEvent. Unlike the add
 * event, FACTORY builds no track. It reads the object nested under track in the payload, takes its
 * integer uid and asks the list to match that uid to a track, then dates the event from the
 * unwrapped payload. The private constructor leaves FACTORY as the only way to create the event.
 */
package com.valsafen.android.api.event.track.mediatrack.audio.list;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.tracklist.TrackListEvent;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.player.track.TrackListImpl;
import com.valsafen.android.internal.player.track.mediatrack.MediaTrackImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;

import org.json.JSONObject;

/**
 * Dispatched when an {@link AudioTrack} is removed from an {@link AudioTrackList}
 */
public class RemoveTrackEvent extends TrackListEvent<RemoveTrackEvent, MediaTrack<AudioQuality>> {

    /**
     * Package-private and typed on the list the track is removed from, since the matching lookup
     * runs on that list.
     */
    static final EventFactory<RemoveTrackEvent,
            TrackListImpl<MediaTrackImpl<AudioQuality>>> FACTORY =
            new EventFactory<RemoveTrackEvent, TrackListImpl<MediaTrackImpl<AudioQuality>>>() {
                @Override
                public RemoveTrackEvent createEvent(
                        JavaScript js,
                        EventTypeImpl<RemoveTrackEvent,
                                TrackListImpl<MediaTrackImpl<AudioQuality>>> type,
                        JSONObject jsonObject,
                        TrackListImpl<MediaTrackImpl<AudioQuality>> trackList) {
                    // The payload must carry a nested object under track, and that object an
                    // integer under uid; the lookup below depends on both keys.
                    ExceptionPrintingJSONObject json = new ExceptionPrintingJSONObject(jsonObject);
                    ExceptionPrintingJSONObject trackJSON =
                            new ExceptionPrintingJSONObject(json.getJSONObject("track"));
                    int uid = trackJSON.getInt("uid");
                    // The event carries whatever the list matches for this uid, and this code does
                    // not check that result before building the event.
                    MediaTrackImpl<AudioQuality> track = trackList.getMatchingTrack(uid);

                    return new RemoveTrackEvent(type, DateUtil.extractEventDate(jsonObject), track);
                }
            };

    private RemoveTrackEvent(
            EventType<RemoveTrackEvent> type, Date timeStamp, MediaTrack<AudioQuality> track) {
        super(type, timeStamp, track);
    }

    @Override
    public String toString() {
        // The audio.list prefix separates this from the video RemoveTrackEvent of the same simple
        // name.
        return "audio.list.RemoveTrackEvent{ " + super.toString() + " }";
    }
}
