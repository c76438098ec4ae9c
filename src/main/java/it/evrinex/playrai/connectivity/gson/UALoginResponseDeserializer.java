/*
 * Reads the "ua", "gender" and "birthDate" strings from a login response, bundles them into
 * UALoginData and wraps that in a UALoginResponse. The values are passed on exactly as read, with
 * no date parsing or validation.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.social.UALoginData;
import it.evrinex.playrai.model.social.UALoginResponse;
import it.evrinex.util.GsonParseHelper;

public class UALoginResponseDeserializer extends JsonDeserializerWithArguments<UALoginResponse> {

	@Override
	protected UALoginResponse deserialize(JsonElement jsonElement, GsonHelper.ArgumentJsonDeserializationContext context) throws JsonParseException {

		final String ua = GsonParseHelper.getString(jsonElement, "ua");
		final String gender = GsonParseHelper.getString(jsonElement, "gender");
		final String birthDate = GsonParseHelper.getString(jsonElement, "birthDate");

		// birthDate stays a raw string here; any parsing is left to UALoginData or its users.
		UALoginData uaLoginData = new UALoginData(ua, gender, birthDate);
		
		UALoginResponse uaLoginResponse = new UALoginResponse(uaLoginData);
		return uaLoginResponse;
	}

}
