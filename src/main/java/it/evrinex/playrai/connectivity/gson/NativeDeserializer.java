/*
 * Turns one JSON object into a NativeAdv by reading four string fields. Two of them are made
 * relative through the Configuration passed as context argument 0.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.NativeAdv;
import it.evrinex.util.GsonParseHelper;

public class NativeDeserializer extends JsonDeserializerWithArguments<NativeAdv> {

    @Override
    protected NativeAdv deserialize(JsonElement elem, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        // Argument 0 must be a Configuration, or the cast throws. Only the image and click URLs go
        // through relativizeUrl.
        Configuration conf = (Configuration) context.getArgument(0);
        String nativeTileImageUrl = conf.relativizeUrl(GsonParseHelper.getString(elem, "nativeTileImageUrl"));
        String clickUrl = conf.relativizeUrl(GsonParseHelper.getString(elem, "clickUrl"));
        // The JSON key confirmUrl is stored as the view URL and kept as read, like pixelTracking.
        String viewUrl = GsonParseHelper.getString(elem, "confirmUrl");
        String pixelTracking = GsonParseHelper.getString(elem, "pixelTracking");

        return new NativeAdv(nativeTileImageUrl, clickUrl, viewUrl, pixelTracking);
    }
}
