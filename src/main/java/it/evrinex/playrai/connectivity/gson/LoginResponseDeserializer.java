/*
 * Builds a LoginResponse from a login service reply through the onSuccess and onError hooks of
 * ServiceResponseDeserializer. Both hooks expect context argument 0 to be a RegistrationData. On
 * success, session values come from the "raisso" object and the top level, and
 * enrichRegistrationData fills that same RegistrationData with profile fields before it goes into
 * the response. On error, only the info string and the untouched registration data are returned.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.playrai.model.social.LoginResponse;
import it.evrinex.playrai.model.social.RegistrationData;
import it.evrinex.util.GsonParseHelper;
import it.evrinex.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class LoginResponseDeserializer extends ServiceResponseDeserializer<LoginResponse> {

	@Override
	protected LoginResponse onSuccess(String info, JsonElement element, GsonHelper.ArgumentJsonDeserializationContext ctx) throws Exception {
		// The cast fails with a ClassCastException if argument 0 is some other type.
		RegistrationData registerData = (RegistrationData) ctx.getArgument(0);

		JsonObject raisso = GsonParseHelper.getObject(element, "raisso");

		String uid = GsonParseHelper.getString(raisso, "uid");
		String token = GsonParseHelper.getString(raisso, "token");

		String ua = GsonParseHelper.getString(element,"ua");
		// A missing age becomes -1.
		Integer age = GsonParseHelper.getInteger(raisso, "age", -1);
		String authorization = GsonParseHelper.getString(element,"authorization");
		// The refresh token sits one level deeper, in raisso.userDomain.
		String refreshToken = GsonParseHelper.getString(GsonParseHelper.getObject(raisso, "userDomain"),"refreshToken");

		// This changes the caller's RegistrationData in place, and the same instance is then
		// stored in the response.
		enrichRegistrationData(registerData, raisso);

		return new LoginResponse(info, uid, token, registerData, ua, age, authorization, refreshToken);
	}

	@Override
	protected LoginResponse onError(String info, JsonElement element, GsonHelper.ArgumentJsonDeserializationContext ctx) throws Exception {
		RegistrationData registerData = (RegistrationData) ctx.getArgument(0);
		return new LoginResponse(info, registerData);
	}

	/**
	 * Copies profile fields from the element into the given RegistrationData. A birth date that
	 * fails to parse is logged and skipped, so the consent flags after it are still set.
	 */
	static void enrichRegistrationData(RegistrationData data, JsonElement element) throws ParseException {
		data.setFirstName(GsonParseHelper.getString(element, "firstName"));
		data.setLastName(GsonParseHelper.getString(element, "lastName"));
		data.setThumbnail(GsonParseHelper.getString(element, "thumbnailURL"));
		data.setPhoto(GsonParseHelper.getString(element, "photoURL"));
		data.setEmail(GsonParseHelper.getString(element, "email"));
		data.setGender(GsonParseHelper.getString(element, "gender"));
		try {
			// A fresh formatter is made on each call because SimpleDateFormat is not thread-safe
			// when shared. Dates must match the pattern yyyy-MM-dd.
			data.setBirthDay(GsonParseHelper.getDate(element, "birthDate", new SimpleDateFormat("yyyy-MM-dd")));
		} catch (Exception e) {
			Logger.error(e);
		}
		data.setPrivacyAccepted(GsonParseHelper.getBoolean(element, "privacy_Policy_isAccepted"));
		data.setPersonalizzazioneAccepted(GsonParseHelper.getBoolean(element,"personalizzazione"));
	}

}
