/*
 * Unwraps the top-level "agg" object of a search-detail response into an
 * AtomaticSearchDetailResponse. The parsing of date, forma and hits is delegated to
 * AggDetailDeserializer.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.atomatic.AtomaticSearchDetailResponse;
import it.evrinex.util.GsonParseHelper;

public class AtomaticSearchDetailDeserializer extends JsonDeserializerWithArguments<AtomaticSearchDetailResponse> {

    private final AggDetailDeserializer aggDetailDeserializer = new AggDetailDeserializer();

    @Override
    protected AtomaticSearchDetailResponse deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        final JsonObject jsonAgg = GsonParseHelper.getObject(json, "agg");
        // The same context instance flows down through AggDetailDeserializer to all of its
        // sub-deserializers.
        final AtomaticSearchDetailResponse.AggDetail agg = aggDetailDeserializer.deserialize(jsonAgg, context);
        return new AtomaticSearchDetailResponse(agg);
    }

}
