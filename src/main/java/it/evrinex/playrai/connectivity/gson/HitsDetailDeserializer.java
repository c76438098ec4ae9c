/*
 * Builds one hits block of a search-detail response: it reads the tipologia, viewMode and total
 * fields and passes the items array to an ItemsFasciaDeserializer along with the viewMode. Every
 * parsed item therefore carries the view mode of the block it came from.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.atomatic.AtomaticSearchDetailResponse;
import it.evrinex.playrai.model.atomatic.common.ElasticItems;
import it.evrinex.util.GsonParseHelper;

import java.util.ArrayList;

public class HitsDetailDeserializer extends JsonDeserializerWithArguments<AtomaticSearchDetailResponse.Hits> {

    private final ItemsFasciaDeserializer itemsFasciaDeserializer = new ItemsFasciaDeserializer();

    @Override
    protected AtomaticSearchDetailResponse.Hits deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext ctx) throws Exception {
        String tipologia = GsonParseHelper.getString(json, "tipologia");
        String viewMode = GsonParseHelper.getString(json, "viewMode");

        // A missing total becomes 0.
        int total = GsonParseHelper.getInteger(json, "total", 0);

        JsonArray items = GsonParseHelper.getArray(json, "items");
        // The viewMode overload stores the mode on this deserializer's instance before parsing, so
        // each ElasticItems gets this block's mode.
        ArrayList<ElasticItems> elements = itemsFasciaDeserializer.deserialize(viewMode, items, ctx);
        return new AtomaticSearchDetailResponse.Hits(tipologia, viewMode, total, elements);
    }

}
