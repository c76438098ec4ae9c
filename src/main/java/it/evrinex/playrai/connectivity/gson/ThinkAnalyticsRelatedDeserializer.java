/*
 * Turns a JSON response with a title and a "sections" array into a ThinkAnalyticsRelatedResponse.
 * Each section entry yields a TASections with its id, title and own TAItems list, and both
 * sections and items keep array order. Item strings default to "", and weblink and pathID are
 * relativized against the Configuration taken from the context. Every item also carries a
 * TvShowSource built around its image.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsRelatedResponse;
import it.evrinex.playrai.model.tvshow.TvShowSource;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.util.GsonParseHelper;

import java.util.ArrayList;
import java.util.List;

public class ThinkAnalyticsRelatedDeserializer extends JsonDeserializerWithArguments<ThinkAnalyticsRelatedResponse> {

    private final ItemImageDeserializer imageDeserializer;

    public ThinkAnalyticsRelatedDeserializer() {
        imageDeserializer = new ItemImageDeserializer();
    }

    @Override
    protected ThinkAnalyticsRelatedResponse deserialize(JsonElement element, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        Configuration configuration = ParseUtils.getConfiguration(context);

        String title = GsonParseHelper.getString(element, "title", "");

        // Read as an array here; each entry becomes a separate TASections.
        JsonArray sections = GsonParseHelper.getArray(element, "sections");

        ThinkAnalyticsRelatedResponse theantyticsNext;
        ThinkAnalyticsRelatedResponse.TASections taSections;
        ThinkAnalyticsRelatedResponse.TAItems taItems;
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

        List<ThinkAnalyticsRelatedResponse.TASections> taSectionsList = new ArrayList<>();

        for (JsonElement sect : sections) {
            sectionId = GsonParseHelper.getString(sect, "sectionId", "");

            titleSection = GsonParseHelper.getString(sect, "title", "");

            JsonArray items = GsonParseHelper.getArray(sect, "items");

            // A fresh list for each section keeps items from different sections apart.
            List<ThinkAnalyticsRelatedResponse.TAItems> taItemsList = new ArrayList<>();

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

                // This LinkToTvShow takes only the item's image; every string argument is empty
                // and the boolean is false. It is then wrapped in a TvShowSource whose second
                // argument is null.
                LinkToTvShow linkToTvShow = new LinkToTvShow("", "", "", "", itemImage, false, "", "", "", "", "", "", "");

                TvShowSource taSource = new TvShowSource(linkToTvShow, null);

                // The constructor order is id, predictId, name, pathID, subtitle, image,
                // seasonNumber, episodeNumber, weblink, source.
                taItems = new ThinkAnalyticsRelatedResponse.TAItems(id, predictId, name, pathID, subtitle, itemImage, seasonNumber, episodeNumber, weblink, taSource);

                taItemsList.add(taItems);
            }

            taSections = new ThinkAnalyticsRelatedResponse.TASections(sectionId, titleSection, taItemsList);

            taSectionsList.add(taSections);
        }

        theantyticsNext = new ThinkAnalyticsRelatedResponse(title, taSectionsList);

        return theantyticsNext;
    }
}
