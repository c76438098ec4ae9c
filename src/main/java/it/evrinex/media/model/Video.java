/*
 * Content video playlist item with a root URL and a mutable URL, duration and subtitle data.
 */
package it.evrinex.media.model;

import java.util.List;

public interface Video extends PlaylistItem {
    String getMediapolisRootUrl();
    long getDuration();
    void setDuration(long duration);
    void setUrl(String url);
    void setTextUrl(String textUrl);

    void setTextUrlList(List<Subtitle> textUrlList);
}
