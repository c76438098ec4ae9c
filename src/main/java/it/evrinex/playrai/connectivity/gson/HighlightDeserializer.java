/*
 * Reads the titolo and sommario strings of a highlight object into an AtomaticProg.Highlight, with
 * no further processing or fallback.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.atomatic.AtomaticProg;
import it.evrinex.util.GsonParseHelper;

public class HighlightDeserializer extends JsonDeserializerWithArguments<AtomaticProg.Highlight> {

    @Override
    protected AtomaticProg.Highlight deserialize(JsonElement element, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        String titolo = GsonParseHelper.getString(element, "titolo");
        String sommario = GsonParseHelper.getString(element, "sommario");
        return new AtomaticProg.Highlight(titolo, sommario);
    }

}
