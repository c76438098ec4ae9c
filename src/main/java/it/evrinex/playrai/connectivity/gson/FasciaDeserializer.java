/*
 * Converts a JSON array of band objects into Fascia models, keeping array order. For each band it
 * reads the type, total, view mode and label, and capitalizes the label. It hands the band's items
 * array, along with the view mode, to ItemsFasciaDeserializer.
 */
package it.evrinex.playrai.connectivity.gson;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.atomatic.AtomaticProg;
import it.evrinex.playrai.model.atomatic.common.ElasticItems;
import it.evrinex.util.GsonParseHelper;

import java.util.ArrayList;

public class FasciaDeserializer extends JsonDeserializerWithArguments<ArrayList<AtomaticProg.Fascia>> {
    private final ItemsFasciaDeserializer itemsFasciaDeserializer = new ItemsFasciaDeserializer();

    @Override
    protected ArrayList<AtomaticProg.Fascia> deserialize(JsonElement element, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        ArrayList<AtomaticProg.Fascia> fasciaList = new ArrayList<>();
        // The element must itself be a JSON array; otherwise getAsJsonArray throws
        // IllegalStateException.
        JsonArray fasciaArray = element.getAsJsonArray();
        for (int i = 0; i < fasciaArray.size(); i++) {
            String tipologia = GsonParseHelper.getString(fasciaArray.get(i), "tipologia");
            // A missing total defaults to 0.
            int total = GsonParseHelper.getInteger(fasciaArray.get(i), "total", 0);
            String viewMode = GsonParseHelper.getString(fasciaArray.get(i), "viewMode");
            String label = GsonParseHelper.getString(fasciaArray.get(i), "label");
            // Only the first character is upper-cased and the rest is kept, so "ultimi episodi"
            // becomes "Ultimi episodi"; null or empty labels pass through unchanged.
            String labelTrimmed = TextUtils.isEmpty(label) ? label : label.substring(0,1).toUpperCase() + label.substring(1, label.length());
            JsonArray jsonArray = GsonParseHelper.getArray(fasciaArray.get(i), "items");
            // The view mode goes to the items parser together with the band's items array.
            ArrayList<ElasticItems> elastic = itemsFasciaDeserializer.deserialize(viewMode, jsonArray, context);
            AtomaticProg.Fascia fascia = new AtomaticProg.Fascia(total, viewMode, labelTrimmed, tipologia, elastic);
            fasciaList.add(fascia);
        }
        return fasciaList;
    }
}
