/*
 * Collects "keyword" strings from a delete response into an AtomaticDeleteResponse. It accepts
 * either a JSON array of objects or a single object.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.atomatic.AtomaticDeleteResponse;
import it.evrinex.util.GsonParseHelper;

import java.util.ArrayList;

public class AtomaticDeleteDeserializer extends JsonDeserializerWithArguments<AtomaticDeleteResponse> {

    @Override
    protected AtomaticDeleteResponse deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        ArrayList<String> keywords = new ArrayList<>();
        // An array contributes one keyword per element, in order. Anything else is treated as one
        // object and yields a one-item list. An empty array yields an empty list.
        if (json instanceof JsonArray) {
            JsonArray array = json.getAsJsonArray();
            for (JsonElement item : array) {
                String keyword = GsonParseHelper.getString(item, "keyword");
                keywords.add(keyword);
            }
        } else {
            String keyword = GsonParseHelper.getString(json, "keyword");
            keywords.add(keyword);
        }
        return new AtomaticDeleteResponse(keywords);
    }

}
