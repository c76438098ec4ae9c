/*
 * Turns a JSON link object into a LinkToTvShow, with the az flag and the first tipologia name
 * added to the common link fields. LinkToEpisodeDeserializer also uses it to parse an episode's
 * nested "isPartOf" object.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.util.GsonParseHelper;

public class LinkToTvShowDeserializer extends JsonDeserializerWithArguments<LinkToTvShow> {

	@Override
	protected LinkToTvShow deserialize(JsonElement src, GsonHelper.ArgumentJsonDeserializationContext ctx) throws Exception {
		// This check matters for the nested "isPartOf" case, where the episode deserializer passes
		// its lookup result straight in. An absent parent show therefore ends up as null.
		if (src == null) {
			return null;
		}

		String id = ParseUtils.getLinkId(src);
		String title = ParseUtils.getLinkTitle(src);
		String subtitle = ParseUtils.getLinkSubtitle(src);
		String url = ParseUtils.getLinkUrl(src, ctx);
		String originalType = GsonParseHelper.getString(src, "original-type");
		String subType = GsonParseHelper.getString(src, "sub-type");
		String hidden = GsonParseHelper.getString(src, "hidden", "");
		ItemImage image = ParseUtils.getImage(src, ctx);
		String label = ParseUtils.getLabel(src);
		String pathId = ParseUtils.getPathId(src);
		String webLink = ParseUtils.getWebLink(src);
		// A missing "az" key is read as false through the explicit fallback.
		boolean isAZ = GsonParseHelper.getBoolean(src, "az", false);
		String tipologia = null;
		// Only the first "tipologia" entry's "nome" is used. Any exception, such as a missing or
		// empty array, is ignored and leaves tipologia null.
		try {
			JsonElement el = GsonParseHelper.getArray(src, "tipologia").get(0);
			tipologia = GsonParseHelper.getString(el, "nome");
		} catch (Exception ignored) {
		}

		return new LinkToTvShow(id, title, subtitle, url, image, isAZ, originalType, subType, tipologia, label, pathId, webLink, hidden);
	}

}
