/*
 * Turns a JSON array of items into a list of ElasticItems, one per element and in array order. For
 * each element it reads the text fields, parses "media" with a MediaDeserializer and "immagini"
 * with an ImmaginiDeserializer, and stamps the result with the viewMode field. Only the
 * three-argument overload sets viewMode, so calling the two-argument deserialize directly reuses
 * the mode left by the previous call, or null if there was none.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.atomatic.common.ElasticItems;
import it.evrinex.playrai.model.atomatic.common.Immagini;
import it.evrinex.playrai.model.atomatic.common.Media;
import it.evrinex.util.GsonParseHelper;

import java.util.ArrayList;

public class ItemsFasciaDeserializer extends JsonDeserializerWithArguments<ArrayList<ElasticItems>> {

    /**
     * Per-call state: written by the viewMode overload and read while building every item of the
     * parse that follows.
     */
    private String viewMode;
    private final MediaDeserializer mediaDeserializer = new MediaDeserializer();
    private final ImmaginiDeserializer immaginiDeserializer = new ImmaginiDeserializer();

    @Override
    protected ArrayList<ElasticItems> deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext ctx) throws Exception {
        ArrayList<ElasticItems> elements = new ArrayList<>();
        // Gson's getAsJsonArray throws if the JSON is not an array. An empty array yields an empty
        // list.
        JsonArray jArrayBlocchi = json.getAsJsonArray();
        for (int i = 0; i < jArrayBlocchi.size(); i++) {
            String id, pathId, titolo, sommario, anno, genere, tipo, hidden;
            Media media;
            Immagini immagini;

            id = GsonParseHelper.getString(jArrayBlocchi.get(i), "id");
            pathId = GsonParseHelper.getString(jArrayBlocchi.get(i), "pathId");
            titolo = GsonParseHelper.getString(jArrayBlocchi.get(i), "titolo");
            sommario = GsonParseHelper.getString(jArrayBlocchi.get(i), "sommario");
            anno = GsonParseHelper.getString(jArrayBlocchi.get(i), "anno");
            genere = GsonParseHelper.getString(jArrayBlocchi.get(i), "genere");
            tipo = GsonParseHelper.getString(jArrayBlocchi.get(i), "tipo");
            // hidden defaults to "" when missing.
            hidden = GsonParseHelper.getString(jArrayBlocchi.get(i), "hidden", "");

            JsonObject jMedia = GsonParseHelper.getObject(jArrayBlocchi.get(i), "media");
            media = mediaDeserializer.deserialize(jMedia, ctx);

            JsonObject jImg = GsonParseHelper.getObject(jArrayBlocchi.get(i), "immagini");
            immagini = immaginiDeserializer.deserialize(jImg, ctx);

            // The constructor takes tipo before sommario and genere before anno, which differs
            // from the order the fields are read in.
            ElasticItems elasticItem = new ElasticItems(viewMode, id, pathId, titolo, tipo, sommario, genere, anno, immagini, media, hidden);
            elements.add(elasticItem);
        }
        return elements;
    }

    protected ArrayList<ElasticItems> deserialize(String viewMode, JsonElement json, GsonHelper.ArgumentJsonDeserializationContext ctx) throws Exception {
        this.viewMode = viewMode;
        return this.deserialize(json, ctx);
    }

}
