/*
 * Assembles an AtomaticSearchDetailResponse.AggDetail from three sub-objects of the same JSON
 * node: "date", "forma" and "hits". Each goes to its own deserializer, called directly rather than
 * through Gson. All three receive the caller's context unchanged.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.atomatic.AtomaticSearchDetailResponse;
import it.evrinex.playrai.model.atomatic.common.Date;
import it.evrinex.util.GsonParseHelper;

import java.util.ArrayList;

public class AggDetailDeserializer extends JsonDeserializerWithArguments<AtomaticSearchDetailResponse.AggDetail> {

    /**
     * The three helper deserializers are created once per instance and reused on every call.
     */
    private final HitsDetailDeserializer hitsDetailDeserializer = new HitsDetailDeserializer();

    private final DateDeserializer dateDeserializer = new DateDeserializer();

    private final FormaDeserializer formaDeserializer = new FormaDeserializer();

    @Override
    protected AtomaticSearchDetailResponse.AggDetail deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        final JsonObject jsonDate = GsonParseHelper.getObject(json, "date");
        final Date date = dateDeserializer.deserialize(jsonDate, context);

        final JsonArray jsonForma = GsonParseHelper.getArray(json, "forma");
        final ArrayList<AtomaticSearchDetailResponse.Forma> forma = formaDeserializer.deserialize(jsonForma, context);

        final JsonObject jsonHits = GsonParseHelper.getObject(json, "hits");
        final AtomaticSearchDetailResponse.Hits hits = hitsDetailDeserializer.deserialize(jsonHits, context);

        // The constructor takes hits, date, forma. That order differs from the read order above,
        // so keep it if the constructor changes.
        return new AtomaticSearchDetailResponse.AggDetail(hits, date, forma);
    }

}
