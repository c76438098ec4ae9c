package it.evrinex.playrai.model.schedule;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import it.evrinex.playrai.Application;
import it.evrinex.playrai.custom.hc.ScheduleElement;
import it.evrinex.playrai.flow.Link;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.VideoDefinitionEnum;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.tvshow.TvShowSource;

import java.io.Serializable;

/**
 * A schedule item is the model/POJO for working on Daily schedule
 * of a TV channel (see WebHD output).
 * Depending on the context it could mean a live program or
 * program on demand (i.e. <a>TvShow<a/>).
 */

public final class Schedule implements Serializable, Comparable<Schedule>, ScheduleElement, Link {

    /*data*/
    //primitive time data optimized for usage (no date/dateTino load)
    private final long start;//can be accurate down to millisecond
    /**
     * Held as a short. The constructor's cast wraps any value above 32767 minutes to a negative
     * one.
     */
    private final short duration;//in minutes

    //title descriptions
    private final String title;
    private final String subtitle;
    private final String description;

    //image
    private final ItemImage image;

    //URL to go the episode
    private final String episodeUrl;

    //url to link the tv-show
    private final String tvShowId;
    private final String tvShowUrl;

    //media and actual content properties
    private final boolean hasVideo;
    private final boolean hasAz;//is sign-language available
    private final VideoDefinitionEnum definition;
    private final String gender;

    private final String shortDesc;
    private final String titoloEpisodio;
    private final String isPartOfName;

    //layout properties
    //the layout of the table/grid will be choices by builder logging
    //- taking into account the context (i.e. it depends on the width of view)
    //- and other logic constraints (i.e. we don't want to overlap horizontally)
    private byte row;
    /**
     * A char column covers 0..65535 and a byte row covers -128..127. The setters cast, so
     * out-of-range ints wrap.
     */
    private char column;

    /**
     * @param start             in millisecond from Epoch
     * @param durationInMinutes in minutes
     * @param subtitle          can be NULL
     * @param description       can be NULL
     * @param episodeUrl        can be NULL (in turn creation of link entity will be NULL)
     */
    public Schedule(//data
                    long start,
                    int durationInMinutes,
                    String title,
                    String subtitle,
                    String description,
                    String episodeUrl,
                    ItemImage image,
                    //show
                    String tvShowId,
                    String tvShowUrl,
                    //default variants (for content reproduction and goto full-show mainly)
                    boolean hasVideo,
                    VideoDefinitionEnum definition,
                    String gender,
                    boolean hasAz,
                    String shortDesc,
                    String titoloEpisodio,
                    String isPartOfName) {
        //data
        this.start = start;
        this.image = image;
        this.duration = (short) durationInMinutes;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.episodeUrl = episodeUrl;
        //tv-show
        this.tvShowId = tvShowId;
        this.tvShowUrl = tvShowUrl;
        this.hasVideo = hasVideo;
        this.definition = definition;
        this.gender = gender;
        this.hasAz = hasAz;
        this.shortDesc = shortDesc;
        this.titoloEpisodio = titoloEpisodio;
        this.isPartOfName = isPartOfName;
    }

    /**
     * @return long that is the millisecond time in GMT
     */
    public long getStart() {
        return start;
    }

    /**
     * @return long that is the elapsed time from program start (in millisecond)
     */
    public final long getElapsed() {
        // Clamped at zero, so a program that has not started yet reports no elapsed time.
        final long value = Application.getConnectivityManager().currentTimeMillis() - getStart();
        return value < 0 ? 0 : value;
    }

    /**
     * @return long that is the millisecond time in GMT
     */
    public long getEnd() {
        // The end is exclusive. For example, a 90-minute program ends 5,400,000 ms after start.
        return start + getDuration();
    }

    /**
     * @return long that is the take in millisecond
     */
    public long getDuration() {
        // The product is computed in int and always fits: 32767 * 60000 = 1,966,020,000, which is
        // below Integer.MAX_VALUE.
        return duration * 60 * 1000;
    }

    public int getDurationInMinutes() {
        return duration;
    }

    public String getTvShowId() {
        return tvShowId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isValid() {
        // Only items with video count as valid.
        return hasVideo == true;
    }

    public boolean hasAz(){
        return this.hasAz;
    }

    @Nullable
    public String getSubtitle() {
        return subtitle;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public VideoDefinitionEnum getDefinition() {
        return definition;
    }

    public String getGender() {
        return gender;
    }

    @NonNull
    public ItemImage getImage() {
        return image;
    }

    @Nullable
    public String getEpisodeUrl() {
        return episodeUrl;
    }

    @Nullable
    public LinkToEpisode getLinkToEpisode() {
        // Returns null when episodeUrl is null or empty. Otherwise a new link is built on each
        // call, and its tv-show source holds getLinkToTvShow(), which may itself be null.
        return TextUtils.isEmpty(episodeUrl)
                ? null
                : new LinkToEpisode(null,
                title,
                subtitle,
                episodeUrl,
                image,
                new TvShowSource(getLinkToTvShow(), null),
                definition,
                null,
                null,
                null,
                null,
                null,
                null);
    }


    @Nullable
    public LinkToTvShow getLinkToTvShow() {
        // Returns null when tvShowUrl is null or empty. Otherwise a new link is built on each
        // call.
        return TextUtils.isEmpty(tvShowUrl)
                ? null
                : new LinkToTvShow(tvShowId,
                null,
                null,
                tvShowUrl,
                image,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                null);
    }

    //base sort
    @Override
    public int compareTo(@NonNull Schedule schedule) {
        // Orders by start only, so two items with the same start compare as 0 even when equals()
        // is false.
        return Long.compare(this.start, schedule.start);
    }

    //more expensive method to be understood
    public boolean isLive() {
        final long now = Application.getConnectivityManager().currentTimeMillis();
        // Half-open interval: live from start up to, but not at, getEnd().
        return now >= start && now < getEnd();
    }

    public float getElapsedPercent() {
        // Not capped at 1. For example, 60 minutes into a 30-minute program gives 2.0. With a zero
        // duration the division is by 0.0, giving NaN or infinity.
        return (float) (getElapsed() / (double) getDuration());
    }

    //equality
    @Override
    public boolean equals(Object comparable) {
        // Equal means the same start, the same duration and the same title. The image, URLs and
        // other fields are not compared.
        boolean result = false;
        if (comparable instanceof Schedule) {
            final Schedule schedule = (Schedule) comparable;
            result = this.getStart() == schedule.getStart()//start time equality
                    && this.duration == schedule.duration//duration equality
                    && TextUtils.equals(this.title, schedule.title);//show/title equality
        }
        return result;
    }

    /*layout*/
    //indexing uses chars for col and bytes for row
    @Override
    public int getSpan() {
        // One span unit is one minute of duration.
        return duration;
    }

    @Override
    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        // The char cast keeps the low 16 bits, so -1 becomes 65535.
        this.column = (char) column;
    }

    @Override
    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        // The byte cast keeps the low 8 bits, so 128 becomes -128, and getRow() then returns the
        // negative value.
        this.row = (byte) row;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getTitoloEpisodio() {
        return titoloEpisodio;
    }

    public String getIsPartOfName() {
        return isPartOfName;
    }

}
