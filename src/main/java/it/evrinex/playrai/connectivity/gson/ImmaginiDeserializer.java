/*
 * Turns an "immagini" JSON object into an Immagini holding six image URLs. Each of default,
 * square, landscape, portrait, landscapeLogo and portraitLogo is read and given a resize prefix
 * when its path starts with "/dl". It is then passed to the configuration's landscape, square or
 * portrait URL builder, according to its shape.
 */
package it.evrinex.playrai.connectivity.gson;

import android.text.TextUtils;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.atomatic.common.Immagini;
import it.evrinex.util.GsonParseHelper;

public class ImmaginiDeserializer extends JsonDeserializerWithArguments<Immagini> {
    
    @Override
    protected Immagini deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext ctx) throws Exception {
        String defaultImgClean  = GsonParseHelper.getString(json, "default");
        // Example: "/dl/img/a.jpg" becomes "/resizegd/[RESOLUTION]/dl/img/a.jpg", with the
        // placeholder left literally in the string. Empty values and paths not starting with "/dl"
        // pass through unchanged. The same rule is repeated for each of the six keys.
        if (!TextUtils.isEmpty(defaultImgClean) && defaultImgClean.startsWith("/dl")) {
            defaultImgClean = "/resizegd/[RESOLUTION]" + defaultImgClean;
        }
        String defaultImg       = Application.getInstance().getConfiguration().landscapeUrl(defaultImgClean);

        String squareImgClean   = GsonParseHelper.getString(json, "square");
        if (!TextUtils.isEmpty(squareImgClean) && squareImgClean.startsWith("/dl")) {
            squareImgClean = "/resizegd/[RESOLUTION]" + squareImgClean;
        }
        String squareImg   	    = Application.getInstance().getConfiguration().squareUrl(squareImgClean);

        String landscapeImgClean   = GsonParseHelper.getString(json, "landscape");
        if (!TextUtils.isEmpty(landscapeImgClean) && landscapeImgClean.startsWith("/dl")) {
            landscapeImgClean = "/resizegd/[RESOLUTION]" + landscapeImgClean;
        }
        String landscapeImg     = Application.getInstance().getConfiguration().landscapeUrl(landscapeImgClean);

        String portraitImgClean = GsonParseHelper.getString(json, "portrait");
        if (!TextUtils.isEmpty(portraitImgClean) && portraitImgClean.startsWith("/dl")) {
            portraitImgClean = "/resizegd/[RESOLUTION]" + portraitImgClean;
        }

        String landscapeLogoImgClean   = GsonParseHelper.getString(json, "landscapeLogo");
        if (!TextUtils.isEmpty(landscapeLogoImgClean) && landscapeLogoImgClean.startsWith("/dl")) {
            landscapeLogoImgClean = "/resizegd/[RESOLUTION]" + landscapeLogoImgClean;
        }
        // The landscape logo goes through the landscape builder, the same one used for default and
        // landscape.
        String landscapeLogoImg = Application.getInstance().getConfiguration().landscapeUrl(landscapeLogoImgClean);

        String portraitLogoImgClean = GsonParseHelper.getString(json, "portraitLogo");
        if (!TextUtils.isEmpty(portraitLogoImgClean) && portraitLogoImgClean.startsWith("/dl")) {
            portraitLogoImgClean = "/resizegd/[RESOLUTION]" + portraitLogoImgClean;
        }
        // The portrait path prepared above is only turned into a URL here, together with the
        // portrait logo, both through the portrait builder.
        String portraitImg      = Application.getInstance().getConfiguration().portraitUrl(portraitImgClean);
        String portraitLogoImg  = Application.getInstance().getConfiguration().portraitUrl(portraitLogoImgClean);

        // An empty landscape URL falls back to the default URL, which may itself be empty.
        if (TextUtils.isEmpty(landscapeImg)) landscapeImg = defaultImg;
        return new Immagini(defaultImg, squareImg, landscapeImg, portraitImg, landscapeLogoImg, portraitLogoImg);
    }
    
}
