/*
 * Reads the boolean "esito" of a JSON object into a PersonalizzazioneResponse, with false given as
 * the default argument.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.connectivity.PersonalizzazioneResponse;
import it.evrinex.util.GsonParseHelper;

public class PersonalizzazioneResponseDeserializer extends JsonDeserializerWithArguments<PersonalizzazioneResponse> {
    @Override
    protected PersonalizzazioneResponse deserialize(JsonElement elem, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        boolean esito = GsonParseHelper.getBoolean(elem, "esito", false);
        return new PersonalizzazioneResponse(esito);
    }
}
