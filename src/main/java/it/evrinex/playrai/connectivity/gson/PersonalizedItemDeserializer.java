/*
 * Maps one JSON object of a personalized home section to a PersonalizedHomeItem. It reads tracking
 * and prediction ids, an identifier, links, titles, year, season count, a hidden marker and an
 * image.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.homePage.PersonalizedHomeItem;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.util.GsonParseHelper;

public class PersonalizedItemDeserializer extends JsonDeserializerWithArguments<PersonalizedHomeItem> {
    public PersonalizedItemDeserializer() {
    }

    @Override
    protected PersonalizedHomeItem deserialize(JsonElement elem, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        String so_trackId = GsonParseHelper.getString(elem, "trackId");
        String so_predictId = GsonParseHelper.getString(elem, "predictId");
        String id = GsonParseHelper.getString(elem, "ID");
        String url = GsonParseHelper.getString(elem, "pathID");
        String weblink = GsonParseHelper.getString(elem, "weblink");

        String name = GsonParseHelper.getString(elem, "name");
        String subtitle = GsonParseHelper.getString(elem, "subtitle");
        String year = GsonParseHelper.getString(elem, "anno");
        String seasons = GsonParseHelper.getString(elem, "numeroStagioni");
        // "hidden" is the only field here read with a default argument, the empty string.
        String hidden = GsonParseHelper.getString(elem, "hidden", "");

        // The image is parsed by ParseUtils using the same context the caller passed.
        ItemImage image = ParseUtils.getImage(elem, context);

        // The "pathID" value is passed twice: relativized against the application configuration as
        // the item URL, and unchanged as a later argument.
        return new PersonalizedHomeItem(so_trackId, so_predictId, id,Application.getInstance().getConfiguration().relativizeUrl(url),
                weblink, name, subtitle, image, year, seasons, url, hidden);
    }
}
