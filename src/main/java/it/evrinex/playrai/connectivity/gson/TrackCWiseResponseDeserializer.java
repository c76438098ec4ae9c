/*
 * Builds a TrackCWiseResponse from a JSON response by reading only its "success" field as a
 * string.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.connectivity.TrackCWiseResponse;
import it.evrinex.util.GsonParseHelper;

public class TrackCWiseResponseDeserializer extends JsonDeserializerWithArguments<TrackCWiseResponse> {

	@Override
	protected TrackCWiseResponse deserialize(JsonElement jsonElement, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {

		// The value is kept as a string and not checked against any expected value, so callers
		// must interpret it themselves.
		final String success = GsonParseHelper.getString(jsonElement, "success");
		
		TrackCWiseResponse trackCWiseResponse = new TrackCWiseResponse(success);
		return trackCWiseResponse;
	}


}
