/*
 * Converts between a UserSeeks map keyed by video URL and JSON. Reading expects an object with a
 * "data" array, while writing produces a bare array. Time values are multiplied by 1000 when read
 * and divided by 1000 when written. Each array element becomes a MediaSessionStore.Session built
 * from the timestamp, position, total time and uname.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import it.evrinex.media.MediaSessionStore;
import it.evrinex.playrai.model.user.UserSeeks;
import it.evrinex.util.GsonParseHelper;

import java.lang.reflect.Type;
import java.util.Map;

public class UserSeeksSerializerAndDeserializer implements JsonDeserializer<UserSeeks>, JsonSerializer<UserSeeks> {

	@Override
	public UserSeeks deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {

		final UserSeeks seeks = new UserSeeks();

		JsonArray array = GsonParseHelper.getArray(jsonElement, "data");

		for (JsonElement arrayElement : array) {
			String urlVideoMediapolis = GsonParseHelper.getString(arrayElement, "urlVideoMediapolis");
			// opTimestamp is read with default 0 and written back unchanged through getLastUpdate.
			final long opTimestamp = GsonParseHelper.getLong(arrayElement, "opTimestamp", 0);
			// Scaled by 1000 on read, so "currentTime": 12 becomes position 12000; totalTime is
			// scaled the same way.
			final long position = GsonParseHelper.getLong(arrayElement, "currentTime", 0) * 1000;
			final long total = GsonParseHelper.getLong(arrayElement, "totalTime", 0) * 1000;
			// uname defaults to "" rather than null.
			final String uname = GsonParseHelper.getString(arrayElement, "uname", "");
			final MediaSessionStore.Session session = new MediaSessionStore.Session(opTimestamp, position, total, uname);
			// Entries are put in array order under their "urlVideoMediapolis" key.
			seeks.put(urlVideoMediapolis, session);
		}

		return seeks;
	}

	@Override
	public JsonElement serialize(UserSeeks userSeeks, Type type, JsonSerializationContext context) {

		final JsonArray array = new JsonArray();

		for (Map.Entry<String, MediaSessionStore.Session> entry : userSeeks.entrySet()) {
			JsonObject object = new JsonObject();
			object.addProperty("urlVideoMediapolis", entry.getKey());
			object.addProperty("opTimestamp", entry.getValue().getLastUpdate());
			// Integer division truncates, so a position of 12345 is written as 12 and reads back
			// as 12000.
			object.addProperty("currentTime", entry.getValue().getPosition() / 1000);
			object.addProperty("totalTime", entry.getValue().getTotalTime() / 1000);
			object.addProperty("uname", entry.getValue().getUname());
			array.add(object);
		}

		return array;
	}

}
