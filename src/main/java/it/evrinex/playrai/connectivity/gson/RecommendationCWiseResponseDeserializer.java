/*
 * Declares a deserializer for RecommendationSectionCWiseModel whose deserialize only delegates to
 * the inherited JsonDeserializerWithArguments implementation and adds no parsing of its own.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.contentwise.RecommendationSectionCWiseModel;

public class RecommendationCWiseResponseDeserializer extends JsonDeserializerWithArguments<RecommendationSectionCWiseModel> {
    public RecommendationCWiseResponseDeserializer() {
    }

    @Override
    protected RecommendationSectionCWiseModel deserialize(JsonElement elem, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        // Whatever the base class returns or throws is passed through unchanged.
        return super.deserialize(elem, context);
    }
}
