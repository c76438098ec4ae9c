/*
 * A link to a video list. Like the photo link, it stores empty strings for the path id and the web
 * link.
 */
package it.evrinex.playrai.model.link;

import it.evrinex.playrai.model.ItemImage;

public class LinkToVideos extends ServiceLink.Link {

	public LinkToVideos(String id, String title, String subtitle, String url,
                        ItemImage image, String type, String subtype, String hasLive, String hidden) {
		super(id, title, subtitle, url, image, type, subtype, hasLive, "", "", hidden);
	}

}
