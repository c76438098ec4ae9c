/*
 * Turns a JSON notice that a video track left its list into a RemoveTrackEvent. FACTORY creates no
 * track. It opens the object nested under track, reads its integer uid and asks the list to match
 * that uid, then stamps the event with the date from the unwrapped payload. It follows the audio
 * remove event step for step, with video types. The private constructor makes FACTORY the only way
 * to build one.
 */
package com.valsafen.android.api.event.track.mediatrack.video.list;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.tracklist.TrackListEvent;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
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
 * Dispatched when a {@link VideoTrack} is removed from a {@link VideoTrackList}.
 */
public class RemoveTrackEvent extends TrackListEvent<RemoveTrackEvent, MediaTrack<VideoQuality>> {

    /**
     * Typed on the list the track is removed from, since the uid lookup runs on that list.
     */
    static final EventFactory<RemoveTrackEvent,
            TrackListImpl<MediaTrackImpl<VideoQuality>>> FACTORY =
            new EventFactory<RemoveTrackEvent, TrackListImpl<MediaTrackImpl<VideoQuality>>>() {
                @Override
                public RemoveTrackEvent createEvent(
                        JavaScript js,
                        EventTypeImpl<RemoveTrackEvent,
                                TrackListImpl<MediaTrackImpl<VideoQuality>>> type,
                        JSONObject jsonObject,
                        TrackListImpl<MediaTrackImpl<VideoQuality>> trackList) {
                    ExceptionPrintingJSONObject extractor = new ExceptionPrintingJSONObject(jsonObject);
                    // Both keys are required: the payload needs an object under track, and that
                    // object needs an integer under uid.
                    ExceptionPrintingJSONObject data = new ExceptionPrintingJSONObject(extractor.getJSONObject("track"));
                    int uid = data.getInt("uid");
                    // The match is passed on to the event as returned, without a check in this
                    // code.
                    MediaTrackImpl<VideoQuality> track = trackList.getMatchingTrack(uid);

                    return new RemoveTrackEvent(type, DateUtil.extractEventDate(jsonObject), track);
                }
            };

    private RemoveTrackEvent(
            EventType<RemoveTrackEvent> type, Date timeStamp, MediaTrack<VideoQuality> track) {
        super(type, timeStamp, track);
    }

    @Override
    public String toString() {
        // The video.list prefix separates this from the audio RemoveTrackEvent of the same simple
        // name.
        return "video.list.RemoveTrackEvent{ " + super.toString() + " }";
    }
}
