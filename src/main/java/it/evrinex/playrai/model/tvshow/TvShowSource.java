/*
 * Ties an item to its parent show through a link that is never null (LinkToTvShow.NULL when none
 * is given), an optional TvShow and two public mutable labels. derive returns a copy with a new
 * parent link that keeps the show and both labels.
 */
package it.evrinex.playrai.model.tvshow;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import it.evrinex.playrai.model.link.LinkToTvShow;

import java.io.Serializable;

public class TvShowSource implements Serializable {
    @Nullable
    private final TvShow tvShow;
    @NonNull
    private final LinkToTvShow linkToTvShow;

    @Nullable
    public String setName;
    @Nullable
    public String blockName;

    public TvShowSource(@Nullable LinkToTvShow linkToTvShow, @Nullable TvShow tvShow) {
        this.tvShow = tvShow;
        this.linkToTvShow = linkToTvShow == null ? LinkToTvShow.NULL : linkToTvShow;
    }

    @Nullable
    public TvShow getTvShow() {
        return tvShow;
    }

    @NonNull
    public LinkToTvShow getLinkToTvShow() {
        return linkToTvShow;
    }

    public TvShowSource derive(@Nullable LinkToTvShow parent) {
        // Compares by reference, so only the identical link object returns this. A null parent
        // never matches, because the field is never null.
        if (linkToTvShow == parent)
            return this;
        final TvShowSource source = new TvShowSource(parent, tvShow);
        source.blockName = blockName;
        source.setName = setName;
        return source;
    }

    public static TvShowSource derive(TvShowSource source, @Nullable LinkToTvShow parent) {
        // A null source becomes a fresh one with the parent link and no show, and derive is then
        // applied to it.
        return (source == null ? new TvShowSource(parent, null) : source).derive(parent);
    }
}
