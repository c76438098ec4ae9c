/*
 * Parses the common envelope of service replies. The outcome is success only when "response"
 * equals "OK". The message and payload then go to onSuccess or onError, which subclasses override
 * to build their own ServiceResponse type. By default success yields a plain ServiceResponse and
 * failure throws ServiceException carrying the message.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.ServiceResponse;
import it.evrinex.util.GsonParseHelper;

public class ServiceResponseDeserializer<T extends ServiceResponse> extends JsonDeserializerWithArguments<T> {

    @Override
    protected T deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        // The comparison is case-sensitive and null-safe, so a missing field or "ok" counts as an
        // error.
        boolean esito = "OK".equals(GsonParseHelper.getString(json, "response"));

        // The message reads "detail" with "errorDescription" as its default argument, and the
        // payload reads "data" with the whole object as its default.
        String message = GsonParseHelper.getString(json, "detail", GsonParseHelper.getString(json, "errorDescription"));
        JsonElement jelem = GsonParseHelper.getElement(json, "data", json);

        if (esito) {
            return onSuccess(message, jelem, context);
        } else {
            return onError(message, jelem, context);
        }
    }
    
    protected T onSuccess(String message, JsonElement json, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        // The cast is unchecked, so a subclass whose T is a subtype of ServiceResponse needs to
        // override this to return an instance of that subtype.
        return (T) new ServiceResponse();
    }

    protected T onError(String message, JsonElement json, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        throw new ServiceException(message);
    }

    /**
     * It extends Gson's JsonParseException, so it is unchecked and surfaces wherever parse
     * failures do.
     */
    public static final class ServiceException extends JsonParseException {
        public ServiceException(String message) {
            super(message);
        }
    }
}
