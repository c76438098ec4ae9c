/*
 * Turns one home-page block JSON object into a Statistiche, or returns null when the block has no
 * type and no "list" entries. Plain fields are read first. A native-ad URL is then built from the
 * advertising configuration, a landing flag is derived from type, mode and sub-type, and an
 * optional "info" object is parsed. Links from "list" and then from "lanci" are added in array
 * order through the shared LinkDeserializer. Null links are skipped, and UHD episodes in "lanci"
 * are skipped when the caller does not allow them.
 */
package it.evrinex.playrai.connectivity.gson;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.VideoDefinitionEnum;
import it.evrinex.playrai.model.homePage.PersonalizedHomeInfo;
import it.evrinex.playrai.model.homePage.Statistiche;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.ServiceLink;

import static it.evrinex.util.GsonParseHelper.getArray;
import static it.evrinex.util.GsonParseHelper.getBoolean;
import static it.evrinex.util.GsonParseHelper.getObject;
import static it.evrinex.util.GsonParseHelper.getString;

public class StatisticheDeserializer extends JsonDeserializerWithArguments<Statistiche> {
    /**
     * Created once and reused on every call; both nested parsers get the caller's context, so they
     * read the same argument slots as this method.
     */
    private LinkDeserializer linkDeserializer = new LinkDeserializer();
    private PersonalizedInfoDeserializer personalizedInfoDeserializer = new PersonalizedInfoDeserializer();

    @Override
    protected Statistiche deserialize(JsonElement element, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        // Slot 0 must hold the Configuration and slot 1 a Boolean; a null in slot 1 throws
        // NullPointerException when it is unboxed to boolean.
        Configuration configuration = (Configuration) context.getArgument(0);
        boolean isUhdAllowed = (Boolean) context.getArgument(1);

        String type = getString(element, "type");

        String subType = getString(element, "sub-type");

        String name = getString(element, "name");

        String url = configuration.relativizeUrl(getString(element, "url"));

        String colore = getString(element, "colore");

        int nativeSlidePosition;
        // An absent or empty value becomes -1, which later keeps nbUrl empty; a non-numeric value
        // makes Integer.valueOf throw NumberFormatException out of this method.
        if (TextUtils.isEmpty(getString(element, "nativeSlidePosition"))) {
            nativeSlidePosition = -1;
        } else {
            nativeSlidePosition = Integer.valueOf(getString(element, "nativeSlidePosition"));
        }

        String nativeBsp = getString(element, "nativeBsp", "");
        String nativeAdUrl = configuration.getAdvertisingConfiguration().getNativeAdUrl();
        String nbUrl = "";
        // The URL is built only when all three conditions hold. For example, with nativeBsp
        // "home", position 2 and native tiles enabled, every "$_location_$" in the relativized ad
        // URL is replaced with "home"; in every other case nbUrl stays "".
        if (!TextUtils.isEmpty(nativeBsp) && nativeSlidePosition >= 0 && configuration.getAdvertisingConfiguration().isNativeTileEnabled()) {
            nbUrl = configuration.relativizeUrl(nativeAdUrl);
            nbUrl = nbUrl.replace("$_location_$", nativeBsp);
        }

        boolean autoplay = getBoolean(element, "autoplay");

        String mode = getString(element, "mode");
        String useCase = getString(element, "useCase");
        String section = getString(element, "section");
        String fallbackList = getString(element, "fallbackList");

        // Only "list" is checked here, so a block with an empty type whose links come only from
        // "lanci" still yields null.
        if (TextUtils.isEmpty(type) && getArray(element, "list").size() == 0)
            return null;

        int isLanding;
        // The type is matched ignoring case, but mode, sub-type and "Collezione" must match
        // exactly. For example, type "RECOMMENDATION" with mode "series" gives 0, while mode
        // "Series" gives 1.
        if ("recommendation".equalsIgnoreCase(type)) {
            isLanding = !"series".equals(mode) ? 1 : 0;
        } else if ("userservices".equalsIgnoreCase(type)) {
            isLanding = !"favourite".equals(subType) ? 1 : 0;
        } else {
            isLanding = !"Collezione".equals(type) ? 1 : 0;
        }

        PersonalizedHomeInfo info = null;
        JsonObject homeInfo = getObject(element, "info");
        if (homeInfo != null) {
            info = personalizedInfoDeserializer.deserialize(homeInfo, context);
        }

        Statistiche statistiche = new Statistiche(type, subType, name, url, isLanding, colore, autoplay, nbUrl, nativeSlidePosition, mode, useCase, section, fallbackList, info);

        ServiceLink.Link link;
        for (JsonElement item : getArray(element, "list")) {
            link = linkDeserializer.deserialize(item, context);

            if (link != null) {
                statistiche.add(link);
            }
        }

        // UHD episodes are kept only when allowed
        boolean includeLink;
        ServiceLink.Link linkLanci;
        for (JsonElement item : getArray(element, "lanci")) {
            linkLanci = linkDeserializer.deserialize(item, context);
            includeLink = true;

            if (linkLanci != null) {
                if (linkLanci instanceof LinkToEpisode && ((LinkToEpisode) linkLanci).getDefinition() == VideoDefinitionEnum.UHD) {
                    includeLink = isUhdAllowed;
                }
                if (includeLink) {
                    statistiche.add(linkLanci);
                }
            }
        }

        statistiche.trimToSize();
        return statistiche;
    }
}
