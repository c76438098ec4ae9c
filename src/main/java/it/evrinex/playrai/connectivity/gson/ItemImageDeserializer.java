/*
 * Builds an ItemImage from an item's "images" object using the Configuration taken from the
 * deserialization context. If landscape or portrait is still empty, a second pass over the parent
 * "isPartOf" images fills the gaps. In both passes the landscape, portrait and square paths go
 * through the configuration's URL builders, while the logos are kept as raw paths.
 */
package it.evrinex.playrai.connectivity.gson;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.util.GsonParseHelper;

public class ItemImageDeserializer extends JsonDeserializerWithArguments<ItemImage> {

    @Override
    protected ItemImage deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext ctx) throws Exception {
        Configuration configuration = ParseUtils.getConfiguration(ctx);

        ItemImage itemImage = deserializeItemImage(GsonParseHelper.getObject(json, "images"), configuration, ItemImage.NULL, GsonParseHelper.getObject(json, "isPartOf"));
        // Both main URLs are present, so the parent images are not consulted.
        if (!TextUtils.isEmpty(itemImage.getLandscape()) && !TextUtils.isEmpty(itemImage.getPortrait()))
            return itemImage;

        JsonObject isPartOf = GsonParseHelper.getObject(json, "isPartOf");
        // With no parent object, the first result is returned as it is, even if landscape or
        // portrait is still empty.
        if (isPartOf == null) return itemImage;

        // The first result is passed as currentImage, so its values act as defaults for any key
        // the parent's images lack.
        return deserializeItemImage(GsonParseHelper.getObject(isPartOf, "images"), configuration, itemImage, GsonParseHelper.getObject(json, "isPartOf"));
    }

    @NonNull
    private static ItemImage deserializeItemImage(JsonElement imageJson, Configuration configuration, ItemImage currentImage, JsonElement isPartoFJson) {
        // A missing images object returns currentImage unchanged; in the first pass that is
        // ItemImage.NULL.
        if (imageJson == null) return currentImage;

        String landscape        = configuration.landscapeUrl(GsonParseHelper.getString(imageJson, "landscape", currentImage.getLandscape()));
        // The 4:3 portrait is preferred. Only when that URL comes out empty is the plain
        // "portrait" key tried.
        String portrait         = configuration.portraitUrl(GsonParseHelper.getString(imageJson, "portrait43", currentImage.getPortrait()));
        if (TextUtils.isEmpty(portrait)) portrait = configuration.portraitUrl(GsonParseHelper.getString(imageJson, "portrait", currentImage.getPortrait()));
        String square = configuration.squareUrl(       GsonParseHelper.getString(imageJson, "square", currentImage.getSquare()));

        // The logos start from this images object's own landscape and portrait keys. Only when
        // these are empty are they taken from the isPartOf images, falling back to currentImage's
        // values.
        String landscapeLogo = GsonParseHelper.getString(imageJson, "landscape");
        String portraitLogo = GsonParseHelper.getString(imageJson, "portrait");
        if (isPartoFJson != null) {
            JsonObject isPartOfImages = GsonParseHelper.getObject(isPartoFJson, "images");
            if (isPartOfImages != null) {
                // The explicit cast selects the JsonElement overload of getString.
                if (TextUtils.isEmpty(landscapeLogo)) landscapeLogo = GsonParseHelper.getString((JsonElement) isPartOfImages, "landscape", currentImage.getLandscape());
                if (TextUtils.isEmpty(portraitLogo))  portraitLogo = GsonParseHelper.getString((JsonElement) isPartOfImages, "portrait", currentImage.getPortrait());
            }
        }

        return ItemImage.itemImage(landscape, portrait, square, landscapeLogo, portraitLogo);
    }

}
