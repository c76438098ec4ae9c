/*
 * Turns a successful history payload, which must be a JSON array, into UserLastSeens with one
 * LastSeen per element in array order. Context argument 0 must be a ChannelsConfiguration: it
 * resolves each "channel" name to a Channel and supplies the Configuration that relativizes
 * "pathID". The image is handed to the context's ItemImage deserializer, and the video definition
 * is derived from the "uhd" and "hd" flags.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.VideoDefinitionEnum;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.channel.ChannelsConfiguration;
import it.evrinex.playrai.model.user.UserLastSeens;
import it.evrinex.util.GsonParseHelper;

public class UserLastSeensDeserializer extends ServiceResponseDeserializer<UserLastSeens> {

	@Override
	protected UserLastSeens onSuccess(final String uname, final JsonElement jsonElement, final GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {

		final UserLastSeens lastSeens = new UserLastSeens();
		// Throws IllegalStateException if the payload is not an array.
		final JsonArray jsonArray = jsonElement.getAsJsonArray();
		final ChannelsConfiguration channels = context.getArgument(0);
		final Configuration configuration = channels.getConfiguration();

		for (int i = 0; i < jsonArray.size(); i++) {
			final JsonElement element = jsonArray.get(i);

			final String id = GsonParseHelper.getString(element, "ID");
			final String title = GsonParseHelper.getString(element, "isPartOfName");
			final String subtitle = GsonParseHelper.getString(element, "subtitle");
			final int badge = GsonParseHelper.getInteger(element, "badge", 0);
			// duration, totalTime and seek are stored as read with default 0, with no unit
			// conversion, unlike the divided duration in UserSeeAftersDeserializer.
			final int duration = GsonParseHelper.getInteger(element, "duration", 0);
			final long totalTime = GsonParseHelper.getLong(element, "totalTime", 0);
			final String channelName = GsonParseHelper.getString(element, "channel");
			// The channel is looked up by name in the channels configuration.
			final Channel channel = channels.getChannelByName(channelName);
			final ItemImage itemImage = context.deserialize(element, ItemImage.class);
			String programUrl = GsonParseHelper.getString(element, "pathID");
			programUrl = configuration.relativizeUrl(programUrl);
			final long seek = GsonParseHelper.getLong(element, "seek", 0);
			// The "uhd" flag is passed before "hd"; VideoDefinitionEnum.get chooses the definition
			// from the pair.
			final VideoDefinitionEnum definition = VideoDefinitionEnum.get(GsonParseHelper.getBoolean(element, "uhd"), GsonParseHelper.getBoolean(element, "hd"));
			
			final UserLastSeens.LastSeen lastSeenItem = new UserLastSeens.LastSeen(id, title, subtitle, channel, itemImage, badge, definition, programUrl, duration, totalTime, seek);

			lastSeens.add(lastSeenItem);
		}

		return lastSeens;
	}

}
