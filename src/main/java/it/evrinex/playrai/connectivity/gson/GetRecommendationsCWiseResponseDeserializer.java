/*
 * Parses a recommendations response into its title and a list of sections. Each element of the
 * sections array goes to one shared SectionCWiseDeserializer, and the array order is kept.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.connectivity.GetRecommendationsCWiseResponse;
import it.evrinex.playrai.model.contentwise.SectionCWiseModel;
import it.evrinex.util.GsonParseHelper;

import java.util.ArrayList;
import java.util.List;

public class GetRecommendationsCWiseResponseDeserializer extends JsonDeserializerWithArguments<GetRecommendationsCWiseResponse> {

    /**
     * Created once per deserializer and reused for every section of every response.
     */
    private final SectionCWiseDeserializer sectionCWiseDeserializer = new SectionCWiseDeserializer();

    @Override
    protected GetRecommendationsCWiseResponse deserialize(JsonElement element, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        String title = GsonParseHelper.getString(element, "title");
        JsonArray jArray = GsonParseHelper.getArray(element,"sections");
        List<SectionCWiseModel> sections = new ArrayList<>();
        // Each section is parsed with the same context, and the result is added as returned, with
        // no filtering.
        for (JsonElement jsonElement : jArray){
            sections.add(sectionCWiseDeserializer.deserialize(jsonElement, context));
        }
        return new GetRecommendationsCWiseResponse(title, sections);
    }
}
