/*
 * Maps a JSON link object onto LinkToThemes. The shared ParseUtils readers supply id, title,
 * subtitle, url, image and label, and GsonParseHelper supplies original-type, sub-type and hidden,
 * with an empty string as the fallback for hidden.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.link.LinkToThemes;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.util.GsonParseHelper;

public class LinkToThemesDeserialize extends JsonDeserializerWithArguments<LinkToThemes> {

	@Override
	protected LinkToThemes deserialize(JsonElement src, GsonHelper.ArgumentJsonDeserializationContext ctx) throws Exception {

		String id = ParseUtils.getLinkId(src);
		String title = ParseUtils.getLinkTitle(src);
		String subtitle = ParseUtils.getLinkSubtitle(src);
		String url = ParseUtils.getLinkUrl(src, ctx);
		String originalType = GsonParseHelper.getString(src, "original-type");
		String subType = GsonParseHelper.getString(src, "sub-type");
		String hidden = GsonParseHelper.getString(src, "hidden", "");
		ItemImage image = ParseUtils.getImage(src, ctx);
		String label = ParseUtils.getLabel(src);

		// The title fills two constructor slots, the second right after the image.
		return new LinkToThemes(id, title, subtitle, url, image, title, originalType, subType, label, hidden);
	}
}
