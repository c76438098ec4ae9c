/*
 * Non-advertising playlist item for a fixed URL, with an empty DRM license URL, a zero skip offset
 * and null subtitle data; its tracking events come from the base class.
 */
package it.evrinex.media.model;

import java.util.List;

public final class Bumper extends PlaylistItemWithEvents {
    private String url;

    public Bumper(final String url) {
        this.url = url;
    }

    public String getUrl() {return url;}

    @Override
    public String getDrmLicenseUrl() {return "";}

    @Override
    public long getSkipOffset() {return 0;}

    @Override
    public boolean isAdvertising() {return false;}

    @Override
    public String getTextUrl() {
        return null;
    }

    @Override
    public List<Subtitle> getTextUrlList() {
        return null;
    }
}
