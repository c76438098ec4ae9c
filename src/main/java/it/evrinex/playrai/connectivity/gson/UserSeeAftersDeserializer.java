/*
 * Turns a successful watch-later payload into UserSeeAfters with one SeeAfter per array element,
 * in array order. Context argument 0 must be a ChannelsConfiguration, which resolves channel names
 * and relativizes "pathID". Images go through the context's ItemImage deserializer, and definition
 * comes from the "uhd" and "hd" flags.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.VideoDefinitionEnum;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.channel.ChannelsConfiguration;
import it.evrinex.playrai.model.user.UserSeeAfters;
import it.evrinex.util.GsonParseHelper;

public class UserSeeAftersDeserializer extends ServiceResponseDeserializer<UserSeeAfters> {

	@Override
	protected UserSeeAfters onSuccess(final String uname, final JsonElement jsonElement, final GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {

		final UserSeeAfters seeAfters = new UserSeeAfters();
		final ChannelsConfiguration channels = context.getArgument(0);

		// A payload that is not an array yields an empty list instead of an exception.
		if (jsonElement.isJsonArray()) {
			final JsonArray jsonArray = jsonElement.getAsJsonArray();

			for (int i = 0; i < jsonArray.size(); i++) {
				final JsonElement element = jsonArray.get(i);

				final String id = GsonParseHelper.getString(element, "ID");
				final String title = GsonParseHelper.getString(element, "isPartOfName");
				final String subtitle = GsonParseHelper.getString(element, "subtitle");
				final int badge = GsonParseHelper.getInteger(element, "badge", 0);
				// Integer division by 60 and then 1000 truncates: 5400000 becomes 90, and anything
				// below 60000 becomes 0.
				final int duration = GsonParseHelper.getInteger(element, "duration", 0) / 60 / 1000;
				final String channelName = GsonParseHelper.getString(element, "channel");
				final Channel channel = channels.getChannelByName(channelName);
				// hasVideo defaults to false when the key is absent.
				final boolean hasVideo = GsonParseHelper.getBoolean(element, "hasVideo", false);
				final ItemImage itemImage = context.deserialize(element, ItemImage.class);
				String programUrl = GsonParseHelper.getString(element, "pathID");
				programUrl = channels.getConfiguration().relativizeUrl(programUrl);
				
				final VideoDefinitionEnum definition = VideoDefinitionEnum.get(GsonParseHelper.getBoolean(element, "uhd"), GsonParseHelper.getBoolean(element, "hd"));

				final UserSeeAfters.SeeAfter seeAfter = new UserSeeAfters.SeeAfter(id, title, subtitle, channel, itemImage, badge, programUrl, duration, hasVideo, definition);

				seeAfters.add(seeAfter);
			}
		}

		return seeAfters;
	}

}
