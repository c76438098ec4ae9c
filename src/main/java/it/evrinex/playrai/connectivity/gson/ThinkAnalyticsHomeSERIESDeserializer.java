/*
 * Turns a JSON block into a ThinkAnalyticsHomeSERIESResponse holding the block label, a fallback
 * flag and one item per "items" entry, in array order. Each item's strings are read with "" as the
 * default. The item's weblink and pathID are relativized against the Configuration in context slot
 * 0. Its image is parsed by ItemImageDeserializer from the item object itself.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsHomeSERIESResponse;
import it.evrinex.util.GsonParseHelper;

import java.util.ArrayList;
import java.util.List;

public class ThinkAnalyticsHomeSERIESDeserializer extends JsonDeserializerWithArguments<ThinkAnalyticsHomeSERIESResponse> {

    /**
     * Created once in the constructor and reused for every item.
     */
    private final ItemImageDeserializer itemImageDeserializer;

    public ThinkAnalyticsHomeSERIESDeserializer() {
        itemImageDeserializer = new ItemImageDeserializer();
    }

    @Override
    protected ThinkAnalyticsHomeSERIESResponse deserialize(JsonElement element, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        Configuration configuration = (Configuration) context.getArgument(0);

        String blockLabel = GsonParseHelper.getString(element, "blockLabel", "");

        // When "fallback" is absent it reads as false.
        Boolean fallback = GsonParseHelper.getBoolean(element, "fallback", false);

        JsonArray items = GsonParseHelper.getArray(element, "items");

        ThinkAnalyticsHomeSERIESResponse tahomeseries;
        ItemImage itemImage;
        ThinkAnalyticsHomeSERIESResponse.ThinkAnalyticsHomeSERIESItem tahsitem;
        String numeroStagioni;
        String anno;
        String subtitle;
        String name;
        String weblink;
        String nomeTipologia;
        String nomeGenere;
        String id;
        String pathID;

        List<ThinkAnalyticsHomeSERIESResponse.ThinkAnalyticsHomeSERIESItem> itemsLanci = new ArrayList<>();

        for (JsonElement item : items) {
            numeroStagioni = GsonParseHelper.getString(item, "numeroStagioni", "");

            // The item element itself, not a nested field, is handed to the image parser.
            itemImage = itemImageDeserializer.deserialize(item, context);

            anno = GsonParseHelper.getString(item, "anno", "");

            subtitle = GsonParseHelper.getString(item, "subtitle", "");

            name = GsonParseHelper.getString(item, "name", "");

            weblink = GsonParseHelper.getString(item, "weblink", "");
            weblink = configuration.relativizeUrl(weblink);

            nomeTipologia = GsonParseHelper.getString(item, "nomeTipologia", "");

            nomeGenere = GsonParseHelper.getString(item, "nomeGenere", "");

            id = GsonParseHelper.getString(item, "id", "");

            pathID = GsonParseHelper.getString(item, "pathID", "");
            pathID = configuration.relativizeUrl(pathID);

            // The constructor order differs from the read order: numeroStagioni, image, anno,
            // subtitle, name, weblink, nomeTipologia, nomeGenere, id, pathID.
            tahsitem = new ThinkAnalyticsHomeSERIESResponse.ThinkAnalyticsHomeSERIESItem(numeroStagioni, itemImage, anno, subtitle, name, configuration.relativizeUrl(weblink), nomeTipologia, nomeGenere, id, configuration.relativizeUrl(pathID));

            itemsLanci.add(tahsitem);
        }

        tahomeseries = new ThinkAnalyticsHomeSERIESResponse(blockLabel, fallback, itemsLanci);

        return tahomeseries;
    }
}
