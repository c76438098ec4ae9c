/*
 * Maps a JSON link object onto LinkToVideos. The shared ParseUtils readers supply id, title,
 * subtitle, url, image and label, and original-type, sub-type and hidden are read directly, with
 * an empty string as the fallback for hidden.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.link.LinkToVideos;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.util.GsonParseHelper;

public class LinkToVideosDeserialize extends JsonDeserializerWithArguments<LinkToVideos> {

	@Override
	protected LinkToVideos deserialize(JsonElement src, GsonHelper.ArgumentJsonDeserializationContext ctx) throws Exception {

		String idProgram = ParseUtils.getLinkId(src);
		String title = ParseUtils.getLinkTitle(src);
		String subtitle = ParseUtils.getLinkSubtitle(src);
		String url = ParseUtils.getLinkUrl(src, ctx);
		String originalType = GsonParseHelper.getString(src, "original-type");
		String subType = GsonParseHelper.getString(src, "sub-type");
		// Only hidden gets a fallback value. The type keys are read without one.
		String hidden = GsonParseHelper.getString(src, "hidden", "");
		ItemImage image = ParseUtils.getImage(src, ctx);
		String label = ParseUtils.getLabel(src);

		return new LinkToVideos(idProgram, title, subtitle, url, image, originalType, subType, label, hidden);

	}
}
