package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.social.RecoverPasswordResponse;

/**
 * Classe che si occupa del deserialize della risposta del servizio di recupero password.
 */

public class RecoverPasswordDeserializer  extends JsonDeserializerWithArguments<RecoverPasswordResponse> {

    /**
     * The JSON is not read. Every call returns a new empty RecoverPasswordResponse, whatever the
     * body holds.
     */
    @Override
    protected RecoverPasswordResponse deserialize(JsonElement element, Object[] objects) throws Exception {

        RecoverPasswordResponse response = new RecoverPasswordResponse();

        return response;
    }
}
