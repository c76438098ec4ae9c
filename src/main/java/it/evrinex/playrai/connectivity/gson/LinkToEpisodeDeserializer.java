/*
 * Builds a LinkToEpisode from a JSON link object, mixing its own fields with arguments carried by
 * the deserialization context. Context argument 1 switches the UHD url suffix on. Any TvShowSource
 * argument is merged through TvShowSource.derive with the nested "isPartOf" show, which the held
 * LinkToTvShowDeserializer parses. Programma and the parent show name are set through setters
 * after construction.
 */
package it.evrinex.playrai.connectivity.gson;

import android.text.TextUtils;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.VideoDefinitionEnum;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.tvshow.TvShowSource;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.util.GsonParseHelper;

public class LinkToEpisodeDeserializer extends JsonDeserializerWithArguments<LinkToEpisode> {

	/**
	 * Reused for the nested "isPartOf" object. That deserializer returns null for a null element,
	 * so the parent show becomes null when the lookup yields null.
	 */
	private final LinkToTvShowDeserializer linkToTvShowDeserializer = new LinkToTvShowDeserializer();

	@Override
	protected LinkToEpisode deserialize(JsonElement src, GsonHelper.ArgumentJsonDeserializationContext ctx) throws Exception {
		// Argument 1 counts only when it is a Boolean. Anything else, including null, gives false,
		// and then the url is never suffixed.
		Boolean uhdPlayer = ctx.getArgument(1) instanceof Boolean ? (Boolean) ctx.getArgument(1) : false;
		String id = ParseUtils.getLinkId(src);
		String title = ParseUtils.getLinkTitle(src);
		// TextUtils.isEmpty treats null and "" alike, so an episode with no subtitle shows its
		// title as the description.
		String description = TextUtils.isEmpty(ParseUtils.getLinkSubtitle(src)) ? title : ParseUtils.getLinkSubtitle(src);
		// The suffix needs both the caller's flag and the item's own "uhd" flag. For example, a
		// url ending "?a=1" becomes "?a=1&uhd".
		String url = uhdPlayer && GsonParseHelper.getBoolean(src, "uhd") ? ParseUtils.getLinkUrl(src, ctx) + "&uhd" : ParseUtils.getLinkUrl(src, ctx);
		String originalType = GsonParseHelper.getString(src, "original-type");
		String subType = GsonParseHelper.getString(src, "sub-type");
		String hidden = GsonParseHelper.getString(src, "hidden", "");
		ItemImage image = ParseUtils.getImage(src, ctx);
		LinkToTvShow isPartOf = linkToTvShowDeserializer.deserialize(GsonParseHelper.getObject(src, "isPartOf"), ctx);
		String programma = GsonParseHelper.getString(src, "programma");
		String label = ParseUtils.getLabel(src);
		String pathId = ParseUtils.getPathId(src);
		String webLink = ParseUtils.getWebLink(src);
		String isPartOfName = "";
		// Only a NullPointerException is caught, and the name then keeps its empty-string default
		// rather than null.
		try {
			isPartOfName = ParseUtils.getIsPartOfName(src);
		} catch (NullPointerException ignored) {

		}

		TvShowSource tvShowSource = null;
		// If several TvShowSource arguments are passed, the last one wins.
		for (Object argument : ctx.getArguments()) {
			if (argument instanceof TvShowSource) {
				tvShowSource = (TvShowSource) argument;
			}
		}
		TvShowSource derivedSource = TvShowSource.derive(tvShowSource, isPartOf);

		// The video definition comes from the item's "uhd" and "hd" flags, in that order, through
		// VideoDefinitionEnum.get.
		LinkToEpisode linkToEpisode = new LinkToEpisode(id, title, description, url, image, derivedSource,
				VideoDefinitionEnum.get(GsonParseHelper.getBoolean(src, "uhd"), GsonParseHelper.getBoolean(src, "hd")),
				originalType, subType, label, pathId, webLink, hidden);

		linkToEpisode.setIsPartOfName(isPartOfName);
		linkToEpisode.setProgramma(programma);
		return linkToEpisode;
	}

}
