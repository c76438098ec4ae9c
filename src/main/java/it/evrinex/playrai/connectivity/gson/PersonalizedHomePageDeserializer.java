/*
 * Builds a PersonalizedHomePage from a JSON object's "title" string and its "sections" array. Each
 * entry of the array goes to one PersonalizedSectionDeserializer with the same context, so section
 * parsing and item parsing both see the caller's arguments.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.homePage.PersonalizedHomePage;
import it.evrinex.playrai.model.homePage.PersonalizedHomeSection;
import it.evrinex.util.GsonParseHelper;

import java.util.ArrayList;
import java.util.List;

public class PersonalizedHomePageDeserializer extends JsonDeserializerWithArguments<PersonalizedHomePage> {
    /**
     * One section deserializer is created per instance and reused for every section of every page.
     */
    PersonalizedSectionDeserializer personalizedSectionDeserializer = new PersonalizedSectionDeserializer();

    public PersonalizedHomePageDeserializer() {
    }

    @Override
    protected PersonalizedHomePage deserialize(JsonElement elem, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        String title = GsonParseHelper.getString(elem, "title");
        List<PersonalizedHomeSection> sections = new ArrayList<>();
        // Sections keep their array order, and an exception from any section stops the whole page.
        for (JsonElement section : GsonParseHelper.getArray(elem, "sections")) {
            PersonalizedHomeSection sec = personalizedSectionDeserializer.deserialize(section, context);
            sections.add(sec);
        }
        return new PersonalizedHomePage(title, sections);
    }
}
