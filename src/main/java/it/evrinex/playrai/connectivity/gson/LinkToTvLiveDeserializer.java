/*
 * Maps a JSON link object onto a LinkToChannel. Besides the common link fields, it reads path id
 * and web link, and it reads neither original-type nor sub-type.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.link.LinkToChannel;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.util.GsonParseHelper;

public class LinkToTvLiveDeserializer extends JsonDeserializerWithArguments<LinkToChannel> {

	@Override
	protected LinkToChannel deserialize(JsonElement src, GsonHelper.ArgumentJsonDeserializationContext ctx) throws Exception {
		String id = ParseUtils.getLinkId(src);
		String title = ParseUtils.getLinkTitle(src);
		String subtitle = ParseUtils.getLinkSubtitle(src);
		// Hidden is read with an empty string as its fallback.
		String hidden = GsonParseHelper.getString(src, "hidden", "");
		String url = ParseUtils.getLinkUrl(src, ctx);
		ItemImage image = ParseUtils.getImage(src, ctx);
		String label = ParseUtils.getLabel(src);
		String pathId = ParseUtils.getPathId(src);
		String webLink = ParseUtils.getWebLink(src);

		return new LinkToChannel(id, title, subtitle, url, image, label, pathId, webLink, hidden);
	}
}
