/*
 * Concrete Video that holds its own mutable URL, DRM license URL, duration and subtitle data. The
 * root URL is fixed at construction. It never reports itself as advertising, its skip offset is
 * always 0, and its tracking events come from the base class. VideoPart instances may wrap it and
 * write to it through its setters.
 */
package it.evrinex.media.model;

import java.util.List;

public final class VideoFull extends PlaylistItemWithEvents implements Video {
    private final String mediapolisRootUrl;
    private String url;
    private String drmLicenseUrl;
    /**
     * Stays 0 until setDuration is called.
     */
    private long duration;
    private String textUrl;
    /**
     * Null until setTextUrlList is called; the getter returns the stored reference.
     */
    private List<Subtitle> textUrlList;

    public VideoFull(final String mediapolisRootUrl, final String url, final String drmLicenseUrl) {
        this.mediapolisRootUrl = mediapolisRootUrl;
        this.url = url;
        this.drmLicenseUrl = drmLicenseUrl;
    }

    public final String getUrl() {return url;}
    public final void setTextUrl(String textUrl) {this.textUrl = textUrl;}
    public final String getTextUrl() {return textUrl;}

    public void setDrmLicenseUrl(final String drmLicenseUrl) {
        this.drmLicenseUrl = drmLicenseUrl;
    }

    @Override
    public List<Subtitle> getTextUrlList() {
        return textUrlList;
    }

    public void setTextUrlList(List<Subtitle> textUrlList) {
        this.textUrlList = textUrlList;
    }

    public final String getMediapolisRootUrl() {return mediapolisRootUrl;}

    public final long getDuration() {return duration;}

    public final void setDuration(final long duration) {this.duration = duration;}

    public final void setUrl(final String url) {this.url = url;}

    @Override
    public String getDrmLicenseUrl() {return drmLicenseUrl;}

    @Override
    public final long getSkipOffset() {return 0;}

    public final boolean isAdvertising() {return false;}
}
