/*
 * Deserializes profile-update responses and routes them by outcome. The response counts as a
 * success only when "result" equals "OK"; then onSuccess builds the response from "imagepath" and
 * the caller's arguments. Otherwise onError throws a ServiceException carrying the result text.
 * deserialize is final, so subclasses change only what happens on each outcome.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.social.RegistrationData;
import it.evrinex.playrai.model.social.UpdateProfileResponse;
import it.evrinex.util.GsonParseHelper;

public class UpdateProfileResponseDeserializer <T extends UpdateProfileResponse> extends JsonDeserializerWithArguments<T> {
	
	/**
	 * Extends JsonParseException so a service failure propagates like a parse failure, with the
	 * service's result text as the message.
	 */
	public static final class ServiceException extends JsonParseException {
		public ServiceException(String message) {
			super(message);
		}
	}

	@Override
	protected final T deserialize(JsonElement jsonElement, Object[] arguments) throws Exception {
		final String result = GsonParseHelper.getString(jsonElement, "result");
		// Comparison is case-sensitive, and a null result counts as failure.
		final boolean success = "OK".equals(result);
		final String imagePath = GsonParseHelper.getString(jsonElement, "imagepath");
		
		if(success) {
			return onSuccess(imagePath, arguments);
		} else {
			return onError(result);
		}

	}
	
	@SuppressWarnings("unchecked")
	protected T onSuccess(final String imagePath, final Object[] arguments) throws Exception {
		// arguments[0] must be RegistrationData; the cast to T is unchecked, so a subclass with a
		// narrower T must override this.
		return (T) new UpdateProfileResponse(imagePath, (RegistrationData) arguments[0]);
	}

	protected T onError(final String result) throws Exception {
		throw new ServiceException(result);
	}

}
