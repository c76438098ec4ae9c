/*
 * Wraps the fascia array of a hits object in AtomaticProg.Hits, leaving the parsing of each band
 * to a shared FasciaDeserializer.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.atomatic.AtomaticProg;
import it.evrinex.util.GsonParseHelper;

import java.util.ArrayList;

public class HitsDeserializer extends JsonDeserializerWithArguments<AtomaticProg.Hits> {
    private final FasciaDeserializer fasciaDeserializer = new FasciaDeserializer();

    @Override
    protected AtomaticProg.Hits deserialize(JsonElement element, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {

        // The array goes straight to the band parser, which calls getAsJsonArray on it, so this
        // node must be a JSON array.
        JsonArray array = GsonParseHelper.getArray(element, "fascia");
        ArrayList<AtomaticProg.Fascia> fascias = fasciaDeserializer.deserialize(array, context);
        return new AtomaticProg.Hits(fascias);
    }
}
