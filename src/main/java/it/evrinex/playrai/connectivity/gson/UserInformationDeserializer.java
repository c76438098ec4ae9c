/*
 * Builds UserInformation by combining the "uid" nested under "data" with a LoginResponse that the
 * caller supplies as the first argument.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.social.LoginResponse;
import it.evrinex.playrai.model.user.UserInformation;
import it.evrinex.util.GsonParseHelper;

public class UserInformationDeserializer extends JsonDeserializerWithArguments<UserInformation> {

	@Override
	protected UserInformation deserialize(JsonElement jsonElement, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
		// Context argument 0 must be a LoginResponse; the response body contributes only the uid.
		final LoginResponse loginResponse = context.getArgument(0);
        final JsonObject userInfo = GsonParseHelper.getObject(jsonElement, "data");
        final String uid = GsonParseHelper.getString(userInfo, "uid");
        
		return UserInformation.from(uid, loginResponse);
	}

}
