/*
 * Builds a UserUAResponse from the "response" and "ua" strings of a JSON reply, passing both to
 * the constructor exactly as read.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.connectivity.UserUAResponse;
import it.evrinex.util.GsonParseHelper;

public class UserUAResponseDeserializer extends JsonDeserializerWithArguments<UserUAResponse> {

	@Override
	protected UserUAResponse deserialize(JsonElement jsonElement, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {

		final String response = GsonParseHelper.getString(jsonElement, "response");
		final String ua = GsonParseHelper.getString(jsonElement, "ua");

		UserUAResponse userUAResponse = new UserUAResponse(response, ua);
		return userUAResponse;
	}


}
