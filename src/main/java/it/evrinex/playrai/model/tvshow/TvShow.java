/*
 * Base catalogue entry for a show: ids, texts, people, image, layout and idRootPage. Everything
 * except cwiseID is fixed in the constructor. GenericTvShow, TvShowCollection and Movie extend it.
 * getSeasons is the hook they may override, and getYearAndSeason and getYearAndSeasonAndCountry
 * build a display line from the year, that hook and the country. The nested Child interface is how
 * items such as Episode expose their parent link, source and show.
 */
package it.evrinex.playrai.model.tvshow;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import it.evrinex.playrai.flow.Link;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.link.LinkToTvShow;

import java.io.Serializable;

public class TvShow implements Serializable, Link {

    private final String id;
    private final String title;
    private final String description;
    private final String name;
    private final String type;
    @NonNull
    private final ItemImage image;
    private final String channel;
    private final String url;

    private final String direction;
    private final String interpreters;
    private final String conductor;
    private final String duration;

    private final String gender;
    private final String subGender;
    private final String country;
    private final int year;
    /**
     * The initializer has no effect, because the constructor always overwrites it with the
     * argument.
     */
    private String layoutType = null;
    private final String tipologia;

    private final String idRootPage;

    @Nullable
    public String getCwiseID() {
        return cwiseID;
    }

    public void setCwiseID(@Nullable String cwiseID) {
        this.cwiseID = cwiseID;
    }

    /**
     * Starts out equal to id, set in the constructor. It is the only field with a setter.
     */
    @Nullable
    private String cwiseID;

    /**
     * Implemented by items that belong to a show, such as Episode. The parent link and source must
     * be non-null; the show itself may be absent.
     */
    public interface Child {
        @NonNull
        LinkToTvShow getParent();

        @NonNull
        TvShowSource getSource();

        @Nullable
        TvShow getTvShow();
    }

    public TvShow(String id, String title, String description, String channel, @NonNull ItemImage image, int year, String name, String type, String gender, String subGender, String url,
                  String direction, String interpreters, String conductor, String country, String duration, String tipologia, String layoutType, String idRootPage) {
        this.id = id;
        this.title = title;
        this.gender = gender;
        this.description = description;

        this.channel = channel;
        this.year = year;
        this.url = url;
        this.direction = direction;
        this.interpreters = interpreters;
        this.conductor = conductor;
        this.duration = duration;
        this.country = country;
        this.image = image;
        this.name = name;
        this.type = type;
        this.subGender = subGender;
        this.tipologia = tipologia;
        // Copies id so getCwiseID returns the show id until setCwiseID replaces it.
        this.cwiseID = id;
        this.layoutType = layoutType;
        this.idRootPage= idRootPage;

    }

    public final String getId() {
        return id;
    }

    public String getIdRootPage() {
        return idRootPage;
    }

    public final String getDescription() {
        return description;
    }

    public final String getName() {
        return name;
    }

    public final String getType() {
        return type;
    }

    public final String getTitle() {
        return title;
    }

    public final String getChannel() {
        return channel;
    }

    public final String getGender() {
        return gender;
    }

    public final String getSubGender() {
        return subGender;
    }

    @NonNull
    public final ItemImage getImage() {
        return image;
    }

    public final int getYear() {
        return year;
    }

    public final String getUrl() {
        return url;
    }

    public final String getDirection() {
        return direction;
    }

    public final String getInterpreters() {
        return interpreters;
    }

    public final String getConductor() {
        return conductor;
    }

    public final String getCountry() {
        return country;
    }

    public final String getDuration() {
        return duration;
    }


    @Override
    public final boolean isValid() {
        // Final, so validity in every subclass depends only on url being non-null and not "".
        return !TextUtils.isEmpty(url);
    }

    public String getSeasons() {
        return "";
    }

    public final String getYearAndSeason() {
        // Year 0 gives "" whatever the seasons. Year 2019 in GenericTvShow with 2 seasons gives
        // "2019 2 stagioni". In the base class or Movie it gives "2019 " with a trailing space,
        // because getSeasons returns "".
        return getYear() == 0 ? "" : Integer.toString(getYear()) + " " + getSeasons();
    }

    public final String getYearAndSeasonAndCountry() {
        // Appends a space and the country when it is present. With year 0 and country "X" the
        // result is " X", with a leading space.
        return TextUtils.isEmpty(country) ? getYearAndSeason() : getYearAndSeason() + " " + country;
    }

    public String getTipologia() {
        return tipologia;
    }

    public String getLayoutType() {
        return layoutType;
    }
}
