package it.evrinex.model;

/**
 * A bookmark ("hot topic") of a programme: a title, a longer text, a picture, a video and the
 * moment it starts. Highlights sort by that moment.
 */
public abstract class Highlight implements Comparable<Highlight> {

    private final String description;
    private final String secondaryDescription;
    private final String snapshot;
    private final String video;
    private final long start;
    private final String videoId;

    protected Highlight(String description, String secondaryDescription, String snapshot, String video, long start, String videoId) {
        this.description = description;
        this.secondaryDescription = secondaryDescription;
        this.snapshot = snapshot;
        this.video = video;
        this.start = start;
        this.videoId = videoId;
    }

    public String getDescription() {
        return description;
    }

    public String getSecondaryDescription() {
        return secondaryDescription;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoId() {
        return videoId;
    }

    /** The start: a position in the video (VOD) or a time of day in milliseconds (live). */
    public long getDuration() {
        return start;
    }

    /** The player position of this highlight in a video whose position 0 is at zeroDate. */
    public abstract long seekDelta(long zeroDate);

    @Override
    public int compareTo(Highlight other) {
        return Long.compare(start, other.start);
    }
}
