/*
 * Turns a JSON block into a ThinkAnalyticsHomeVODResponse with a label, a fallback flag, section
 * id, type, typeIn and one item per "items" entry, in array order. Every string defaults to ""
 * when absent. Each item's pathID and weblink are relativized against the Configuration in context
 * slot 0. Each item's image is parsed by ItemImageDeserializer from the whole item element.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsHomeVODResponse;
import it.evrinex.util.GsonParseHelper;

import java.util.ArrayList;
import java.util.List;

public class ThinkAnalyticsHomeVODDeserializer extends JsonDeserializerWithArguments<ThinkAnalyticsHomeVODResponse> {

    /**
     * Created once in the constructor and shared by all items of every call.
     */
    private final ItemImageDeserializer itemImageDeserializer;

    public ThinkAnalyticsHomeVODDeserializer() {
        itemImageDeserializer = new ItemImageDeserializer();
    }

    @Override
    protected ThinkAnalyticsHomeVODResponse deserialize(JsonElement element, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        Configuration configuration = (Configuration) context.getArgument(0);

        String blockLabel = GsonParseHelper.getString(element, "blockLabel", "");

        // When "fallback" is absent it reads as false.
        Boolean fallback = GsonParseHelper.getBoolean(element, "fallback", false);

        JsonArray items = GsonParseHelper.getArray(element, "items");

        String sectionId = GsonParseHelper.getString(element, "sectionId", "");

        String type = GsonParseHelper.getString(element, "type", "");

        String typeIn = GsonParseHelper.getString(element, "typeIn", "");

        ThinkAnalyticsHomeVODResponse tahomevod;
        ThinkAnalyticsHomeVODResponse.ThinkAnalyticsHomeVODItem tahomevoditem;
        ItemImage itemImage;
        String anno;
        String name;
        String nomeGenere;
        String numeroStagioni;
        String pathID;
        String prediced;
        String subtitle;
        String trackId;
        String weblink;
        String id;

        List<ThinkAnalyticsHomeVODResponse.ThinkAnalyticsHomeVODItem> itemsLanci = new ArrayList<>();

        for (JsonElement item : items) {
            anno = GsonParseHelper.getString(item, "anno", "");

            itemImage = itemImageDeserializer.deserialize(item, context);

            name = GsonParseHelper.getString(item, "name", "");

            nomeGenere = GsonParseHelper.getString(item, "nomeGenere", "");

            numeroStagioni = GsonParseHelper.getString(item, "numeroStagioni", "");

            pathID = GsonParseHelper.getString(item, "pathID", "");
            pathID = configuration.relativizeUrl(pathID);

            // The JSON key is "predictId"; the value is held in prediced and passed right after
            // pathID.
            prediced = GsonParseHelper.getString(item, "predictId", "");

            subtitle = GsonParseHelper.getString(item, "subtitle", "");

            trackId = GsonParseHelper.getString(item, "trackId", "");

            weblink = GsonParseHelper.getString(item, "weblink", "");
            weblink = configuration.relativizeUrl(weblink);

            id = GsonParseHelper.getString(item, "id", "");

            // The constructor order is anno, image, name, nomeGenere, numeroStagioni, pathID,
            // predictId, subtitle, trackId, weblink, id, so a change to the item class must keep
            // this sequence aligned.
            tahomevoditem = new ThinkAnalyticsHomeVODResponse.ThinkAnalyticsHomeVODItem(anno, itemImage, name, nomeGenere, numeroStagioni, configuration.relativizeUrl(pathID), prediced, subtitle, trackId, configuration.relativizeUrl(weblink), id);

            itemsLanci.add(tahomevoditem);
        }

        // The top-level values go in as label, fallback, items, sectionId, type, typeIn.
        tahomevod = new ThinkAnalyticsHomeVODResponse(blockLabel, fallback, itemsLanci, sectionId, type, typeIn);

        return tahomevod;
    }
}
