/*
 * Serializable description of a movie to play: its category, video URL, optional ad URLs and ad
 * resolver, seek ID, user agent, subtitle list and text URL, with a setter for the IMA ad URL.
 */
package it.evrinex.media.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import it.evrinex.media.AdResolver;

import java.io.Serializable;
import java.util.List;

public interface MovieItem extends Serializable {
    @NonNull MovieCategory getMovieCategory();
    @NonNull String getVideoUrl();
    @Nullable String getAdUrl();
    @Nullable String getIDSeek();
    @NonNull String getUserAgent();
    @Nullable AdResolver getAdResolver();
    @Nullable String getImaAdUrl();
    @Nullable void setImaAdUrl(String adUrl);

    List<Subtitle> getSubtitleList();

    String getTextUrl();
}
