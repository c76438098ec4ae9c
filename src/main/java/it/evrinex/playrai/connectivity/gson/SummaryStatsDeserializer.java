/*
 * Reads the "response" string and the "preferiti" count from the nested "data" object into a
 * UserSummaryStats; the extra parameters are not used.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.user.UserSummaryStats;

import static it.evrinex.util.GsonParseHelper.getInteger;
import static it.evrinex.util.GsonParseHelper.getObject;
import static it.evrinex.util.GsonParseHelper.getString;

public class SummaryStatsDeserializer extends JsonDeserializerWithArguments<UserSummaryStats> {

    @Override
    protected UserSummaryStats deserialize(JsonElement element, Object[] additionalParams) throws Exception {
        String resp = getString(element, "response");

        JsonObject data = getObject(element, "data");
        // When "preferiti" is absent the count defaults to 0.
        int contaPr = getInteger(data, "preferiti", 0);

        return new UserSummaryStats(resp, contaPr);
    }
}
