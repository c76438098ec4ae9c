/*
 * Builds the event reporting that an audio track's active quality changed. The package-private
 * FACTORY receives the event type, the JSON payload and the audio track. It leaves the choice of
 * AudioQuality to QualityChangedEvent.getMatchingQuality, which gets both the payload and the
 * track, and stamps the event with the date DateUtil reads from the same payload. The constructor
 * is private, so FACTORY is the only way to create one.
 */
package com.valsafen.android.api.event.track.mediatrack.audio;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.player.track.mediatrack.MediaTrackImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;

import java.util.Date;

import org.json.JSONObject;

/**
 * Dispatched when the active quality of an {@link AudioTrack} changes.
 */
public class ActiveQualityChangedEvent
        extends QualityChangedEvent<AudioQuality, ActiveQualityChangedEvent> {

    /**
     * Package-private, so only code in this package can reach it; the JavaScript handle it
     * receives is not read.
     */
    static final EventFactory<ActiveQualityChangedEvent,
            MediaTrackImpl<AudioQuality>> FACTORY =
            new EventFactory<ActiveQualityChangedEvent, MediaTrackImpl<AudioQuality>>() {
                @Override
                public ActiveQualityChangedEvent createEvent(
                        JavaScript js,
                        EventTypeImpl<ActiveQualityChangedEvent, MediaTrackImpl<AudioQuality>> type,
                        JSONObject jsonObject,
                        MediaTrackImpl<AudioQuality> track) {
                    // The base-class helper is given the track as well as the payload.
                    AudioQuality quality = QualityChangedEvent.getMatchingQuality(jsonObject, track);
                    return new ActiveQualityChangedEvent(type, DateUtil.extractEventDate(jsonObject),
                            quality);
                }
            };

    private ActiveQualityChangedEvent(
            EventType<ActiveQualityChangedEvent> type, Date timeStamp, AudioQuality quality) {
        super(type, timeStamp, quality);
    }

    @Override
    public String toString() {
        // The audio prefix tells this event apart in logs from quality events of other media
        // kinds.
        return "audio.ActiveQualityChangedEvent{" +
                "quality=" + getQuality() +
                super.toString() +
                " }";
    }
}
