/*
 * Holds one live channel's description (stream, ad, subtitle and image URLs, display data and live
 * rights) and adapts it to the movie-item contract, answering fixed values where a live stream has
 * none: category LIVE, no title, zero duration, always available. Equality, ordering and hashing
 * rely only on the name, which ChannelsConfiguration also keys on. Only the IMA ad URL, the menu
 * item path and the start time can change after construction.
 */
package it.evrinex.playrai.model.channel;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import it.evrinex.media.AdResolver;
import it.evrinex.media.model.MovieCategory;
import it.evrinex.media.model.Subtitle;
import it.evrinex.playrai.flow.Link;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.PlayRaiMovieItem;
import it.evrinex.playrai.model.availability.Availability;
import it.evrinex.playrai.model.rights.Rights;

import java.util.Date;
import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public final class Channel implements PlayRaiMovieItem, Comparable<Channel>, Link {
    /**
     * Placeholder for lookups that find nothing: every reference is null and the colour zero,
     * except the image, which the constructor replaces with ItemImage.NULL.
     */
    public static final Channel NULL = new Channel(null, null, 0, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null);
    private final String id;
    private final String name;
    @ColorInt
    private final int color;
    private final ItemImage image;
    private final String palimpsestUrl;
    private final String videoUrl;
    private final String adUrl;
    private final String userAgent;
    private final String subtitlesUrl;
    private final List<Subtitle> subtitlesList;
    private final String highlightsUrl;
    private final ItemImage stillFrame;
    private final String webLink;
    private final String pathID;
    private final String headerBackground;
    private final String editor;
    private final String liveName;
    private final String liveDescription;
    private final Boolean isEnabledLiveRights;
    private final Rights rights;
    private final String isPartOfId;
    /**
     * Mutable, unlike the fields above, so an IMA ad URL can be set after construction.
     */
    private String imaAdUrl;
    private String menuItemPathId;
    /**
     * Values below 1, including this default of -1, mean no start was set; getStartLong then
     * reports the current time.
     */
    private long start = -1L;

    @SuppressWarnings("ConstantConditions")
    public Channel(String id, String name, @ColorInt int color, ItemImage image, String palimpsestUrl, @NonNull String videoUrl, String adUrl,
                   String imaAdUrl, String userAgent, String textUrl, List<Subtitle> subtitlesList, String highlights, ItemImage stillFrame,
                   String webLink, String pathID, String headerBackground, String editor, String liveName, String liveDescription,
                   Boolean isEnabledLiveRights, Rights rights, String isPartOfId) {
        this.id = id;
        this.name = name;
        this.color = color;
        // A null image is replaced with ItemImage.NULL so getImage() never returns null.
        this.image = image != null ? image : ItemImage.NULL;
        this.palimpsestUrl = palimpsestUrl;
        this.videoUrl = videoUrl;
        this.adUrl = adUrl;
        this.imaAdUrl = imaAdUrl;
        this.userAgent = userAgent;
        // The textUrl argument is kept as the subtitles URL and returned by getTextUrl().
        this.subtitlesUrl = textUrl;
        this.subtitlesList = subtitlesList;
        this.highlightsUrl = highlights;
        this.stillFrame = stillFrame;
        this.webLink = webLink;
        this.pathID = pathID;
        this.headerBackground = headerBackground;
        this.editor = editor;
        this.liveName = liveName;
        this.liveDescription = liveDescription;
        this.isEnabledLiveRights = isEnabledLiveRights;
        this.rights = rights;
        this.isPartOfId = isPartOfId;
    }

    public final String getName() {
        return name;
    }

    @Override
    public final String getId() {
        return id;
    }

    @ColorInt
    public final int getColor() {
        return color;
    }

    public final String getPalimpsestUrl() {
        return palimpsestUrl;
    }

    @Override
    public final String toString() {
        return name;
    }

    public ItemImage getStillFrame() {
        return stillFrame;
    }

    public String getWebLink() {
        return webLink;
    }

    @Override
    public final MovieCategory getMovieCategory() {
        return MovieCategory.LIVE;
    }

    @NonNull
    @Override
    public final String getVideoUrl() {
        return videoUrl;
    }

    @Nullable
    @Override
    public final String getAdUrl() {
        return adUrl;
    }

    @Nullable
    @Override
    public final String getImaAdUrl() {
        return imaAdUrl;
    }

    @Nullable
    @Override
    public void setImaAdUrl(String imaAdUrl) {
        this.imaAdUrl = imaAdUrl;
    }

    @Nullable
    @Override
    public AdResolver getAdResolver() {
        // Channels supply no ad resolver, only the plain and IMA ad URLs.
        return null;
    }

    @NonNull
    @Override
    public final String getUserAgent() {
        return userAgent;
    }

    @Override
    public final String getTextUrl() {
        return subtitlesUrl;
    }

    @Override
    public List<Subtitle> getSubtitleList() {
        return subtitlesList;
    }

    @Override
    public final String getHighlights() {
        return highlightsUrl;
    }

    @Nullable
    @Override
    public final String getDescription() {
        return null;
    }

    public final String getPathID() {
        return pathID;
    }

    @NonNull
    @Override
    public final String getTitle() {
        return null;
    }

    @Nullable
    @Override
    public final String getSubtitle() {
        return null;
    }

    @NonNull
    @Override
    public final Date getStart() {
        // A new Date on each call, so a channel always reports that it starts now.
        return new Date();
    }

    @NonNull
    @Override
    public final int getDuration() {
        return 0;
    }

    @Nullable
    @Override
    public final String getIDSeek() {
        // The channel id doubles as the seek identifier.
        return id;
    }

    @Override
    public final ItemImage getImage() {
        return image;
    }

    @NonNull
    @Override
    public Availability getAvailability() {
        return Availability.ALWAYS;
    }

    @Override
    public boolean isValid() {
        // A channel is playable only with a non-empty video URL; Channel.NULL therefore fails this
        // check.
        return !TextUtils.isEmpty(videoUrl);
    }

    public String getHeaderBackground() {
        return headerBackground;
    }

    @Override
    public int compareTo(Channel another) {
        // Orders channels by name, case-sensitively, using String ordering.
        return name.compareTo(another.name);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Channel) {
            final Channel channel = (Channel) o;
            // Equality is by name alone; TextUtils.equals treats two null names as equal.
            return TextUtils.equals(name, channel.name);
        }
        // Reached only for non-Channel arguments, which Object identity makes false.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes the name to stay consistent with equals().
        return name.hashCode();
    }

    public String getEditor() {
        return editor;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getLiveDescription() {
        return liveDescription;
    }

    public Boolean isEnabledLiveRights() {
        return isEnabledLiveRights;
    }

    public Rights getRights() {
        return rights;
    }

    @Override
    public boolean isAllowed() {
        boolean isVisibilityAllowed = true;
        // Rights are consulted only when live rights are explicitly enabled; a null or false flag
        // allows viewing.
        if (Boolean.TRUE.equals(isEnabledLiveRights)) {
            isVisibilityAllowed = rights.isVisibilityAllowed();
        }
        return isVisibilityAllowed;
    }

    @Override
    public String getIsPartOfId() {
        return isPartOfId;
    }

    public void setStart(long s) {
        this.start = s;
    }

    public long getStartLong() {
        // With no setStart call, or after setStart(0), this returns the current time, while
        // setStart(5000) makes it return 5000.
        return start < 1 ? new Date().getTime() : start;
    }

    public String getMenuItemPathId() {
        return menuItemPathId;
    }

    public void setMenuItemPathId(String menuItemPathId) {
        this.menuItemPathId = menuItemPathId;
    }
}
