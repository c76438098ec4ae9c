/*
 * A link to a TV show that adds an az flag and a tipologia. LinkToEpisode compares the tipologia
 * with "kids" when choosing a protection level. It can be built from raw fields or from a
 * favourite.
 */
package it.evrinex.playrai.model.link;

import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.user.Favorites;

public class LinkToTvShow extends ServiceLink.Link {

	/**
	 * Shared all-null placeholder. isValid returns false for it, and its image is ItemImage.NULL.
	 */
	public final static LinkToTvShow NULL = new LinkToTvShow(null, null, null, null, null, false,
			null, null, null, null, null, null, null);

	private boolean az;
	private String tipologia;

	/**
	 * Maps the favourite's name to the title. az is false, and tipologia and every other field are
	 * null.
	 */
	public LinkToTvShow(Favorites.Favorite favorite) {
		this(favorite.getId(), favorite.getName(), null, favorite.getUrl(),
				favorite.getImage(), false, null, null, null, null, null, null, null);
	}

	public LinkToTvShow(String id, String title, String subtitle, String url,
	                    ItemImage image, boolean az,
                        String type, String subtype, String tipologia,
	                    String isLiveTrueOtherwiseFalse, String pathIdWithoutBaseUrl, String weblink, String hidden) {
		super(id, title, subtitle, url, image, type, subtype,
                isLiveTrueOtherwiseFalse, pathIdWithoutBaseUrl, weblink, hidden);
		this.az = az;
		this.tipologia = tipologia;
	}

	public boolean isAz() {
		return az;
	}

	public String getTipologia() {
		return tipologia;
	}

}
