/*
 * Turns an "agg" JSON object into an AtomaticProg.Agg. It takes the "totale" string directly and
 * hands the nested "hits" object to a HitsDeserializer. It calls that deserializer with the same
 * context, so any arguments reach it too.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.atomatic.AtomaticProg;
import it.evrinex.util.GsonParseHelper;

public class AggDeserializer extends JsonDeserializerWithArguments<AtomaticProg.Agg> {

    private final HitsDeserializer hitsDeserializer = new HitsDeserializer();

    @Override
    protected AtomaticProg.Agg deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        final String totale = GsonParseHelper.getString(json, "totale");
        final JsonObject jsonHits = GsonParseHelper.getObject(json, "hits");
        final AtomaticProg.Hits hits = hitsDeserializer.deserialize(jsonHits, context);
        // The second constructor argument is always null here. The Agg is built only from totale
        // and hits.
        return new AtomaticProg.Agg(totale, null, hits);
    }

}
