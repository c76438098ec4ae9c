/*
 * Builds a Themes list, titled through ParseUtils, from every tile in every "blocchi" entry's
 * "lanci" array, keeping block and tile order. Each tile's fields come from ParseUtils helpers and
 * direct reads. The tile becomes a LinkToAz or a LinkToTheme depending on its sub-type.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.theme.Themes;
import it.evrinex.playrai.util.ParseUtils;

import static it.evrinex.util.GsonParseHelper.getArray;
import static it.evrinex.util.GsonParseHelper.getString;

public class ThemesDeserializer extends JsonDeserializerWithArguments<Themes> {

    @Override
    protected Themes deserialize(JsonElement element, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        // Only argument slot 1 is read here, and it must be a String. It becomes the parent path
        // of every link built below, while the whole context is also handed to ParseUtils for URL
        // and image parsing.
        String parentPathId = (String) context.getArgument(1);

        String name = ParseUtils.getLinkTitle(element);

        Themes tematiche = new Themes(name);

        String id;
        String title;
        String subtitle;
        String originalType;
        String fruizione;
        String pathID;
        String subType;
        String track;
        ItemImage image;

        for (JsonElement lanci : getArray(element, "blocchi")) {
            for (JsonElement tile : getArray(lanci, "lanci")) {
                id = ParseUtils.getLinkId(tile);
                title = ParseUtils.getLinkTitle(tile);
                subtitle = ParseUtils.getLinkSubtitle(tile);
                originalType = getString(tile, "original-type");
                fruizione = getString(tile, "hidden", "");
                pathID = ParseUtils.getLinkUrl(tile, context);
                subType = ParseUtils.getLinkSubtype(tile);
                track = ParseUtils.getLabel(tile);
                image = ParseUtils.getImage(tile, context);

                // The match is exact and case-sensitive; any other sub-type, including null or
                // empty, falls through to LinkToTheme.
                if ("Dradelix Tipologia Item".equals(subType)) {
                    tematiche.add(new Themes.LinkToAz(id, title, subtitle, pathID, image, parentPathId, originalType, subType, track, fruizione));
                } else {
                    tematiche.add(new Themes.LinkToTheme(id, title, subtitle, pathID, image, parentPathId, originalType, subType, track, fruizione));
                }
            }
        }

        return tematiche;
    }
}
