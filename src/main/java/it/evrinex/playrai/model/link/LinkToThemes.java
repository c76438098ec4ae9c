/*
 * A themes link that passes empty strings for the path id and the web link to the base link.
 */
package it.evrinex.playrai.model.link;

import it.evrinex.playrai.model.ItemImage;

public class LinkToThemes extends ServiceLink.Link {

	public LinkToThemes(String id, String title, String subtitle, String url,
                        ItemImage image, String tipologia, String type, String subtype, String isLive, String hidden) {
		super(id, title, subtitle, url, image, type, subtype, isLive, "", "", hidden);
	}

}
