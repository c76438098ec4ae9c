/*
 * Reads a session response into its session id and its expiration date.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.connectivity.GetSessionCWiseResponse;
import it.evrinex.util.GsonParseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GetSessionCWiseResponseDeserializer extends JsonDeserializerWithArguments<GetSessionCWiseResponse> {

    @Override
    protected GetSessionCWiseResponse deserialize(JsonElement element, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        String sessionId = GsonParseHelper.getString(element, "sessionId");
        // The pattern expects a numeric zone offset after the seconds, such as +0100; a new
        // formatter is made on each call rather than shared.
        Date expirationDate = GsonParseHelper.getDate(element, "expiration_date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ"));
        return new GetSessionCWiseResponse(sessionId, expirationDate);
    }

}
