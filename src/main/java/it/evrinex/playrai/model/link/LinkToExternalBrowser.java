/*
 * A link to be opened in an external browser. It passes empty strings, not null, for the path id
 * and the web link.
 */
package it.evrinex.playrai.model.link;

import it.evrinex.playrai.model.ItemImage;

public class LinkToExternalBrowser extends ServiceLink.Link {

	public LinkToExternalBrowser(String id, String title, String subtitle, String url,
                                 ItemImage image, String type, String subtype, String hasLive, String hidden) {
		super(id, title, subtitle, url, image, type, subtype, hasLive,
                "", "", hidden);
	}

}
