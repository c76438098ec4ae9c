/*
 * Turns a JSON notice that a video track was added into an AddTrackEvent. FACTORY wraps the
 * payload in ExceptionPrintingJSONObject and has VideoTrackFactory build a new VideoTrackImpl from
 * it, passing the JavaScript handle, the list's player event dispatcher and the list. It then
 * dates the event from the unwrapped payload and hands the track to the TrackListEvent base class.
 * It mirrors the audio add event, with video types in place of audio ones. The constructor is
 * private, so FACTORY is the only way in.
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
import com.valsafen.android.internal.player.track.mediatrack.VideoTrackFactory;
import com.valsafen.android.internal.player.track.mediatrack.VideoTrackImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;

import org.json.JSONObject;

/**
 * Dispatched when a {@link VideoTrack} is added to a {@link VideoTrackList}.
 */
public class AddTrackEvent extends TrackListEvent<AddTrackEvent, MediaTrack<VideoQuality>> {

    /**
     * Its target is the list that gains the track, because both the list and its dispatcher go
     * into the new track.
     */
    static final EventFactory<AddTrackEvent,
            TrackListImpl<MediaTrackImpl<VideoQuality>>> FACTORY =
            new EventFactory<AddTrackEvent, TrackListImpl<MediaTrackImpl<VideoQuality>>>() {
                @Override
                public AddTrackEvent createEvent(
                        JavaScript js,
                        EventTypeImpl<AddTrackEvent,
                                TrackListImpl<MediaTrackImpl<VideoQuality>>> type,
                        JSONObject jsonObject,
                        TrackListImpl<MediaTrackImpl<VideoQuality>> trackList) {
                    // Wrapped only for track construction; the date below still comes from the raw
                    // JSONObject.
                    ExceptionPrintingJSONObject data = new ExceptionPrintingJSONObject(jsonObject);
                    // A fresh track is built from the payload on every event, unlike the remove
                    // event, which matches an existing track by uid.
                    VideoTrackImpl track =
                            VideoTrackFactory.createVideoTrack(js, trackList.getPlayerEventDispatcher(),
                                    trackList, data);
                    // VideoTrackImpl is accepted where MediaTrack<VideoQuality> is declared, so
                    // listeners see only the public interface.
                    return new AddTrackEvent(type, DateUtil.extractEventDate(jsonObject), track);
                }
            };

    private AddTrackEvent(
            EventType<AddTrackEvent> type, Date timeStamp, MediaTrack<VideoQuality> track) {
        super(type, timeStamp, track);
    }

    @Override
    public String toString() {
        // The video.list prefix tells this apart from the audio AddTrackEvent with the same simple
        // name.
        return "video.list.AddTrackEvent{ " + super.toString() + " }";
    }
}
