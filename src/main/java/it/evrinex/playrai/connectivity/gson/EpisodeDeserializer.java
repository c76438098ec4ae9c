/*
 * Builds an Episode from one item of the JSON feed, reading many fields from the item itself and
 * falling back to the enclosing program object, which ParseUtils reaches through isPartOf. The
 * context arguments carry the ChannelsConfiguration at index 0, an optional value at index 1 that
 * goes to TvShowSource.derive, and an optional UHD flag at index 2. The Configuration's
 * relativizeUrl is applied to the URLs read here. Nested pieces go to the shared rights and link
 * deserializers or back through the context. Advertising URLs are computed last, from the
 * advertising configuration.
 */
package it.evrinex.playrai.connectivity.gson;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.media.AdResolver;
import it.evrinex.media.model.MovieCategory;
import it.evrinex.media.model.Subtitle;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.availability.Availability;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.channel.ChannelsConfiguration;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.raccolte.Raccolte;
import it.evrinex.playrai.model.rights.Rights;
import it.evrinex.playrai.model.tvshow.Episode;
import it.evrinex.playrai.model.tvshow.TvShowSource;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.util.GsonParseHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EpisodeDeserializer extends JsonDeserializerWithArguments<Episode> {
    public EpisodeDeserializer() {
        super();
    }

    /**
     * These helper deserializers are created once with this instance and reused on every call;
     * deserialize hands them the same context it received.
     */
    private final LinkToTvShowDeserializer linkToTvShowDeserializer = new LinkToTvShowDeserializer();
    private final RightsDeserializer rightsDeserializer = new RightsDeserializer();

    @Override
    protected Episode deserialize(JsonElement element, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        ParseUtils parseUtils = new ParseUtils();
        // The UHD flag is optional: with fewer than three arguments it defaults to false, so
        // callers that pass only the configuration get the standard stream.
        boolean isUhdActive = (context.getArguments().length >= 3 ? (boolean) context.getArgument(2) : false);
        // Argument 0 is required and must be a ChannelsConfiguration; a value of another type
        // throws ClassCastException before any field is read.
        ChannelsConfiguration channelsConfiguration = (ChannelsConfiguration) context.getArgument(0);
        Configuration configuration = channelsConfiguration.getConfiguration();
        String userAgentMediapolis = configuration.getUserAgentMediapolis();
        String id = ParseUtils.getLinkId(element);
        // The item's own channel name is used first; only when it is null or empty is the name
        // taken from the parent program through ParseUtils.
        String isPartOfChannelString = (TextUtils.isEmpty(GsonParseHelper.getString(element, "channel")) ? ParseUtils.getIsPartOfChannel(element) : GsonParseHelper.getString(element, "channel"));
        String isPartOfEditorString = (TextUtils.isEmpty(GsonParseHelper.getString(element, "editor")) ? ParseUtils.getIsPartOfEditor(element) : GsonParseHelper.getString(element, "editor"));
        // The editor uses the same fallback, then is trimmed, and null becomes an empty string, so
        // the Episode always receives a non-null editor.
        String isPartOfEditor = (isPartOfEditorString != null ? isPartOfEditorString.trim() : "");
        Channel channel = channelsConfiguration.getChannelByName(isPartOfChannelString);
        String description = ParseUtils.getItemDescription(element);
        String relGroup = ParseUtils.getItemLocation(element);
        Date start = parseUtils.getStart(element);
        JsonObject video = GsonParseHelper.getObject(element, "video");
        ArrayList<Raccolte> listaStrategie = getRaccolteList(element, context, "raccolte");
        // The uhd field is chosen only when the UHD flag is set and its relativized value is
        // non-empty; otherwise contentUrl is read. For example, a true flag with no uhd value
        // still selects contentUrl.
        String contentUrl = configuration.relativizeUrl(
                GsonParseHelper.getString((JsonElement) video, (isUhdActive && !TextUtils.isEmpty(configuration.relativizeUrl(GsonParseHelper.getString((JsonElement) video, "uhd"))) ? "uhd" : "contentUrl"))
        );
        int durationMinutes = parseUtils.getDurationInMinutes(video);
        int durationSeconds = parseUtils.getDurationInSeconds(video);
        String urlLogoBrand = configuration.relativizeUrl(GsonParseHelper.getString((JsonElement) video, "highlights"));
        String urlSubtitles = configuration.relativizeUrl(GsonParseHelper.getString((JsonElement) video, "subtitles"));
        JsonArray subtitlesArray = GsonParseHelper.getArray((JsonElement) video, "subtitlesArray");
        List<Subtitle> subtitleList = new ArrayList();
        // Subtitle entries that lack either a URL or a language are skipped rather than added half
        // filled; only the URL is relativized.
        for (JsonElement item : subtitlesArray) {
            String subUrl = GsonParseHelper.getString(item, "url");
            String subLanguage = GsonParseHelper.getString(item, "language");
            if (!TextUtils.isEmpty(subUrl) && !TextUtils.isEmpty(subLanguage)) {
                subtitleList.add(new Subtitle(configuration.relativizeUrl(subUrl), subLanguage));
            }
        }
        // Unlike the other video fields, midroll is read with empty values kept; it is turned into
        // an AdResolver further down.
        String midrollBreaks = GsonParseHelper.getStringAllowEmptyValues((JsonElement) video, "midroll");
        boolean hasAdvertising = false;
        // An explicit adv value on the item decides advertising; when the key is absent or JSON
        // null, the flag comes from the parent program instead.
        if(element.getAsJsonObject() != null) {
            JsonElement e = element.getAsJsonObject().get("adv");
            if(e == null || e.isJsonNull())
                hasAdvertising = ParseUtils.getIsPartOfAdv(element);
            else
                hasAdvertising = GsonParseHelper.getBoolean(element, "adv", false);
        }
        String urlAdv = null;
        // The ad URL is built only for items with advertising, using the VOD category, the item
        // location and the duration in minutes; otherwise urlAdv stays null.
        if(hasAdvertising)
            urlAdv = configuration.getAdvertisingConfiguration().getVideoAdUrl(MovieCategory.VOD, relGroup, durationMinutes);
        // Falls back to the link title when the item has no subtitle.
        String linkSubtitle = (TextUtils.isEmpty(ParseUtils.getLinkSubtitle(element)) ? ParseUtils.getLinkTitle(element) : ParseUtils.getLinkSubtitle(element));
        ItemImage images = context.deserialize(element, ItemImage.class);
        String pathId = configuration.relativizeUrl(GsonParseHelper.getString(element, "pathID"));
        // The related-service key comes from correlati on the item. It defaults to the parent's
        // value when a parent exists and to null otherwise, and the service configuration then
        // maps the key.
        String tipologiaProgramma = configuration.getServiceConfiguration().getRelatedService(GsonParseHelper.getString(element, "correlati", (ParseUtils.getIsPartOf(element) == null ? null : ParseUtils.getIsPartOfCorrelati(element))));
        Availability availability = context.deserialize(GsonParseHelper.getElement(element, "availabilities", null), Availability.class);
        Rights rights = rightsDeserializer.deserialize(element, context);
        // isPartOfName falls back to the link title, and subTitle prefers the link title and falls
        // back to isPartOfName, so both end up filled whenever either source is non-empty.
        String isPartOfName = (TextUtils.isEmpty(ParseUtils.getIsPartOfName(element)) ? ParseUtils.getLinkTitle(element) : ParseUtils.getIsPartOfName(element));
        String isPartOfType = ParseUtils.getIsPartOfType(element);
        String subTitle = (TextUtils.isEmpty(ParseUtils.getLinkTitle(element)) ? isPartOfName : ParseUtils.getLinkTitle(element));
        String dfp_name = ParseUtils.getDfpEscapedName(element);
        String titolo_episodio = ParseUtils.getTitoloEpisodio(element);
        String dfp_typology = ParseUtils.getIsPartOfTypology(element);
        String dfp_escaped_typology = ParseUtils.getDfpEscapedTypology(element);
        String typologiaEpisodio = ParseUtils.getTypeEpisode(element);
        String genre = ParseUtils.getGender(element);
        String genre_dfp_escaped = ParseUtils.getDfpEscapedGender(element);
        String subgenere = ParseUtils.getSubGender(element);
        int anno = 0;
        // A zero year on the item is replaced by the parent's year, so an item value of 0 with a
        // parent value of N gives N; if parsing throws NumberFormatException, the year is 0.
        try {
            anno = (GsonParseHelper.getInteger(element, "anno", 0) == 0 ? GsonParseHelper.getInteger(ParseUtils.getIsPartOf(element), "anno", 0) : GsonParseHelper.getInteger(element, "anno", 0));
        }catch (NumberFormatException exception){
            anno = 0;
        }
        // Director and host follow the same item-first, parent-fallback rule, but test for an
        // empty string instead of zero.
        String regia = TextUtils.isEmpty(GsonParseHelper.getString(element, "regia")) ? GsonParseHelper.getString(ParseUtils.getIsPartOf(element), "regia") : GsonParseHelper.getString(element, "regia");
        String conduttore = TextUtils.isEmpty(GsonParseHelper.getString(element, "conduttore")) ? GsonParseHelper.getString(ParseUtils.getIsPartOf(element), "conduttore") : GsonParseHelper.getString(element, "conduttore");
        String episode = ParseUtils.getEpisode(element);
        String numeroStagione = ParseUtils.getSeason(element);
        LinkToTvShow isPartOf = linkToTvShowDeserializer.deserialize(ParseUtils.getIsPartOf(element), context);
        // The source combines the optional argument at index 1 with the parsed parent link.
        TvShowSource tvShowSource = TvShowSource.derive(context.getOptionalArgument(1), isPartOf);

        // Midroll breaks from the video take priority; only when they give no resolver is one
        // picked from the advertising configuration by the parent's type.
        AdResolver adResolver = ConfigurationDeserializer.deserializeMidrollBreaks(midrollBreaks);
        if(adResolver == null)
            adResolver = configuration.getAdvertisingConfiguration().getAdResolver(isPartOfType);

        String idPrgm = ParseUtils.getIsPartOfId(element);

        String forma = GsonParseHelper.getString(element, "forma");


        // IMA ads count as off when the IMA configuration is absent; advUrl then stays empty, as
        // it does for items without advertising.
        boolean imaAdvertisingFlag = configuration.getImaAdvertisingConfiguration() != null ? configuration.getImaAdvertisingConfiguration().isActive() : false;
        String advUrl = "";
        if (imaAdvertisingFlag && hasAdvertising) {
            String UNIT = ParseUtils.getDfpUnit(element);
            String c_dev = configuration.getImaAdvertisingConfiguration().getNetwork().getDev();
            String SIZE = configuration.getImaAdvertisingConfiguration().getSize().getVideo();

            String c_app_mobile = configuration.getImaAdvertisingConfiguration().getAdunit().getMobileApp();
            // The ad unit depends on whether the app runs on a TV or a mobile device, and the
            // platform below on tablet versus smartphone.
            String c_app = (Application.isTv() ? configuration.getImaAdvertisingConfiguration().getAdunit().getTvApp() : c_app_mobile);
            // The std entry of the NADV map is the default. A non-empty content typology swaps in
            // its own map entry when that entry is non-empty, and the content label is read
            // whenever the typology is non-empty.
            String NADV = configuration.getImaAdvertisingConfiguration().getNadv().getNadvMap().get("std");
            String nadv_dfp_content_tipology = ParseUtils.getDfpNadvType(element);
            String nadv_content_desc = "";

            if (!TextUtils.isEmpty(nadv_dfp_content_tipology)) {
                String nadvFromMap = configuration.getImaAdvertisingConfiguration().getNadv().getNadvMap().get(nadv_dfp_content_tipology);
                NADV = !TextUtils.isEmpty(nadvFromMap) ? nadvFromMap : NADV;
                nadv_content_desc = ParseUtils.getDfpNadvLabel(element);
            }

            String ima_plat_smartphone = configuration.getImaAdvertisingConfiguration().getImaPlat().getSmartphone();
            String ima_plat = (Application.isTablet() ? configuration.getImaAdvertisingConfiguration().getImaPlat().getTablet() : ima_plat_smartphone);
            String ima_vod_live = configuration.getImaAdvertisingConfiguration().getImaVodLive().getVod();
            // Genre, typology and name are trimmed here, so they must be non-null whenever an IMA
            // URL is built.
            advUrl = configuration.getImaAdvertisingConfiguration().getAdvertisingUrl().getVodUrl(c_dev, SIZE, c_app, genre_dfp_escaped.trim(), dfp_escaped_typology.trim(), dfp_name.trim(), UNIT, NADV, "2.4.0", ima_plat, ima_vod_live, nadv_content_desc, durationSeconds, durationMinutes);
        }

        // All parsed values go to the Episode constructor by position, so any added field must
        // match its parameter order.
        return new Episode(id, contentUrl, urlAdv, advUrl, userAgentMediapolis, urlSubtitles, subtitleList, subTitle,
                linkSubtitle, description, urlLogoBrand, genre, subgenere, channel, start, durationMinutes,
                pathId, images, tipologiaProgramma, availability, tvShowSource, rights, isPartOfName,
                typologiaEpisodio, isPartOfType, dfp_typology, anno, regia, conduttore,
                numeroStagione, adResolver, episode, isPartOfEditor, isPartOfChannelString, idPrgm, forma,
                 durationSeconds, listaStrategie, titolo_episodio);
    }

    /**
     * Each element of the item's raccolte array is deserialized through the context into a
     * Raccolte, and the array order is kept.
     */
    private ArrayList<Raccolte> getRaccolteList(JsonElement jsonElement, GsonHelper.ArgumentJsonDeserializationContext context, String path){

        ArrayList<Raccolte> listaStrategie = new ArrayList<>();
        JsonArray array = GsonParseHelper.getArray(jsonElement, "raccolte");
        for(JsonElement item : array){
            Raccolte strategie = context.deserialize(item, Raccolte.class);
            listaStrategie.add(strategie);
        }
        return listaStrategie;
    }

}
