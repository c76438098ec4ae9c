/*
 * An episode link that carries the TvShowSource it came from, a video definition and optional
 * programme data. It chooses a protection level from the show's tipologia. It can be built from a
 * see-after entry, a last-seen entry or raw fields, and every constructor leaves a non-null
 * source. getBundle adds the source, so the receiving screen can read it back with the static
 * getSource(Bundle). getTvShow and getParent both delegate to that source.
 */
package it.evrinex.playrai.model.link;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import it.evrinex.playrai.flow.ProtectedLink;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.VideoDefinitionEnum;
import it.evrinex.playrai.model.tvshow.TvShow;
import it.evrinex.playrai.model.tvshow.TvShowSource;
import it.evrinex.playrai.model.user.UserLastSeens;
import it.evrinex.playrai.model.user.UserSeeAfters;

import java.io.Serializable;

public final class LinkToEpisode extends ServiceLink.Link implements TvShow.Child, ProtectedLink, Serializable {

    private String programma;
	@NonNull
	private final TvShowSource source;
	private final VideoDefinitionEnum definition;
    private String isPartOfName;

    /**
     * A see-after entry has no source, type or path data, so those are passed as null and the
     * source becomes an empty TvShowSource(null, null).
     */
    public LinkToEpisode(UserSeeAfters.SeeAfter seeAfter) {
		this(seeAfter.getId(), seeAfter.getName(), seeAfter.getSubtitle(),
				seeAfter.getUrl(), seeAfter.getImage(), null, seeAfter.getDefinition(),
                null, null, null, null, null, null);
	}

	/**
	 * Same mapping as the see-after constructor, with fields taken from a last-seen entry.
	 */
	public LinkToEpisode(UserLastSeens.LastSeen lastSeen) {
		this(lastSeen.getId(), lastSeen.getName(), lastSeen.getSubtitle(),
				lastSeen.getUrl(), lastSeen.getImage(), null,
				lastSeen.getDefinition(), null, null, null, null, null, null);
	}

	/**
	 * Leaves durationMinutes, totalTime and seek null. Use the longer constructor when the episode
	 * has those values.
	 */
	public LinkToEpisode(String id, String title, String subtitle, String url,
	                     ItemImage image, TvShowSource source, VideoDefinitionEnum definition,
                         String type, String subtype, String isLiveTrueOtherwiseFalse,
                         String pathIdWithoutBaseUrl, String weblink, String hidden) {
		super(id, title, subtitle, url, image, type, subtype, isLiveTrueOtherwiseFalse,
                pathIdWithoutBaseUrl, weblink, hidden);
		// Replacing null here keeps the @NonNull source field true, which getSource and getTvShow
		// rely on.
		if (source == null) {
			source = new TvShowSource(null, null);
		}
		this.source = source;
		this.definition = definition;
	}

    public LinkToEpisode(String id, String title, String subtitle, String url,
                         ItemImage image, TvShowSource source, VideoDefinitionEnum definition,
                         String type, String subtype, String isLiveTrueOtherwiseFalse,
                         Integer durationMinutes, Long totalTime, Long seek,
                         String pathIdWithoutBaseUrl, String weblink, String hidden) {
        super(id, title, subtitle, url, image, type, subtype, isLiveTrueOtherwiseFalse,
                durationMinutes, totalTime, seek, pathIdWithoutBaseUrl, weblink, hidden);
        if (source == null) {
            source = new TvShowSource(null, null);
        }
        this.source = source;
        this.definition = definition;
    }

	// -----------------------------------------------------------------------------------------
	// interfaccia ProtectedLink

	@Override
	public ProtectedLink.ProtectionLevel getProtectionLevel() {
		// Any null along the chain, such as a missing show or tipologia, throws a
		// NullPointerException and falls through to the parent link's tipologia. If that is
		// missing too, the result is LOGIN_OPTIONAL. Matching ignores case, so "KIDS" gives NONE
		// and "news" gives LOGIN_OPTIONAL.
		try {
			if (source.getTvShow().getTipologia().equalsIgnoreCase("kids")) {
			    return ProtectedLink.ProtectionLevel.NONE;
            } else {
                return ProtectedLink.ProtectionLevel.LOGIN_OPTIONAL;
            }
		} catch (NullPointerException e) {
			try {
                if (source.getLinkToTvShow().getTipologia().equalsIgnoreCase("kids")) {
                    return ProtectedLink.ProtectionLevel.NONE;
                } else {
                    return ProtectedLink.ProtectionLevel.LOGIN_OPTIONAL;
                }
			} catch (NullPointerException ex) {
				return ProtectedLink.ProtectionLevel.LOGIN_OPTIONAL;
			}
		}
	}

	@Override
	@NonNull
	public Bundle getBundle() {
		Bundle bundle = super.getBundle();
		// The source is stored under SOURCE, next to the base TITLE, LINK and ID keys.
		// putSerializable requires TvShowSource to be Serializable.
		bundle.putSerializable("SOURCE", source);
		return bundle;
	}

	// interfaccia TvShow.Child

	@Override
	@NonNull
	public TvShowSource getSource() {
		return source;
	}

	@Nullable
	public static TvShowSource getSource(Bundle bundle) {
		// Returns null when SOURCE is absent. A value of another type under that key would throw
		// ClassCastException at this cast.
		return (TvShowSource) bundle.getSerializable("SOURCE");
	}

	@Override
	@Nullable
	public TvShow getTvShow() {
		return source.getTvShow();
	}

	@NonNull
	@Override
	public LinkToTvShow getParent() {
        return source.getLinkToTvShow();
	}

	public VideoDefinitionEnum getDefinition() {
		return definition;
	}

    public String getIsPartOfName() {
        return isPartOfName;
    }

    /**
     * No constructor sets this field, so it stays null until a caller sets it; programma works the
     * same way.
     */
    public void setIsPartOfName(final String isPartOfName) {
        this.isPartOfName = isPartOfName;
    }


    public String getProgramma() {
        return programma;
    }

    public void setProgramma(final String programma) {
        this.programma = programma;
    }

}
