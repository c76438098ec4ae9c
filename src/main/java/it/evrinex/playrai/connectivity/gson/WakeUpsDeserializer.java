/*
 * Turns a successful reminders payload into WakeUps. The payload is a JSON object whose keys are
 * dates in dd-MM-yyyy form, each mapped to an array of reminders. Each key becomes a Day, filled
 * with one Reminder per element, and Days are added in the object's entry order. Context argument
 * 0 must be a ChannelsConfiguration, used to resolve channel names.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.channel.ChannelsConfiguration;
import it.evrinex.playrai.model.notifyme.Reminder;
import it.evrinex.playrai.model.notifyme.WakeUps;
import it.evrinex.util.GsonParseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class WakeUpsDeserializer extends ServiceResponseDeserializer<WakeUps> {

	@Override
	protected WakeUps onSuccess(final String uname, final JsonElement jsonElement, final GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {

		// A new formatter is created on each call; a key that does not match the pattern makes
		// parse throw ParseException and fails the whole call.
		final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		final ChannelsConfiguration channelsConfig = context.getArgument(0);
		final WakeUps wakeUps = new WakeUps();

		JsonObject json = jsonElement.getAsJsonObject();

		for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
			final String key = entry.getKey();
			// Throws IllegalStateException if a day's value is not an array.
			final JsonArray value = entry.getValue().getAsJsonArray();
			
			WakeUps.Day day = new WakeUps.Day(sdf.parse(key));
			
			for (JsonElement element : value) {
				final String uname1 = GsonParseHelper.getString(element, "uname");
				final String subtitle = GsonParseHelper.getString(element, "subtitle");
				final Channel channel = channelsConfig.getChannelByName(GsonParseHelper.getString(element, "channel"));
				final String typeText = GsonParseHelper.getString(element, "type");
				// superType is 1 only for the exact text "PROGRAM"; any other or missing type
				// gives 0.
				final int superType = "PROGRAM".equals(typeText) ? 1 : 0;
				final String title = GsonParseHelper.getString(element, "title");
				final String isPartOfName = GsonParseHelper.getString(element, "isPartOf");
				final long timestamp = GsonParseHelper.getLong(element, "timestamp", 0L);
				// timestamp is treated by Date as milliseconds since the epoch; a missing value
				// gives 0, the epoch itself.
				final Date date = new Date(timestamp);

				Reminder reminder = new Reminder(uname1, channel, superType, title, subtitle, isPartOfName, date);
				
				day.add(reminder);
			}
			
			wakeUps.add(day);
		}

		return wakeUps;
	}

}
