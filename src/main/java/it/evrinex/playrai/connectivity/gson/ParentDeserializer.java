/*
 * Builds an AtomaticProg.Parent from the "nome" and "url" string fields of a JSON object and reads
 * no context arguments.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.atomatic.AtomaticProg;
import it.evrinex.util.GsonParseHelper;

public class ParentDeserializer extends JsonDeserializerWithArguments<AtomaticProg.Parent> {
    @Override
    protected AtomaticProg.Parent deserialize(JsonElement elem, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        // The name comes from the key "nome", and the URL is passed on without being relativized.
        String name = GsonParseHelper.getString(elem, "nome");
        String url = GsonParseHelper.getString(elem, "url");

        return new AtomaticProg.Parent(name, url);
    }
}
