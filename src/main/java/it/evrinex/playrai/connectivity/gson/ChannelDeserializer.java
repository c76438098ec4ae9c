/*
 * Parses one live-channel JSON object into a Channel. The Configuration is taken from the context
 * and used throughout: it resolves relative URLs and icons, supplies the user agent and
 * live-rights flag, and looks up the palimpsest service for the channel. Rights, colour, editor,
 * DFP unit and isPartOf fields come from ParseUtils and RightsDeserializer, all applied to the
 * same JSON node. Two advertising URLs are computed independently, and both depend on the
 * channel's adv flag. The video sub-object supplies the stream, highlights and subtitle URLs.
 */
package it.evrinex.playrai.connectivity.gson;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.media.model.MovieCategory;
import it.evrinex.media.model.Subtitle;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.rights.Rights;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.util.GsonParseHelper;

import java.util.ArrayList;
import java.util.List;

public class ChannelDeserializer extends JsonDeserializerWithArguments<Channel> {

    private final RightsDeserializer rightsDeserializer = new RightsDeserializer();

    @Override
    protected Channel deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        final Configuration conf = ParseUtils.getConfiguration(context);
        final int color = ParseUtils.getColor(json);
        final ItemImage icon = ItemImage.itemImage(conf.landscapeUrl(GsonParseHelper.getString(json, "transparent-icon")));
        final String stillFrameValue = GsonParseHelper.getString(json, "stillFrame");
        // The cache-busting suffix is appended only when "stillFrame" is present. A missing value
        // passes null into landscapeUrl unchanged.
        final ItemImage stillFrame = ItemImage.itemImage(conf.landscapeUrl(stillFrameValue == null ? null : stillFrameValue + "?cache=false"));
        // Rights are read from the channel object itself, not from a nested field.
        final Rights rights = rightsDeserializer.deserialize(json, context);
        final String id = GsonParseHelper.getString(json, "ID");
        // A missing "channel" becomes "", so getPalimpsestService further down never receives null
        // from here.
        final String ch = GsonParseHelper.getString(json, "channel") == null ? "" : GsonParseHelper.getString(json, "channel");
        final String userAgent = conf.getUserAgentMediapolis();
        final String weblink = conf.relativizeUrl(GsonParseHelper.getString(json, "weblink"));
        final String pathId = conf.relativizeUrl(GsonParseHelper.getString(json, "PathID"));
        final String bsp = GsonParseHelper.getString(json, "bsp");


        // The isPartOf editor is used when "editor" is null or empty. The result is then trimmed,
        // and null becomes "".
        String editor = TextUtils.isEmpty(GsonParseHelper.getString(json, "editor")) ? ParseUtils.getIsPartOfEditor(json) : GsonParseHelper.getString(json, "editor");
        editor = editor == null ? "" : editor.trim();


        final String name = GsonParseHelper.getString(json, "name");
        final String description = GsonParseHelper.getString(json, "description");
        final String headerBg = conf.relativizeUrl(GsonParseHelper.getString(json, "header-bg"));
        final boolean away_location_enabled = conf.getGeoServices().isEnabledLiveRights();

        boolean isAdvOnJson = GsonParseHelper.getBoolean(json, "adv", false);
        // Advertising counts as enabled if either the channel's own "adv" flag or the isPartOf adv
        // value is true.
        isAdvOnJson = isAdvOnJson || ParseUtils.getIsPartOfAdv(json);

        // The VMAP URL is requested only for adv-enabled channels, using the LIVE category, the
        // channel's bsp and 0. Otherwise it stays null.
        final String advVMapUrl = isAdvOnJson ?
                conf.getAdvertisingConfiguration().getVideoAdUrl(MovieCategory.LIVE, bsp, 0)
                : null;
        // advUrl stays "" unless IMA is active and advertising is enabled for the channel.
        String advUrl = "";


        // A missing IMA configuration is treated the same as an inactive one.
        final boolean imaConfigurationActive = conf.getImaAdvertisingConfiguration() != null
                ? conf.getImaAdvertisingConfiguration().isActive()
                : false;

        if (imaConfigurationActive && isAdvOnJson) {
            final String dev = conf.getImaAdvertisingConfiguration().getNetwork().getDev();
            final String size = conf.getImaAdvertisingConfiguration().getSize().getVideo();
            final String app = conf.getImaAdvertisingConfiguration().getAdunit().getMobileApp();
            // On TV the TV ad unit is used; on other devices, the mobile-app unit.
            final String platform = Application.isTv() ? conf.getImaAdvertisingConfiguration().getAdunit().getTvApp() : app;

            final String chann = ParseUtils.getDfpUnit(json);

            final String nadv = conf.getImaAdvertisingConfiguration().getNadv().getNadvMap().get("std");
            final String plat = conf.getImaAdvertisingConfiguration().getImaPlat().getSmartphone();
            // Tablets use the tablet platform value; other devices use the smartphone value.
            final String host = Application.isTablet() ? conf.getImaAdvertisingConfiguration().getImaPlat().getTablet() : plat;

            final String module = conf.getImaAdvertisingConfiguration().getImaVodLive().getLive();

            // The string literal "2.4.0" is passed as-is with the other IMA parameters.
            advUrl = conf.getImaAdvertisingConfiguration().getAdvertisingUrl()
                    .getLiveUrl(dev, size, platform, chann, nadv, "2.4.0", host, module);
        }

        final String isMetaPara = conf.getServiceConfiguration().getPalimpsestService(ch);

        final JsonObject video = GsonParseHelper.getObject(json, "video");
        final String contentUrl = conf.relativizeUrl(GsonParseHelper.getString((JsonElement) video, "contentUrl"));
        final String highlightsUrl = conf.relativizeUrl(GsonParseHelper.getString((JsonElement) video, "highlights"));
        final String subtitlesUrl = conf.relativizeUrl(GsonParseHelper.getString((JsonElement) video, "subtitles"));
        final JsonArray subtitlesArray = GsonParseHelper.getArray((JsonElement) video, "subtitlesArray");
        final List<Subtitle> subtitles = new ArrayList<>();
        // A subtitle is kept only when both url and language are non-empty. Its URL is
        // relativized, and incomplete entries are dropped silently.
        for(JsonElement e : subtitlesArray) {
            String url = GsonParseHelper.getString(e, "url");
            String language = GsonParseHelper.getString(e, "language");
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(language)) {
                subtitles.add(new Subtitle(conf.relativizeUrl(url), language));
            }
        }

        String isPartOfId = ParseUtils.getIsPartOfId(json);
        // A missing isPartOf id becomes "", so Channel always receives a non-null value.
        isPartOfId = isPartOfId == null ? "" : isPartOfId;
        return new Channel(id, ch, color, icon, isMetaPara, contentUrl, advVMapUrl, advUrl, userAgent, subtitlesUrl, subtitles, highlightsUrl, stillFrame, weblink, pathId, headerBg, editor, name, description, away_location_enabled, rights, isPartOfId);
    }

}
