/*
 * Reads a Media from the "url" and "durata" keys of a JSON object. The duration is kept as a
 * string, and a null element yields null.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.atomatic.common.Media;
import it.evrinex.util.GsonParseHelper;

public class MediaDeserializer extends JsonDeserializerWithArguments<Media> {

	@Override
	protected Media deserialize(JsonElement src, GsonHelper.ArgumentJsonDeserializationContext ctx) throws Exception {
		if (src == null) {
			return null;
		}

		String url = GsonParseHelper.getString(src, "url");
		String duration = GsonParseHelper.getString(src, "durata");
		return new Media(duration, url);
	}
}
