/*
 * Builds a Theme named by the "name" field and fills it with one link per tile, walking each
 * "blocchi" entry and, inside it, each "lanci" entry in order. Every tile goes through the same
 * LinkToTvShowDeserializer with the caller's context, and its result is added as returned, without
 * filtering.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.theme.Theme;

import static it.evrinex.util.GsonParseHelper.getArray;
import static it.evrinex.util.GsonParseHelper.getString;

public class ThemeDeserializer extends JsonDeserializerWithArguments<Theme> {
    private final LinkToTvShowDeserializer linkToTvShowDeserializer;

    public ThemeDeserializer() {
        linkToTvShowDeserializer = new LinkToTvShowDeserializer();
    }

    @Override
    protected Theme deserialize(JsonElement element, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        String name = getString(element, "name");
        Theme theme = new Theme(name);

        for (JsonElement blocco : getArray(element, "blocchi")) {
            for (JsonElement tile : getArray(blocco, "lanci")) {
                theme.add(linkToTvShowDeserializer.deserialize(tile, context));
            }
        }

        return theme;
    }
}
