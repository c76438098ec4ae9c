/*
 * Contract for playable items that combines MovieItem and Link and adds metadata getters; those
 * marked NonNull must not return null, while description and subtitle may.
 */
package it.evrinex.playrai.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import it.evrinex.media.model.MovieItem;
import it.evrinex.playrai.flow.Link;
import it.evrinex.playrai.model.availability.Availability;

import java.util.Date;

public interface PlayRaiMovieItem extends MovieItem, Link {
    @Nullable
    String getDescription();

    int getDuration();

    @NonNull
    Date getStart();

    @NonNull
    String getTitle();

    @Nullable String getSubtitle();

    String getHighlights();

    @NonNull
    String getId();

    @NonNull
    Availability getAvailability();

    String getIsPartOfId();

    @NonNull
    ItemImage getImage();

    boolean isAllowed();
}
