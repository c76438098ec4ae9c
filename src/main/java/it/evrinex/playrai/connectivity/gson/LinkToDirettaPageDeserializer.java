/*
 * Turns one JSON link object into a LinkToDirettaPage, reading the common link fields through
 * ParseUtils and the remaining keys through GsonParseHelper, then handing them all to the model
 * constructor. A null element yields null rather than an object.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.link.LinkToDirettaPage;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.util.GsonParseHelper;

public class LinkToDirettaPageDeserializer extends JsonDeserializerWithArguments<LinkToDirettaPage> {

	@Override
	protected LinkToDirettaPage deserialize(JsonElement src, GsonHelper.ArgumentJsonDeserializationContext ctx) throws Exception {
		if (src == null) {
			return null;
		}

		String id = ParseUtils.getLinkId(src);
		String title = ParseUtils.getLinkTitle(src);
		String subtitle = ParseUtils.getLinkSubtitle(src);
		String url = ParseUtils.getLinkUrl(src, ctx);
		String pathID = ParseUtils.getPathId(src);
		String weblink = ParseUtils.getWebLink(src);
		String originalType = GsonParseHelper.getString(src, "original-type");
		String subType = GsonParseHelper.getString(src, "sub-type");
		// Unlike original-type and sub-type, hidden is read with an empty string passed as its
		// fallback.
		String hidden = GsonParseHelper.getString(src, "hidden", "");
		ItemImage image = ParseUtils.getImage(src, ctx);
		String label = ParseUtils.getLabel(src);
		boolean isAZ = GsonParseHelper.getBoolean(src, "az", false);
		String tipologia = null;
		// Only the first entry of the "tipologia" array is used. Any exception here, such as a
		// missing or empty array, is swallowed and leaves tipologia null.
		try {
			JsonElement el = GsonParseHelper.getArray(src, "tipologia").get(0);
			tipologia = GsonParseHelper.getString(el, "nome");
		} catch (Exception ignored) {
		}

		return new LinkToDirettaPage(id, title, subtitle, url, image, isAZ, originalType, subType, tipologia, label, pathID, weblink, hidden);
	}
}
