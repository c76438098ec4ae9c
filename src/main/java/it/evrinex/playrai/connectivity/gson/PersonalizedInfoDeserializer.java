/*
 * Builds a PersonalizedHomeInfo from the "img", "title" and "description" string fields of a JSON
 * object.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.homePage.PersonalizedHomeInfo;
import it.evrinex.util.GsonParseHelper;

public class PersonalizedInfoDeserializer extends JsonDeserializerWithArguments<PersonalizedHomeInfo> {
    public PersonalizedInfoDeserializer() {
    }

    @Override
    protected PersonalizedHomeInfo deserialize(JsonElement elem, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        String img = GsonParseHelper.getString(elem, "img");

        // Only a non-empty image path goes through the application configuration's relativizeUrl.
        // A null or empty value is kept as read, and the configuration is not touched in that
        // case.
        if (img != null && !img.isEmpty()) {
            img = Application.getInstance().getConfiguration().relativizeUrl(img);
        }
        String title = GsonParseHelper.getString(elem, "title");
        String description = GsonParseHelper.getString(elem, "description");

        return new PersonalizedHomeInfo(img, title, description);
    }
}
