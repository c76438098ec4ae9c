/*
 * Exposes the range from start inclusive to end exclusive of another Video. Every Video getter and
 * setter forwards to the wrapped delegate, so setting the URL, duration or subtitles through one
 * part changes the shared video and every other part that wraps it. Tracking events are the only
 * state the part keeps for itself, inherited from the base class and separate from the delegate's.
 */
package it.evrinex.media.model;

import java.util.List;

public final class VideoPart extends PlaylistItemWithEvents implements Video {
    private final Video delegate;
    private final long start;
    private final long end;

    public VideoPart(final Video delegate, final long start, final long end) {
        this.delegate = delegate;
        this.start = start;
        this.end = end;
    }

    public long getStart() {return start;}
    public long getEnd() {return end;}

    public void setTextUrl(String textUrl) {delegate.setTextUrl(textUrl);}

    public void setTextUrlList(List<Subtitle> textUrlList) {delegate.setTextUrlList(textUrlList);}

    public String getDrmLicenseUrl() {return delegate.getDrmLicenseUrl();}
    public String getMediapolisRootUrl() {return delegate.getMediapolisRootUrl();}
    public long getDuration() {return delegate.getDuration();}
    public void setDuration(final long duration) {delegate.setDuration(duration);}
    public void setUrl(final String url) {delegate.setUrl(url);}
    public long getSkipOffset() {return delegate.getSkipOffset();}
    public boolean isAdvertising() {return delegate.isAdvertising();}
    public String getUrl() {return delegate.getUrl();}
    public String getTextUrl() {return delegate.getTextUrl();}
    public List<Subtitle> getTextUrlList() {return delegate.getTextUrlList();}

    /**
     * The active state follows the delegate's own isActive, not the base class rule.
     */
    public final boolean isActive() {return delegate.isActive();}
    /**
     * Example with start 1000 and end 5000: time 1000 and time 4999 are contained, while time 5000
     * is not.
     */
    public boolean contains(final long time) {
        return time >= start && time < end;
    }
}
