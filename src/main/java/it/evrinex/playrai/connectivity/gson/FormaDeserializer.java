/*
 * Maps a JSON array of form entries to Forma objects, one per element in order, reading a type, a
 * label and two counts.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.atomatic.AtomaticSearchDetailResponse;
import it.evrinex.util.GsonParseHelper;

import java.util.ArrayList;

public class FormaDeserializer extends JsonDeserializerWithArguments<ArrayList<AtomaticSearchDetailResponse.Forma>> {

    @Override
    protected ArrayList<AtomaticSearchDetailResponse.Forma> deserialize(JsonElement element, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        ArrayList<AtomaticSearchDetailResponse.Forma> formas = new ArrayList<>();
        // The element must be a JSON array; any other JSON shape makes getAsJsonArray throw.
        JsonArray formaArray = element.getAsJsonArray();
        for (int i = 0; i<formaArray.size(); i++){
            String tipo = GsonParseHelper.getString(formaArray.get(i),"tipo");
            String label = GsonParseHelper.getString(formaArray.get(i),"label");
            // The counts come from totale and sottotitolati and default to 0, so an entry without
            // counts still yields a Forma with zeros.
            int total = GsonParseHelper.getInteger(formaArray.get(i),"totale",0);
            int totalSub = GsonParseHelper.getInteger(formaArray.get(i),"sottotitolati",0);
            AtomaticSearchDetailResponse.Forma forma = new AtomaticSearchDetailResponse.Forma(tipo,label,total,totalSub);
            formas.add(forma);
        }
        return formas;
    }
}
