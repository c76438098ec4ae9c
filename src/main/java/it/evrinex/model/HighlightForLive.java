package it.evrinex.model;

/** A highlight of a live stream: its start is a point in time. */
public class HighlightForLive extends Highlight {

    public HighlightForLive(String title, String longText, String poster, String video, long startMs, String videoId) {
        super(title, longText, poster, video, startMs, videoId);
    }

    @Override
    public long seekDelta(long zeroDate) {
        return getDuration() - zeroDate;
    }
}
