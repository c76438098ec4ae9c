/*
 * Maps a link JSON object to a concrete ServiceLink.Link chosen by its type string. The "sub-type"
 * value is tried first, and "type" is tried only if that attempt yields null. Each known string
 * goes to one of the specialised deserializers held as fields. Any other non-empty string falls
 * back to the TV show link deserializer, while an empty string logs an error and gives null.
 */
package it.evrinex.playrai.connectivity.gson;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.util.GsonParseHelper;
import it.evrinex.util.Logger;

public class LinkDeserializer extends JsonDeserializerWithArguments<ServiceLink.Link> {

    private final LinkToEpisodeDeserializer linkToEpisodeDeserializer = new LinkToEpisodeDeserializer();
    private final LinkToExternalBrowserDeserializer linkToExternalBrowserDeserializer = new LinkToExternalBrowserDeserializer();
    private final LinkToTvShowDeserializer linkToTvShowDeserializer = new LinkToTvShowDeserializer();
    private final LinkToTvLiveDeserializer linkToTvLiveDeserializer = new LinkToTvLiveDeserializer();
    private final LinkToPhotoDeserializer linkToPhotoDeserializer = new LinkToPhotoDeserializer();
    private final LinkToThemeDeserialize linkToThemeDeserialize = new LinkToThemeDeserialize();
    private final LinkToThemesDeserialize linkToThemesDeserialize = new LinkToThemesDeserialize();
    private final LinkToVideosDeserialize linkToVideosDeserialize = new LinkToVideosDeserialize();
    private final LinkToDirettaPageDeserializer linkToDirettaPageDeserializer = new LinkToDirettaPageDeserializer();

    @Nullable
    @Override
    protected ServiceLink.Link deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext ctx) throws Exception {
        String subType = GsonParseHelper.getString(json, "sub-type", "");
        // Example: with sub-type missing and type "RaiTV Live", the first call logs and returns
        // null, and the second returns a TV live link. A non-empty but unknown sub-type is routed
        // to the TV show deserializer, so "type" is consulted only if that call returns null.
        ServiceLink.Link link = deserialize(json, subType, ctx);
        if (link == null) {
            String type = GsonParseHelper.getString(json, "type", "");
            link = this.deserialize(json, type, ctx);
        }
        return link;
    }

    @Nullable
    private ServiceLink.Link deserialize(JsonElement json, String type, GsonHelper.ArgumentJsonDeserializationContext ctx) throws Exception{
        switch (type){
            // Case labels must match exactly, including case: "RaiTv" and "RaiTV" are distinct
            // prefixes here.
            case "RaiTv Media Video Item":
                return linkToEpisodeDeserializer.deserialize(json, ctx);

            case "RaiTV Media Url":
                return linkToExternalBrowserDeserializer.deserialize(json, ctx);

            // Both programme page labels share the TV show deserializer.
            case "RaiTV Programma Page":
            case "PLR programma Page":
                return linkToTvShowDeserializer.deserialize(json, ctx);

            case "RaiTV Live":
            case "RaiTv Diretta Item":
                return linkToTvLiveDeserializer.deserialize(json, ctx);
            case "DradeLix Diretta Page":
                return linkToDirettaPageDeserializer.deserialize(json, ctx);

            case "RaiTv Media Foto Item":
                return linkToPhotoDeserializer.deserialize(json, ctx);

            // The Tipologia page goes to the themes (plural) deserializer, and the Genere page to
            // the single-theme one.
            case "DradeLix Tipologia Page":
                return linkToThemesDeserialize.deserialize(json, ctx);
            case "DradeLix Genere Page":
                return linkToThemeDeserialize.deserialize(json, ctx);
            case "DradeLix Elenco Video Page":
                return linkToVideosDeserialize.deserialize(json, ctx);

            default:
                // An empty type logs the message with nothing after the colon and returns null,
                // which lets the public deserialize retry with "type".
                if (TextUtils.isEmpty(type)) {
                    Logger.error("Unrecognized link type: " + type);
                    return null;
                }
                // Any other non-empty type is treated as a programme page.
                return linkToTvShowDeserializer.deserialize(json, ctx);
        }
    }

}
