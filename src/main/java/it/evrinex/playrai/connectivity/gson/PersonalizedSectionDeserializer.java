/*
 * Builds a PersonalizedHomeSection from a JSON object. It takes the section id, a URL-decoded
 * block label, and each entry of the "items" array, parsed by one shared
 * PersonalizedItemDeserializer with the same context.
 */
package it.evrinex.playrai.connectivity.gson;

import android.text.TextUtils;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.homePage.PersonalizedHomeItem;
import it.evrinex.playrai.model.homePage.PersonalizedHomeSection;
import it.evrinex.util.GsonParseHelper;

import java.net.URLDecoder;
import java.util.ArrayList;

public class PersonalizedSectionDeserializer extends JsonDeserializerWithArguments<PersonalizedHomeSection> {
    /**
     * Created once per instance and reused for every item of every section.
     */
    private PersonalizedItemDeserializer personalizedItemDeserializer = new PersonalizedItemDeserializer();

    public PersonalizedSectionDeserializer() {
    }

    @Override
    protected PersonalizedHomeSection deserialize(JsonElement elem, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        String sectionId = GsonParseHelper.getString(elem, "sectionId");
        String blockLabel = GsonParseHelper.getString(elem, "blockLabel");

        // After this block the label is never null. A null or empty label becomes "". A
        // percent-encoded label such as "Film%20e%20serie" becomes "Film e serie". If decoding
        // throws, the non-empty raw label is kept as read.
        try {
            if (!TextUtils.isEmpty(blockLabel)) {
                blockLabel = URLDecoder.decode(blockLabel, "UTF-8");
            } else {
                blockLabel = "";
            }
        } catch (Exception ex) {
            if (TextUtils.isEmpty(blockLabel)) {
                blockLabel = "";
            }
        }
        // The section starts with an empty ArrayList, and the loop below adds each parsed item
        // through getItems() in array order.
        PersonalizedHomeSection section = new PersonalizedHomeSection(sectionId, blockLabel, new ArrayList<>());

        for (JsonElement jelem : GsonParseHelper.getArray(elem, "items")) {
            PersonalizedHomeItem item = personalizedItemDeserializer.deserialize(jelem, context);
            section.getItems().add(item);
        }

        return section;
    }
}
