/*
 * Reads a JSON array of objects into a LastSearched, collecting each element's "keyword" string
 * into a fresh keywords list in array order.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.util.GsonParseHelper;

import java.util.ArrayList;

public class LastSearchedDeserializer extends JsonDeserializerWithArguments<LastSearched> {

    @Override
    protected LastSearched deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext ctx) throws Exception {
        LastSearched lastSearched = new LastSearched();
        lastSearched.keywords = new ArrayList<>();
        // Gson throws if the JSON is not an array. An empty array leaves the keywords list empty.
        JsonArray array = json.getAsJsonArray();
        for (int i = 0; i < array.size(); i++) {
            // No element is skipped, so the list has exactly one entry per array element, whatever
            // getString returns.
            String k = GsonParseHelper.getString(array.get(i), "keyword");
            lastSearched.keywords.add(k);
        }

        return lastSearched;
    }

}
