/*
 * Immutable video description: content URL, quality, frame size, duration, highlights and
 * subtitles, all kept as strings set once in the constructor.
 */
package it.evrinex.playrai.model.contentwise;

public class VideoCWiseModel {

    private final String contentUrl;
    private final String videoQuality;
    private final String videoFrameSize;
    /**
     * Duration is a String, so any arithmetic needs the caller to parse it and handle bad formats.
     */
    private final String duration;
    private final String highlights;
    private final String subtitles;

    public VideoCWiseModel(String contentUrl, String videoQuality, String videoFrameSize,
                           String duration, String highlights, String subtitles) {
        this.contentUrl = contentUrl;
        this.videoQuality = videoQuality;
        this.videoFrameSize = videoFrameSize;
        this.duration = duration;
        this.highlights = highlights;
        this.subtitles = subtitles;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public String getVideoFrameSize() {
        return videoFrameSize;
    }

    public String getDuration() {
        return duration;
    }

    public String getHighlights() {
        return highlights;
    }

    public String getSubtitles() {
        return subtitles;
    }
}
