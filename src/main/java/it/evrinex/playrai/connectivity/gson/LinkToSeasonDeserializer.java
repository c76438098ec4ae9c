/*
 * Builds a LinkToSeason from just three fields of a JSON link object: id, title and url.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.link.LinkToSeason;
import it.evrinex.playrai.util.ParseUtils;

public class LinkToSeasonDeserializer extends JsonDeserializerWithArguments<LinkToSeason> {

	@Override
	protected LinkToSeason deserialize(JsonElement src, GsonHelper.ArgumentJsonDeserializationContext ctx) throws Exception {
		String id = ParseUtils.getLinkId(src);
		String title = ParseUtils.getLinkTitle(src);
		// The url is the only field whose reader also takes the context.
		String url = ParseUtils.getLinkUrl(src, ctx);

		return new LinkToSeason(id, title, url);
	}
}
