/*
 * Parses a fallback home list by first running the shared personalized-section parser over the
 * same JSON. It then copies that section's id, block label and items into a FallbackList, together
 * with the ID and type fields read here.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.homePage.FallbackList;
import it.evrinex.playrai.model.homePage.PersonalizedHomeSection;
import it.evrinex.util.GsonParseHelper;

public class FallbackListoDeserializer extends JsonDeserializerWithArguments<FallbackList> {

    private PersonalizedSectionDeserializer personalizedSectionDeserializer;

    public FallbackListoDeserializer() {
        personalizedSectionDeserializer = new PersonalizedSectionDeserializer();
    }


    @Override
    protected FallbackList deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        String id = GsonParseHelper.getString(json, "ID");
        String type = GsonParseHelper.getString(json, "type");
        FallbackList featureList;
        // The section parser reads the whole object; its section id, label and items are passed
        // through unchanged, so the items are not parsed a second time.
        PersonalizedHomeSection commonMetadataContinueWatching = personalizedSectionDeserializer.deserialize(json, context);
        featureList = new FallbackList(commonMetadataContinueWatching.getSectionId(), commonMetadataContinueWatching.getBlockLabel(), commonMetadataContinueWatching.getItems(), id, type);
        return featureList;
    }
}
