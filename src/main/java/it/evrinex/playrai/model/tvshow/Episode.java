/*
 * Holds one video-on-demand episode: playback URLs, subtitles, descriptive metadata, availability,
 * rights and a TvShowSource that ties it to its parent show. Nearly everything is set once by a
 * long positional constructor; only videoUrl and imaAdUrl change later, through their setters.
 * getParent and getTvShow delegate to the source, which the constructor guarantees is non-null.
 * The date helpers format either the start date or the first availability period, falling back to
 * DateUtils' default text for the pattern when formatting fails.
 */
package it.evrinex.playrai.model.tvshow;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import it.evrinex.media.AdResolver;
import it.evrinex.media.model.MovieCategory;
import it.evrinex.media.model.Subtitle;
import it.evrinex.playrai.flow.Link;
import it.evrinex.playrai.flow.ProtectedLink;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.PlayRaiMovieItem;
import it.evrinex.playrai.model.availability.Availabilities;
import it.evrinex.playrai.model.availability.Availability;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.raccolte.Raccolte;
import it.evrinex.playrai.model.rights.Rights;
import it.evrinex.playrai.util.DateUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Episode implements PlayRaiMovieItem, TvShow.Child, Link, ProtectedLink, Serializable {

    @NonNull
    private final TvShowSource source;
    /**
     * Not final because setVideoUrl can replace it after construction. isValid reads the current
     * value.
     */
    private String videoUrl;
    private final String adUrl;
    /**
     * Mutable so setImaAdUrl can fill it in after the episode is built.
     */
    private String imaAdUrl;
    private final String userAgent;
    private final String id;
    private final String subtitlesUrl;
    private final List<Subtitle> subtitlesList;
    private final String title;
    private final String subtitle;
    private final String description;
    private final String highlightsUrl;
    private final String gender;
    private final String subGender;
    @NonNull
    private final Channel channel;
    private final Date start;
    private final int duration;
    private final String url;
    @NonNull
    private final ItemImage image;
    private final String relatedUrl;
    @NonNull
    private final Availability availability;
    @NonNull
    private final Rights rights;
    private final String isPartOfName;
    private final String type;
    private final String isPartOfType;
    private final String typology;
    private final int year;
    private final String director;
    private final String conductor;
    private final String season;
    private final String episode;
    private final String editor;
    private final String channelName;
    private final String isPartOfId;
    private final String forma;
    private final int durationSec;
    private final ArrayList<Raccolte> raccolte;
    @Nullable
    private final AdResolver adResolver;
    private final String titoloEpisodio;

    /**
     * Takes 39 positional arguments, many of them Strings, so a swapped pair still compiles.
     * Callers such as DownloadedEpisode must follow this exact order.
     */
    public Episode(String id, String videoUrl, String adUrl, String imaAdUrl, String userAgent, String subtitlesUrl, List<Subtitle> subtitlesList, String title, String subtitle,
                   String description, String highlightsUrl, String gender, String subGender, Channel channel, Date start, int duration, String url,
                   ItemImage image, String relatedUrl, @NonNull Availability availability, @Nullable TvShowSource source, @NonNull Rights rights,
                   String isPartOfName, String type, String isPartOfType, String typology, int year, String director, String conductor, String season,
                   AdResolver adResolver, String episode, String editor, String channelName, String isPartOfId, String forma, int durationSec, ArrayList<Raccolte> raccolte, String titoloEpisodio) {
        this.videoUrl = videoUrl;
        this.adUrl = adUrl;
        this.imaAdUrl = imaAdUrl;
        this.userAgent = userAgent;
        this.subtitlesUrl = subtitlesUrl;
        this.subtitlesList = subtitlesList;
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.highlightsUrl = highlightsUrl;
        this.gender = gender;
        this.subGender = subGender;
        this.channel = channel;
        this.start = start;
        this.duration = duration;
        this.url = url;
        this.image = image;
        this.relatedUrl = relatedUrl;
        this.availability = availability;
        // A null source becomes TvShowSource(null, null), whose link is LinkToTvShow.NULL. That is
        // why getParent and getTvShow can delegate without null checks.
        this.source = source == null ? new TvShowSource(null, null) : source;
        this.rights = rights;
        this.isPartOfName = isPartOfName;
        this.type = type;
        this.isPartOfType = isPartOfType;
        this.typology = typology;
        this.year = year;
        this.director = director;
        this.conductor = conductor;
        this.season = season;
        this.episode = episode;
        this.adResolver = adResolver;
        this.editor = editor;
        this.channelName = channelName;
        this.isPartOfId = isPartOfId;
        this.forma = forma;
        this.durationSec = durationSec;
        this.raccolte = raccolte;
        this.titoloEpisodio = titoloEpisodio;
    }

    @Override
    @NonNull
    public final MovieCategory getMovieCategory() {
        // Final, so every episode, including downloaded ones, reports VOD.
        return MovieCategory.VOD;
    }

    @Override
    @NonNull
    public final String getVideoUrl() {
        return videoUrl;
    }

    @Override
    @Nullable
    public final String getAdUrl() {
        return adUrl;
    }

    @Override
    @Nullable
    public final String getImaAdUrl() {
        return imaAdUrl;
    }

    @Nullable
    @Override
    public final String getIDSeek() {
        // Returns the same id as getId.
        return id;
    }

    @Override
    @Nullable
    public void setImaAdUrl(String imaAdUrl) {
        this.imaAdUrl = imaAdUrl;
    }

    @Override
    @NonNull
    public final String getUserAgent() {
        return userAgent;
    }

    @Nullable
    @Override
    public final String getTextUrl() {
        return subtitlesUrl;
    }

    @Override
    public List<Subtitle> getSubtitleList() {
        return subtitlesList;
    }

    @NonNull
    public Channel getChannel() {
        return channel;
    }

    @Override
    public boolean isValid() {
        // TextUtils.isEmpty treats null as empty, so an episode is valid only when its video URL
        // is non-null and not "".
        return !TextUtils.isEmpty(videoUrl);
    }

    @Override
    public ItemImage getImage() {
        return image;
    }

    @NonNull
    @Override
    public TvShowSource getSource() {
        return source;
    }

    @Override
    @Nullable
    public AdResolver getAdResolver() {
        return adResolver;
    }

    @NonNull
    @Override
    public final String getTitle() {
        return title;
    }

    @Nullable
    @Override
    public final String getSubtitle() {
        return subtitle;
    }

    @Override
    public final String getHighlights() {
        return highlightsUrl;
    }

    @Override
    @Nullable
    public final String getDescription() {
        return description;
    }

    public String getPathID() {
        // Returns url, the same value as getUrl.
        return url;
    }

    @Override
    @NonNull
    public final Date getStart() {
        // When no start was given, this returns a new Date for the current moment on every call.
        return start == null ? new Date() : start;
    }

    /**
     * Builds a new formatter on each call using the given pattern.
     */
    public final String getStartByPattern(@NonNull String pattern) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        try {
            // When start is null, format throws and the catch returns DateUtils' default text for
            // the same pattern. The try does not cover building the formatter on the line above.
            return dateFormat.format(start);
        } catch (Exception ignored) {
            return DateUtils.getDefaultDateByPattern(pattern);
        }
    }

    @Override
    public final int getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    public String getRelatedUrl() {
        return relatedUrl;
    }

    @Override
    @NonNull
    public Availability getAvailability() {
        return availability;
    }

    @NonNull
    public Rights getRights() {
        return rights;
    }

    public String getGender() {
        return gender;
    }

    public String getSubGender() {
        return subGender;
    }

    public String getTypology() {
        return typology;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getIsPartOfName() {
        return isPartOfName;
    }

    public String getType() {
        return type;
    }

    public String getIsPartOfType() {
        return isPartOfType;
    }

    @Override
    public ProtectedLink.ProtectionLevel getProtectionLevel() {
        // Every episode reports LOGIN_OPTIONAL whatever its rights.
        return ProtectedLink.ProtectionLevel.LOGIN_OPTIONAL;
    }

    @NonNull
    @Override
    public LinkToTvShow getParent() {
        // Yields LinkToTvShow.NULL when the episode was built without a parent link.
        return source.getLinkToTvShow();
    }

    @Nullable
    @Override
    public TvShow getTvShow() {
        return source.getTvShow();
    }

    @Override
    public boolean isAllowed() {
        // Visibility comes wholly from rights. DownloadedEpisode always passes Rights.FOREIGN.
        return rights.isVisibilityAllowed();
    }

    public String getDirector() {
        return director;
    }

    public int getYear() {
        return year;
    }

    public String getConductor() {
        return conductor;
    }

    public String getSeason() {
        return season;
    }

    public String getEpisode() {
        return episode;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getEditor() {
        return editor;
    }

    public String getChannelName() {
        return channelName;
    }

    @Override
    public String getIsPartOfId() {
        return isPartOfId;
    }

    /**
     * Prefers the start of the first availability period and falls back to getStartByPattern.
     */
    public String getAirDate(String pattern) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        // availability is annotated non-null but is still checked. A null goes straight to the
        // start-date fallback below.
        if (availability != null)
            try {
                // The cast and get(0) can both throw, and the catch absorbs either. For example,
                // an Availabilities whose periods list is empty throws on get(0), so the start
                // date is formatted instead.
                return dateFormat.format(new Date(((Availabilities) availability).periods.get(0).start));
            } catch (Exception e) {
                return getStartByPattern(pattern);
            }

        return getStartByPattern(pattern);
    }

    public String getForma() {
        return forma;
    }

    public int getDurationSec() {
        return durationSec;
    }

    public ArrayList<Raccolte> getRaccolte() {
        return raccolte;
    }

    @Nullable
    public String getTitoloEpisodio() {
        return titoloEpisodio;
    }
}
