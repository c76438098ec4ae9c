/*
 * Builds a SectionCWiseModel from a JSON object's "sectionId" and its "items" array. Each entry is
 * parsed by one shared ItemCWiseDeserializer with the caller's context.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.contentwise.ItemCWiseModel;
import it.evrinex.playrai.model.contentwise.SectionCWiseModel;
import it.evrinex.util.GsonParseHelper;

import java.util.ArrayList;
import java.util.List;

public class SectionCWiseDeserializer extends JsonDeserializerWithArguments<SectionCWiseModel> {
    /**
     * Created once per instance and reused for every item of every section this deserializer
     * parses.
     */
    private final ItemCWiseDeserializer itemCWiseDeserializer = new ItemCWiseDeserializer();


    @Override
    protected SectionCWiseModel deserialize(JsonElement jsonElement, GsonHelper.ArgumentJsonDeserializationContext context)
            throws Exception {
        String sectionId = GsonParseHelper.getString(jsonElement, "sectionId");
        JsonArray items = GsonParseHelper.getArray(jsonElement, "items");
        List<ItemCWiseModel> s = new ArrayList<>();
        // Items keep their array order, and if any item throws, the whole section fails with that
        // exception.
        for (JsonElement item : items) {
            ItemCWiseModel itemCWiseModel = itemCWiseDeserializer.deserialize(item, context);
            s.add(itemCWiseModel);
        }
        return new SectionCWiseModel(sectionId, s);
    }
}
