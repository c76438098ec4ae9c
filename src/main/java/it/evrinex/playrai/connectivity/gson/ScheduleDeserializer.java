/*
 * Turns one programme node of a schedule feed into a Schedule, using the Configuration given at
 * construction to build links and relativize URLs. It is a plain helper that callers invoke with
 * the context and the node, not a subclass of JsonDeserializerWithArguments. It returns null for a
 * null node, or when a ParseException is thrown, which it logs. Any other exception propagates to
 * the caller.
 */
package it.evrinex.playrai.connectivity.gson;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.VideoDefinitionEnum;
import it.evrinex.playrai.model.schedule.Schedule;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.util.GsonParseHelper;
import it.evrinex.util.Logger;

import java.text.ParseException;
import java.util.Date;

public class ScheduleDeserializer {

	private final Configuration configuration;
	
	/**
	 * One ParseUtils instance serves the start and duration readers, which are called on the
	 * instance; the other ParseUtils readers here are static.
	 */
	private final ParseUtils parseUtils = new ParseUtils(); 
    
	public ScheduleDeserializer(Configuration configuration) {
		super();
		
		this.configuration = configuration;
	}

	@Nullable
	public Schedule deserialize(GsonHelper.ArgumentJsonDeserializationContext context, JsonElement nodeProgramma) throws JsonParseException {
		if (nodeProgramma == null)
			return null;

		try {
			Date instantStart = parseUtils.getStart(nodeProgramma);
			int durationInMinutes = parseUtils.getDurationInMinutes(nodeProgramma);
				String itemTitle = ParseUtils.getLinkTitle(nodeProgramma);
				String seriesTitle = ParseUtils.getItemDescription(nodeProgramma);
				String itemLink = ParseUtils.getLinkUrl(nodeProgramma, configuration);
                boolean hasVideoPlayer = GsonParseHelper.getBoolean(nodeProgramma, "hasVideo", false);
				boolean isPartOfAZIndex = GsonParseHelper.getBoolean(ParseUtils.getIsPartOf(nodeProgramma), "az", false);
                // The quality is upper-cased, so "hd" or "Hd" also match. A missing value leaves
                // quality null and videoQualityHd false.
                String quality = GsonParseHelper.getString(nodeProgramma, "videoQuality") != null ? GsonParseHelper.getString(nodeProgramma, "videoQuality").toUpperCase() : null;
                boolean videoQualityHd = "HD".equals(quality);
                ItemImage image = ParseUtils.getImage(nodeProgramma, context);

				// isPartOf may be null; seriesId is then null as well.
				JsonObject isPartOf = ParseUtils.getIsPartOf(nodeProgramma);
				String id = GsonParseHelper.getString(nodeProgramma, "ID");
				String url = configuration.relativizeUrl(GsonParseHelper.getString((JsonElement) isPartOf, "PathID"));
				String seriesId = isPartOf == null ? null : GsonParseHelper.getString((JsonElement) isPartOf, "name");
				String gender = ParseUtils.getGender(isPartOf);
				String caption = GsonParseHelper.getString(nodeProgramma, "caption");

				// The definition combines the node's "uhd" flag with the HD check above.
				VideoDefinitionEnum def = VideoDefinitionEnum.get(GsonParseHelper.getBoolean(nodeProgramma, "uhd"), videoQualityHd);
				// The episode title uses the node's "name" as the default argument for
				// "titoloEpisodio".
				String episodeTitle = GsonParseHelper.getString(nodeProgramma, "titoloEpisodio", GsonParseHelper.getString(nodeProgramma, "name"));

                // The start is stored as epoch milliseconds from Date.getTime, and seriesId is
                // passed twice.
                return new Schedule(instantStart.getTime(), durationInMinutes, itemTitle,
                        seriesId, seriesTitle, itemLink, image, id, url, hasVideoPlayer, def, gender, isPartOfAZIndex, caption, episodeTitle, seriesId);
		} catch (ParseException e) {
			Logger.error(e);

			return null;
		}
	}
}
