/*
 * Builds a GigyaLoginResponse from a login JSON object and the domain API key passed as the first
 * argument. It keeps both the raw JSON text and the RegistrationData filled from it.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.social.GigyaLoginResponse;
import it.evrinex.playrai.model.social.RegistrationData;

public class GigyaLoginResponseDeserializer extends JsonDeserializerWithArguments<GigyaLoginResponse> {
    public GigyaLoginResponseDeserializer() {
        super();
    }

    @Override
    protected GigyaLoginResponse deserialize(JsonElement element, Object[] arguments) throws Exception {
        // Argument 0 must be present and non-null, because toString is called on it.
        String domainApiKey = arguments[0].toString();
        String rawRequest = getRawRequest(element, domainApiKey);
        RegistrationData registrationData = new RegistrationData(domainApiKey, true);
        LoginResponseDeserializer.enrichRegistrationData(registrationData, element);
        return new GigyaLoginResponse(rawRequest, registrationData);
    }

    /**
     * Adds the key to the parsed object itself before serializing, so the returned text carries a
     * domainApiKey property and the element is already changed when enrichment runs; the element
     * must be a JSON object.
     */
    private final String getRawRequest(JsonElement element, String apyKey) {
        final JsonObject jsonObject = element.getAsJsonObject();
        jsonObject.addProperty("domainApiKey", apyKey);
        return element.toString();
    }
}
