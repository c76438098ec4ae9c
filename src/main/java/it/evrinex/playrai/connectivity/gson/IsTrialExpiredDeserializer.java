/*
 * Wraps the data element handed to onSuccess, read as a single boolean, in an IsTrialExpired.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.playrai.model.user.IsTrialExpired;

/**
 * Instance of ServiceResponseDeserializer for the IsTrialExpired model.
 */
public class IsTrialExpiredDeserializer extends ServiceResponseDeserializer<IsTrialExpired> {

    @Override protected IsTrialExpired onSuccess(String responseMessage, final JsonElement data, GsonHelper.ArgumentJsonDeserializationContext ctx) throws Exception {
        // Gson's getAsBoolean throws for an object or a JSON null, and that exception leaves
        // onSuccess.
        IsTrialExpired isTrialExpired = new IsTrialExpired(data.getAsBoolean());
        return isTrialExpired;
    }

}
