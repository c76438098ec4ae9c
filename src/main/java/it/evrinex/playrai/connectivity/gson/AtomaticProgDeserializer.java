/*
 * Unwraps the top-level "agg" object of a programme response. It passes that object, with the
 * context, to AggDeserializer and wraps the resulting Agg in an AtomaticProg.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.atomatic.AtomaticProg;
import it.evrinex.util.GsonParseHelper;

public class AtomaticProgDeserializer extends JsonDeserializerWithArguments<AtomaticProg> {

    private final AggDeserializer aggDeserializer = new AggDeserializer();

    @Override
    protected AtomaticProg deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        final JsonObject jsonAgg = GsonParseHelper.getObject(json, "agg");
        // The context is passed on so argument-based lookups keep working inside the nested
        // deserializers.
        final AtomaticProg.Agg agg = aggDeserializer.deserialize(jsonAgg, context);
        return new AtomaticProg(agg);
    }

}
