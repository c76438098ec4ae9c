package it.evrinex.model;

/** A highlight of an on-demand video: its start is a position in the video. */
public class HighlightForVod extends Highlight {

    public HighlightForVod(String title, String longText, String poster, String video, long startMs, String videoId) {
        super(title, longText, poster, video, startMs, videoId);
    }

    @Override
    public long seekDelta(long zeroDate) {
        return getDuration();
    }
}
