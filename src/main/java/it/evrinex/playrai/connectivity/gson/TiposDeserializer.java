/*
 * Reads the "video" and "programma" strings of a JSON object into an AtomaticProg.Tipos; the
 * context is not used.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.atomatic.AtomaticProg;

import static it.evrinex.util.GsonParseHelper.getString;

public class TiposDeserializer extends JsonDeserializerWithArguments<AtomaticProg.Tipos>{

    @Override
    protected AtomaticProg.Tipos deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        String video =  getString(json, "video");
        String programma =  getString(json, "programma");

        return new AtomaticProg.Tipos(video, programma);
    }
}
