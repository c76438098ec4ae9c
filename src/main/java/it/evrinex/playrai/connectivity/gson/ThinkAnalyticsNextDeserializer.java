/*
 * Turns a JSON response with a title and a single "sections" object into a
 * ThinkAnalyticsNextResponse. The section's id and title are read, and each entry of its "items"
 * array becomes a TAItems, in order. Each item's weblink and pathID are relativized once, and its
 * image comes from ItemImageDeserializer applied to the item element. The item list is wrapped in
 * exactly one TASections, which, together with the title, forms the response.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsNextResponse;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.util.GsonParseHelper;

import java.util.ArrayList;
import java.util.List;

public class ThinkAnalyticsNextDeserializer extends JsonDeserializerWithArguments<ThinkAnalyticsNextResponse> {
    private final ItemImageDeserializer imageDeserializer;

    public ThinkAnalyticsNextDeserializer() {
        imageDeserializer = new ItemImageDeserializer();
    }

    @Override
    protected ThinkAnalyticsNextResponse deserialize(JsonElement element, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        // The Configuration comes through ParseUtils from the context rather than by casting an
        // argument slot here.
        Configuration configuration = ParseUtils.getConfiguration(context);

        String title = GsonParseHelper.getString(element, "title", "");

        // "sections" is read as one object, not an array, so only one section is ever produced.
        JsonObject sections = GsonParseHelper.getObject(element, "sections");

        ThinkAnalyticsNextResponse theantyticsNext;
        ThinkAnalyticsNextResponse.TASections taSections;
        ThinkAnalyticsNextResponse.TAItems taItems;
        ItemImage itemImage;
        String sectionId;
        String titleSection;
        String predictId;
        String subtitle;
        String weblink;
        String name;
        String pathID;
        String seasonNumber;
        String episodeNumber;
        String id;

        List<ThinkAnalyticsNextResponse.TAItems> taItemsList = new ArrayList<>();

        // Section strings default to "" when absent.
        sectionId = GsonParseHelper.getString(sections, "sectionId", "");

        titleSection = GsonParseHelper.getString(sections, "title", "");

        JsonArray items = GsonParseHelper.getArray(sections, "items");

        for (JsonElement item : items) {
            predictId = GsonParseHelper.getString(item, "predictId", "");

            itemImage = imageDeserializer.deserialize(item, context);

            subtitle = GsonParseHelper.getString(item, "subtitle", "");

            weblink = GsonParseHelper.getString(item, "weblink", "");
            weblink = configuration.relativizeUrl(weblink);

            name = GsonParseHelper.getString(item, "name", "");

            pathID = GsonParseHelper.getString(item, "pathID", "");
            pathID = configuration.relativizeUrl(pathID);

            seasonNumber = GsonParseHelper.getString(item, "seasonNumber", "");

            episodeNumber = GsonParseHelper.getString(item, "episodeNumber", "");

            id = GsonParseHelper.getString(item, "id", "");

            // The constructor order is id, predictId, name, pathID, subtitle, image, seasonNumber,
            // episodeNumber, weblink, which differs from the read order.
            taItems = new ThinkAnalyticsNextResponse.TAItems(id, predictId, name, pathID, subtitle, itemImage, seasonNumber, episodeNumber, weblink);

            taItemsList.add(taItems);
        }

        taSections = new ThinkAnalyticsNextResponse.TASections(sectionId, titleSection, taItemsList);

        theantyticsNext = new ThinkAnalyticsNextResponse(title, taSections);

        return theantyticsNext;
    }
}
