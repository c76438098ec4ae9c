/*
 * Parses the home page by running each element of the "blocchi" array through a
 * StatisticheDeserializer. Non-null results are added to a HomePage in array order, and the raw
 * JSON is then handed to the home menu storer.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import it.evrinex.BaseApplication;
import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.homePage.HomePage;
import it.evrinex.playrai.model.homePage.Statistiche;
import it.evrinex.util.GsonParseHelper;

public class HomePageDeserializer extends JsonDeserializerWithArguments<HomePage> {

    private final StatisticheDeserializer statisticheDeserializer = new StatisticheDeserializer();

    @Override
    protected HomePage deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext ctx) throws Exception {
        HomePage homePage = new HomePage();
        JsonArray array = GsonParseHelper.getArray(json, "blocchi");
        for (JsonElement jsonElement : array) {
            Statistiche statistiche = statisticheDeserializer.deserialize(jsonElement, ctx);
            // Blocks for which the statistics deserializer returns null are dropped, not added.
            if (statistiche != null) {
                homePage.add(statistiche);
            }
        }
        // Storing comes after the loop, so if any block throws, the exception leaves the method
        // and this JSON is not stored.
        BaseApplication.getHomeMenuStorer().storeHomePage(json);
        return homePage;
    }

}
