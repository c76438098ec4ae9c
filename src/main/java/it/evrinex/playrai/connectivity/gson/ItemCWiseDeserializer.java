/*
 * Builds an ItemCWiseModel from one recommendation item. The item's images come from "images" and
 * are normalised by ParseUtils.getCWiseImage. The parent programme comes from "isPartOf" through
 * deserializeisPartOf, or is a placeholder link when that object is absent. The item's pathID is
 * relativized through the application Configuration, and the parent link is wrapped in a
 * TvShowSource.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.contentwise.ItemCWiseModel;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.tvshow.TvShowSource;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.util.GsonParseHelper;

public class ItemCWiseDeserializer extends JsonDeserializerWithArguments<ItemCWiseModel> {


    private final LinkToTvShowDeserializer linkToTvShowDeserializer = new LinkToTvShowDeserializer();

    @Override
    protected ItemCWiseModel deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext ctx) throws Exception {

        JsonObject imagesObj = GsonParseHelper.getObject(json, "images");
        // The two logo slots are given empty strings, so item images carry only landscape,
        // portrait and square.
        ItemImage image = ItemImage.itemImage(GsonParseHelper.getString(imagesObj, "landscape"),
                GsonParseHelper.getString(imagesObj, "portrait"), GsonParseHelper.getString(imagesObj, "square"),"","");
        image = ParseUtils.getCWiseImage(image);



        LinkToTvShow linkToTvShow;
        JsonObject isPartOfObj = GsonParseHelper.getObject(json, "isPartOf");
        if (isPartOfObj != null){
            linkToTvShow = deserializeisPartOf(isPartOfObj);
        }
        else {
            // The placeholder has every text field empty and az false, and it reuses the item's
            // own image. The TvShowSource therefore always holds a link, even without isPartOf.
            linkToTvShow = new LinkToTvShow("","","","",image,false,"","","","","","","");
        }


        String itemId = GsonParseHelper.getString(json, "ID");
        String name = GsonParseHelper.getString(json, "name");
        String subTitle = GsonParseHelper.getString(json, "subtitle");
        String type = GsonParseHelper.getString(json, "type");
        String subtype = "todo_subtype";
        // Only hidden gets an explicit "" default here. The other fields take whatever getString
        // returns for a missing key.
        String hidden = GsonParseHelper.getString(json, "hidden", "");


        String label = ParseUtils.getLabel(json);

        String pathId = GsonParseHelper.getString(json, "pathID");
        Configuration configuration = Application.getInstance().getConfiguration();
        // The model stores the pathID made relative by the configuration, not the raw value.
        String relativePathID = configuration.relativizeUrl(pathId);

        String predictId = GsonParseHelper.getString(json, "predictId");
        String trackId = GsonParseHelper.getString(json, "trackId");

        String programma = GsonParseHelper.getString(json, "programma");

        // A missing programma becomes an empty string, so the model never receives a null for it.
        if (programma==null){
            programma = "";
        }


        ItemCWiseModel iCW = new ItemCWiseModel(itemId,name,subTitle,relativePathID,image,type,subtype,predictId,trackId,new TvShowSource(linkToTvShow, null),programma, label,hidden);
        return iCW;
    }

    /**
     * Parses the parent programme object into a LinkToTvShow. The id, title, subtitle, URL, label,
     * path id and web link come from ParseUtils helpers. The type and subtype come from the
     * "original-type" and "sub-type" keys.
     */
    private LinkToTvShow deserializeisPartOf(JsonObject isPartOf) {
        if (isPartOf == null) return null;
        Configuration configuration = Application.getInstance().getConfiguration();
        String id = ParseUtils.getLinkId(isPartOf);
        String title = ParseUtils.getLinkTitle(isPartOf);
        String subTitle = ParseUtils.getLinkSubtitle(isPartOf);
        String urlLink = ParseUtils.getLinkUrl(isPartOf, configuration);


        String type = GsonParseHelper.getString(isPartOf, "original-type");
        String subtype = GsonParseHelper.getString(isPartOf, "sub-type");
        String hidden = GsonParseHelper.getString(isPartOf, "hidden");

        JsonObject images = GsonParseHelper.getObject(isPartOf, "images");
        String landscape = GsonParseHelper.getString(images, "landscape");
        String portrait = GsonParseHelper.getString(images, "portrait");
        String square = GsonParseHelper.getString(images, "square");
        String landscapeLogo = GsonParseHelper.getString(images, "landscapeLogo");
        String portraitLogo = GsonParseHelper.getString(images, "portraitLogo");

        String label = ParseUtils.getLabel(isPartOf);


        String pathId = ParseUtils.getPathId(isPartOf);

        String webLink = ParseUtils.getWebLink(isPartOf);

        // As for the item itself, the logo slots of the parent image are empty strings before
        // getCWiseImage normalises it.
        ItemImage itemImage = ItemImage.itemImage(landscape, portrait, square, "","");

        itemImage = ParseUtils.getCWiseImage(itemImage);



        // az is false when the key is missing.
        boolean az = GsonParseHelper.getBoolean(isPartOf, "az", false);

        // tipologia is the "nome" of the first entry in the "tipologia" array. Any exception while
        // reading it is swallowed and leaves tipologia null; for example, an empty array makes
        // get(0) throw.
        String tipologia = null;
        try {
            JsonArray tipologies = GsonParseHelper.getArray(isPartOf, "tipologia");
            tipologia = GsonParseHelper.getString(tipologies.get(0), "nome");
        } catch (Exception ignore) {}

        return new LinkToTvShow(id, title, subTitle, urlLink, itemImage, az, type, subtype, tipologia, label, pathId, webLink, hidden);
    }
}
