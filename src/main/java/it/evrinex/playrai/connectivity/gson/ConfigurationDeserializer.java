/*
 * Turns the app's remote configuration JSON into an immutable Configuration object for Gson.
 * deserialize reads scalar values from the root element and hands each section to a private
 * helper: service, advertising, IMA/DFP advertising, user services, geo, update check, popup,
 * policies, assistance links, refresh times, app links, social share and Akamai analytics. Each
 * helper reads a named sub-object through GsonParseHelper and returns a model object, and
 * deserialize passes all of them by position to one Configuration constructor. No instance state
 * is kept; the helpers depend only on their argument and on static Application queries (tablet,
 * TV, string resources). For midroll ads the order matters: the AdvertisingConfiguration is built
 * first and only then are per-program resolvers added to it.
 */
package it.evrinex.playrai.connectivity.gson;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import it.evrinex.R;
import it.evrinex.media.AdResolver;
import it.evrinex.media.MidrollResolver;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.AkamaiAnalytics;
import it.evrinex.playrai.model.CheckUpdate;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.GenericInfoPopup;
import it.evrinex.playrai.model.Policy;
import it.evrinex.playrai.model.SocialShare;
import it.evrinex.playrai.model.contentwise.VideoFactorModel;
import it.evrinex.util.GsonParseHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no instance fields, so each deserialize call starts from scratch. Its methods share only the
 * two static section-key constants declared further down and the Application static helpers.
 */
public class ConfigurationDeserializer implements JsonDeserializer<Configuration> {

    /**
     * Replaces every occurrence of the three placeholders, because String.replace replaces all
     * matches. For example, "App/[ver_raitv] ([device_type])" becomes "App/2.4.0 (tablet)" on a
     * tablet and "App/2.4.0 (smart)" otherwise. The argument must be non-null, since replace is
     * called on it directly.
     */
    private static String composeUserAgent(String userAgent) {
        return userAgent.replace("[ver_and]", Build.VERSION.RELEASE).replace("[ver_raitv]", "2.4.0")
                .replace("[device_type]", Application.isTablet() ? "tablet" : "smart");
    }

    /**
     * Parses a semicolon-separated list of seconds into a MidrollResolver holding millisecond
     * break points. Null yields null and "" yields AdResolver.DEFAULT, so callers can tell "no
     * value" from "empty list". "300;900" becomes breaks at 300000 and 900000 ms.
     */
    static AdResolver deserializeMidrollBreaks(final String timesInSeconds) {
        if (timesInSeconds == null) {
            return null;
        }
        if (timesInSeconds.isEmpty()) {
            return AdResolver.DEFAULT;
        }

        MidrollResolver activeAdResolver = new MidrollResolver();
        // split drops trailing empty tokens, so "300;" gives one break. A leading ";" or spaces,
        // as in "300; 900", leave a token that Long.parseLong rejects with NumberFormatException,
        // which stops the whole configuration parse.
        String[] times = timesInSeconds.split(";");
        for (String time : times) {
            // The multiplication is done in long, so large second values do not overflow int here.
            activeAdResolver.addInterval(Long.parseLong(time) * 1000);
        }
        return activeAdResolver;
    }

    /**
     * Reads channelsDetail and relatedContentService from the root element, but the day-channel
     * URL and the three schedule refresh periods from the palinsestoService sub-object.
     */
    private Configuration.ServiceConfiguration deserializeServiceConfiguration(JsonElement jsonElement) {
        String channelDetails = GsonParseHelper.getString(jsonElement, "channelsDetail");

        JsonObject palinsesto = GsonParseHelper.getObject(jsonElement, "palinsestoService");
        String canaleGiorno = GsonParseHelper.getString(palinsesto, "canaleGiorno");

        String relatedContentService = GsonParseHelper.getString(jsonElement, "relatedContentService");

        // The periods are given in seconds and converted to ms in int arithmetic. The defaults
        // passed are 600, 7200 and 172800 s, which become 600000, 7200000 and 172800000 ms. A
        // configured value above 2147483 s would overflow int.
        int palinsestoShortTimeMs = GsonParseHelper.getInteger(palinsesto, "highFrequencyRefreshSeconds", 10*60) * 1000;
        int palinsestoMidTimeMs = GsonParseHelper.getInteger(palinsesto, "mediumFrequencyRefreshSeconds", 2*60*60) * 1000;
        int palinsestoLongTimeMs = GsonParseHelper.getInteger(palinsesto, "lowFrequencyRefreshSeconds", 48*60*60) * 1000;

        return new Configuration.ServiceConfiguration(channelDetails, canaleGiorno, palinsestoShortTimeMs, palinsestoMidTimeMs, palinsestoLongTimeMs, relatedContentService);
    }

    /**
     * Receives the "advertising" sub-object, not the root, so every key below is resolved inside
     * that object.
     */
    private Configuration.AdvertisingConfiguration deserializeAdvertisementConfiguration(JsonElement jsonElement) {
        JsonElement advFlags = GsonParseHelper.getObject(jsonElement, "advFlags");
        boolean prePostRollActive = GsonParseHelper.getBoolean(advFlags, "prePostrollActive");
        // When pre/post-roll is off, an empty configuration from the no-arg constructor is
        // returned. No URLs, messages or midroll breaks are read, and staticMidrollEnabled is
        // never consulted.
        if (!prePostRollActive) {
            return new Configuration.AdvertisingConfiguration();
        }

        boolean activeMidrollBreaks = GsonParseHelper.getBoolean(advFlags,"staticMidrollEnabled", false);
        boolean nativeTileEnabled = GsonParseHelper.getBoolean(advFlags, "nativeTileEnabled", false);

        // TV uses its own ads key
        String root = Application.isTv() ? "andTVUrl" :
                Application.getInstance().getResources().getString(R.string.configuratorAdKey);
        // The ad URLs and formats come from a platform-specific sub-object. TV builds use
        // "andTVUrl", and other builds use the key held in the configuratorAdKey string resource,
        // so different resource sets can point at different JSON sections.
        JsonElement advertisingAdKey = GsonParseHelper.getObject(jsonElement, root);

        String advertisingAccessoBaseUrl = GsonParseHelper.getString(advertisingAdKey, "advertisingAccessoBaseUrl");
        String advertisingPrePostrollBaseUrl = GsonParseHelper.getString(advertisingAdKey, "advertisingPrePostrollBaseUrl");
        String advertisingNativeBaseUrl = GsonParseHelper.getString(advertisingAdKey, "advertisingNativeBaseUrl");
        String defaultVodFormat = GsonParseHelper.getString(advertisingAdKey, "defaultVodFormat");
        String defaultLiveFormat = GsonParseHelper.getString(advertisingAdKey, "defaultLiveFormat");

        // Default VOD and live locations live in a separate sub-object from the URLs, and they are
        // shared by TV and non-TV builds.
        JsonElement defaultLocations = GsonParseHelper.getObject(jsonElement, "defaultLocations");
        String defaultVodLocation = GsonParseHelper.getString(defaultLocations, "prePostrollVodLocation");
        String defaultLiveLocation = GsonParseHelper.getString(defaultLocations, "prePostrollLiveLocation");

        String zappingAdv = GsonParseHelper.getString(jsonElement, "zappingAdv", "");
        // The three countdown defaults keep the literal "[seconds]" placeholder; nothing in this
        // class substitutes it.
        String prerollCountdownMessage = GsonParseHelper.getString(jsonElement, "prerollCountdownMessage",
                "Contenuto disponibile tra [seconds] secondi");
        String postrollCountdownMessage = GsonParseHelper.getString(jsonElement, "postrollCountdownMessage",
                "Contenuto disponibile tra [seconds] secondi");
        String midrollCountdownMessage = GsonParseHelper.getString(jsonElement, "midrollCountdownMessage",
                "Contenuto disponibile tra [seconds] secondi");

        // The output label gets "" as its default while the parameter string gets none, so the two
        // can differ in how an absent key is represented.
        String dynamicMidrollUrlLabel = GsonParseHelper.getString(jsonElement, "mediapolisVodDinamicMidrollOutput", "");
        String dynamicMidrollParameters = GsonParseHelper.getString(jsonElement, "mediapolisVodDinamicMidrollParam");
        int liveAdvGraceTimeSs = GsonParseHelper.getInteger(jsonElement, "liveAdvGraceTimeSs", 0);

        // The arguments are positional and the order does not follow the read order; for example,
        // the pre/post-roll URL comes before the accesso URL here. Any change must match the
        // AdvertisingConfiguration constructor exactly.
        Configuration.AdvertisingConfiguration configuration =
                new Configuration.AdvertisingConfiguration(
                        advertisingPrePostrollBaseUrl,
                        advertisingAccessoBaseUrl,
                        defaultVodLocation,
                        defaultLiveLocation,
                        defaultVodFormat,
                        defaultLiveFormat,
                        zappingAdv,
                        prerollCountdownMessage,
                        postrollCountdownMessage,
                        midrollCountdownMessage,
                        liveAdvGraceTimeSs,
                        dynamicMidrollUrlLabel,
                        dynamicMidrollParameters,
                        advertisingNativeBaseUrl,
                        nativeTileEnabled);
        // The resolvers are attached after construction, so the configuration object must exist
        // before this call. This only happens when staticMidrollEnabled is true.
        if (activeMidrollBreaks) {
            deserializeMidrollBreaks(jsonElement,
                    configuration);
        }
        return configuration;
    }

    /**
     * Receives the "dfpAdvertising" sub-object. When that section is absent the result is null
     * rather than an inactive configuration, so consumers must null-check. The liveDfpGraceTimeSs
     * default passed is 60.
     */
    private Configuration.ImaAdvertisingConfiguration deserializeImaAdvertisementConfiguration(JsonElement jsonElement) {
        if (jsonElement == null) {
            return null;
        }
        boolean isActive = GsonParseHelper.getBoolean(jsonElement, "isActive");
        int liveDfpGraceTimeSs = GsonParseHelper.getInteger(jsonElement, "liveDfpGraceTimeSs", 60);

        // The cast to JsonElement selects the getString overload that takes an element. The same
        // obj variable is reused for each nested section below.
        JsonObject obj = GsonParseHelper.getObject(jsonElement, "advertisingUrl");
        Configuration.ImaAdvertisingConfiguration.ImaAdvertisingUrl advertisingUrl =
                new Configuration.ImaAdvertisingConfiguration.ImaAdvertisingUrl(
                        GsonParseHelper.getString((JsonElement) obj, "vodUrlAndroid"),
                        GsonParseHelper.getString((JsonElement) obj, "liveUrlAndroid")
                );

        obj = GsonParseHelper.getObject(jsonElement, "size");
        Configuration.ImaAdvertisingConfiguration.ImaSize imaSize =
                new Configuration.ImaAdvertisingConfiguration.ImaSize(
                        GsonParseHelper.getString((JsonElement) obj, "mr"),
                        GsonParseHelper.getString((JsonElement) obj, "mr_mr_spotInBox"),
                        GsonParseHelper.getString((JsonElement) obj, "mr_mr_spotInBox_noVideoPlayer"),
                        GsonParseHelper.getString((JsonElement) obj, "floorad_static"),
                        GsonParseHelper.getString((JsonElement) obj, "floorad_static_noVideoPlayer"),
                        GsonParseHelper.getString((JsonElement) obj, "video")
                );

        obj = GsonParseHelper.getObject(jsonElement, "network");
        Configuration.ImaAdvertisingConfiguration.ImaNetwork network =
                new Configuration.ImaAdvertisingConfiguration.ImaNetwork(
                        GsonParseHelper.getString((JsonElement) obj, "dev"),
                        GsonParseHelper.getString((JsonElement) obj, "prod")
                );

        // allcues is read straight from the dfpAdvertising object, not from a nested section.
        String allcues = GsonParseHelper.getString(jsonElement, "allcues");

        obj = GsonParseHelper.getObject(jsonElement, "adunitRoot");
        Configuration.ImaAdvertisingConfiguration.ImaAdunit adunit =
                new Configuration.ImaAdvertisingConfiguration.ImaAdunit(
                        GsonParseHelper.getString((JsonElement) obj, "mobileApp"),
                        GsonParseHelper.getString((JsonElement) obj, "tvApp")
                );

        // The "nadv" sub-object is converted as a whole into a String-to-String map. Its keys are
        // not fixed here, so any parameters the server adds pass through unchanged.
        JsonObject advertisingParams = GsonParseHelper.getObject(jsonElement, "nadv");
        // The anonymous TypeToken subclass keeps the generic Map<String, String> type at runtime,
        // which a plain Map.class could not express to Gson.
        Type empMapType = new TypeToken<Map<String, String>>(){}.getType();
        Map<String, String> advertisingParamsMap = new Gson().fromJson(advertisingParams, empMapType);
        Configuration.ImaAdvertisingConfiguration.ImaNadv imaNadv =
                new Configuration.ImaAdvertisingConfiguration.ImaNadv(advertisingParamsMap);

        // Both values come from the same nested "android" object inside "plat": "sp" for the phone
        // value and "tablet" for the tablet value.
        obj = GsonParseHelper.getObject(jsonElement, "plat");
        Configuration.ImaAdvertisingConfiguration.ImaPlat plat =
                new Configuration.ImaAdvertisingConfiguration.ImaPlat(GsonParseHelper.getString(GsonParseHelper.getObject(obj, "android"), "sp"),
                        GsonParseHelper.getString(GsonParseHelper.getObject(obj, "android"), "tablet"));

        obj = GsonParseHelper.getObject(jsonElement, "vodLive");
        Configuration.ImaAdvertisingConfiguration.ImaVodLive vodLive =
                new Configuration.ImaAdvertisingConfiguration.ImaVodLive(GsonParseHelper.getString(obj, "vod"),
                        GsonParseHelper.getString(obj, "live"));

        Configuration.ImaAdvertisingConfiguration config =
                new Configuration.ImaAdvertisingConfiguration(
                        isActive,
                        liveDfpGraceTimeSs,
                        advertisingUrl,
                        imaSize,
                        network,
                        allcues,
                        adunit,
                        plat,
                        vodLive,
                        imaNadv);
        return config;
    }

    /**
     * Receives the "applink" sub-object and returns null when that section is absent. Each of the
     * seven keys is expected to be an array, and it is copied into a String array of the same
     * length and order.
     */
    private Configuration.AppLinkConfiguration deserializeAppLinkConfiguration(JsonElement jsonElement) {
        if (jsonElement == null) {
            return null;
        }

        // Every element is read with getAsString, so the array entries must be JSON scalars; for
        // example, ["a","b"] becomes {"a","b"}.
        JsonArray jsonArray = GsonParseHelper.getArray(jsonElement, "elencoaz");
        String[] elencoAz = new String[jsonArray.size()];
        for (int i = 0; i < jsonArray.size(); i++) {
            elencoAz[i] = jsonArray.get(i).getAsString();
        }

        jsonArray = GsonParseHelper.getArray(jsonElement, "vod");
        String[] vod = new String[jsonArray.size()];
        for (int i = 0; i < jsonArray.size(); i++) {
            vod[i] = jsonArray.get(i).getAsString();
        }

        jsonArray = GsonParseHelper.getArray(jsonElement, "diretta");
        String[] diretta = new String[jsonArray.size()];
        for (int i = 0; i < jsonArray.size(); i++) {
            diretta[i] = jsonArray.get(i).getAsString();
        }

        jsonArray = GsonParseHelper.getArray(jsonElement, "programma");
        String[] programma = new String[jsonArray.size()];
        for (int i = 0; i < jsonArray.size(); i++) {
            programma[i] = jsonArray.get(i).getAsString();
        }

        jsonArray = GsonParseHelper.getArray(jsonElement, "tipologia");
        String[] tipologia = new String[jsonArray.size()];
        for (int i = 0; i < jsonArray.size(); i++) {
            tipologia[i] = jsonArray.get(i).getAsString();
        }

        jsonArray = GsonParseHelper.getArray(jsonElement, "genere");
        String[] genere = new String[jsonArray.size()];
        for (int i = 0; i < jsonArray.size(); i++) {
            genere[i] = jsonArray.get(i).getAsString();
        }

        jsonArray = GsonParseHelper.getArray(jsonElement, "guidatv");
        String[] guidatv = new String[jsonArray.size()];
        for (int i = 0; i < jsonArray.size(); i++) {
            guidatv[i] = jsonArray.get(i).getAsString();
        }

        // The constructor order is elencoaz, vod, diretta, programma, tipologia, genere, guidatv,
        // matching the read order above.
        Configuration.AppLinkConfiguration config =
                new Configuration.AppLinkConfiguration(elencoAz, vod, diretta, programma, tipologia, genere, guidatv);
        return config;
    }

    /**
     * Reads the "midrollBreaks" object from the advertising section and registers one resolver per
     * key. A missing object leaves the configuration with no resolvers added.
     */
    private void deserializeMidrollBreaks(JsonElement jsonElement, Configuration.AdvertisingConfiguration config) {
        JsonObject midrollBreaks = GsonParseHelper.getObject(jsonElement, "midrollBreaks");
        if (midrollBreaks == null) {
            return;
        }
        // Each key is a program type and each value is the seconds string handled by the static
        // overload. For example, {"film":"600;1200"} registers breaks at 600000 and 1200000 ms for
        // "film".
        for (Map.Entry<String, JsonElement> entry : midrollBreaks.entrySet()) {
            String programType = entry.getKey();
            // An empty string value registers AdResolver.DEFAULT for that program type instead of
            // a resolver with no breaks.
            AdResolver activeAdResolver = deserializeMidrollBreaks(entry.getValue().getAsString());
            config.addMidrollResolver(programType, activeAdResolver);
        }
    }

    /**
     * Gson entry point for the top-level config document. The Type and context arguments are not
     * used, because every nested object is parsed by hand through the helpers below.
     */
    @Override
    public Configuration deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        String baseUrl = GsonParseHelper.getString(jsonElement, "baseUrl");
        String baseUrlDoubleSlash = GsonParseHelper.getString(jsonElement, "baseUrlDoubleSlash");

        String dateTime = GsonParseHelper.getString(jsonElement, "dateTime");

        String advType = GsonParseHelper.getString(jsonElement, "advType");

        // The three user agents come from one "userAgents" object, and each gets the same
        // placeholder substitution.
        JsonObject userAgents = GsonParseHelper.getObject(jsonElement, "userAgents");
        String userAgent = composeUserAgent(GsonParseHelper.getString(userAgents, "AndroidUserAgentMediapolis"));
        String chromecastUserAgent = composeUserAgent(GsonParseHelper.getString(userAgents, "AndroidUserAgentChromecast"));
        String downloadUserAgent = composeUserAgent(GsonParseHelper.getString(userAgents, "AndroidUserAgentDownload"));

        // Some helpers get the root element and look up their own section, while the advertising,
        // IMA and applink helpers are handed the sub-object already looked up here. Changing which
        // form a helper receives changes every key path inside it.
        Configuration.ServiceConfiguration serviceConfiguration = deserializeServiceConfiguration(jsonElement);
        JsonObject advertisingObject = GsonParseHelper.getObject(jsonElement, "advertising");
        Configuration.AdvertisingConfiguration advertisingConfiguration = deserializeAdvertisementConfiguration(advertisingObject);
        JsonObject dfpAdvertisingObject = GsonParseHelper.getObject(jsonElement, "dfpAdvertising");
        Configuration.ImaAdvertisingConfiguration imaAdvertisingConfiguration = deserializeImaAdvertisementConfiguration(dfpAdvertisingObject);
        Configuration.UserServices userServices = deserializeUserServices(jsonElement);

        String homePageService = GsonParseHelper.getString(jsonElement, "homePageService");
        String increaseVisitsService = GsonParseHelper.getString(jsonElement, "increaseVisitsService");
        String menuService = GsonParseHelper.getString(jsonElement, "menuService");

        // The default passed for minoreDigitale is 16.
        int minoreDigitale = GsonParseHelper.getInteger(jsonElement, "minoreDigitale", 16);

        JsonObject imageResolutionObject = GsonParseHelper.getObject(jsonElement, "imageResolution");
        // The JSON keys for the two image resolutions come from string resources, so the chosen
        // key depends on the device's resource configuration, not on a fixed name.
        String imageResolutionLandscape = GsonParseHelper.getString(imageResolutionObject, Application.getInstance().getString(R.string.imageResolutionLandscape));
        String imageResolutionPortrait = GsonParseHelper.getString(imageResolutionObject, Application.getInstance().getString(R.string.imageResolutionPortrait));

        CheckUpdate checkUpdateObject = deserializeUpdate(jsonElement);
        GenericInfoPopup genericPopupInfo = deserializeGenericPopup(jsonElement);

        ArrayList<Policy> policy = deserializePolicy(jsonElement);
        LinkedHashMap<String,String> assistenzaUrl = deserializeAssistance(jsonElement);

        Configuration.RefreshPolicies refreshPolicies = deserializeRefreshPolicies(jsonElement);

        JsonObject searchServices = GsonParseHelper.getObject(jsonElement, "searchServices");
        String searchServicesAzTvShow = GsonParseHelper.getString(searchServices, "AzTvShow");

        JsonObject messageCatalog = GsonParseHelper.getObject(jsonElement, "messageCatalog");
        String loginPolicyPasswordMsg = GsonParseHelper.getString(messageCatalog, "loginPolicyPassword");

        JsonObject caldaLin = GsonParseHelper.getObject(jsonElement, "caldalin");
        String pParamerBaseUrl = GsonParseHelper.getString(caldaLin, "pParamerBaseUrl");
        Configuration.GeoServices geoServices = deserializeGeoServices(jsonElement);

        int androidHLSeekOffset = GsonParseHelper.getInteger(jsonElement, "androidHLSeekOffsetSs", 0);
        // The seek offset is configured in seconds and widened to long before conversion; for
        // example, 5 becomes 5000 ms.
        long androidHLSeekOffsetMs = 1000L * androidHLSeekOffset;
        String tutorialUrl = GsonParseHelper.getString(jsonElement, "tutorialUrl");

        // Proprietà "auditelChannelID"
        JsonObject auditelChannelIdMapObj = GsonParseHelper.getObject(jsonElement, "auditelChannelID");
        // Starts as an empty map and is replaced only when "auditelChannelID" exists, so a missing
        // section yields an empty map instead of null.
        Map<String, String> auditelChannelIdMap = new HashMap<>();
        if (auditelChannelIdMapObj != null) {
            Type empMapType = new TypeToken<Map<String, String>>() {
            }.getType();
            auditelChannelIdMap = new Gson().fromJson(auditelChannelIdMapObj, empMapType);
        }

        // The two A/B search flags and the two string lists below are read independently, and each
        // list keeps the JSON array order.
        boolean adsIdAllEnabled = GsonParseHelper.getBoolean(jsonElement, "ab_search_all");
        boolean adsIdNewEnabled = GsonParseHelper.getBoolean(jsonElement, "ab_search_new");
        ArrayList<String> adsIdPaths = new ArrayList<String>();
        JsonArray jsonPathArray = GsonParseHelper.getArray(jsonElement, "ab_search");
        for (JsonElement element : jsonPathArray) {
            adsIdPaths.add(element.getAsString());
        }

        ArrayList<String> jsonIgnoredIdsList = new ArrayList<>();
        JsonArray jsonIgnoredIdsArray = GsonParseHelper.getArray(jsonElement, "ab_search_ids");
        // Entries are read with getAsString, so "ab_search_ids" entries must be scalars; numbers
        // are kept as their text form.
        for (JsonElement element : jsonIgnoredIdsArray) {
            jsonIgnoredIdsList.add(element.getAsString());
        }

        JsonObject appLinkObject = GsonParseHelper.getObject(jsonElement, "applink");
        Configuration.AppLinkConfiguration appLink = deserializeAppLinkConfiguration(appLinkObject);

        SocialShare socialShare = deserializeSocialShare(jsonElement);

        AkamaiAnalytics akamaiAnalytics = deserializeAkamaiAnalytics(jsonElement);

        boolean isDRMCastable = GsonParseHelper.getBoolean(jsonElement, "isDRMCastable");

        String spallaRaccomandation = GsonParseHelper.getString(jsonElement, "spallaRaccomandation", "");


        // This single constructor takes all parsed values by position, in an order unlike the read
        // order; for example, baseUrlDoubleSlash appears near the end. Insert new values at the
        // exact matching position of the Configuration constructor.
        return new Configuration(dateTime, baseUrl, userAgent, chromecastUserAgent, downloadUserAgent, serviceConfiguration, userServices,
                advType, advertisingConfiguration, imaAdvertisingConfiguration, homePageService, menuService, imageResolutionLandscape, imageResolutionPortrait, checkUpdateObject,
                increaseVisitsService, refreshPolicies, policy, searchServicesAzTvShow, pParamerBaseUrl, assistenzaUrl, geoServices, androidHLSeekOffsetMs, baseUrlDoubleSlash, tutorialUrl, genericPopupInfo, loginPolicyPasswordMsg, auditelChannelIdMap, adsIdPaths, jsonIgnoredIdsList, adsIdAllEnabled, minoreDigitale, adsIdNewEnabled, appLink, socialShare, akamaiAnalytics, isDRMCastable, spallaRaccomandation);
    }

    /**
     * Keys of two sub-objects inside "userServices"; they are repeated for every endpoint lookup
     * in deserializeUserServices.
     */
    private static final String DRADELIX_SERVICES = "dradeLixServicesNew";
    private static final String RAISSO_SERVICES = "raiSsoServicesNew";

    /**
     * Builds the user-service endpoints from the "userServices" object. Most endpoints are stored
     * as full URLs by joining a section base URL with a relative path. Both parts must be present,
     * since Java string concatenation renders a null part as the text "null".
     */
    private Configuration.UserServices deserializeUserServices(JsonElement jsonElement) {
        JsonElement jsonObject = GsonParseHelper.getObject(jsonElement, "userServices");

        String baseUrlImg = GsonParseHelper.getString(jsonObject, "baseUrlImg");
        String editProfile = GsonParseHelper.getString(jsonObject, "editProfile");

        // The gigya sub-object supplies the API key and data server as they are, with no prefix.
        String gigyaDradeLixApiKey = GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, "gigya"), "dradeLixApiKey");
        String gigyaDataServer = GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, "gigya"), "dataServer");

        // dradeLixBaseUrl is prefixed to every path from this sub-object except the domain API key.
        String dradeLixBaseUrl = GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, DRADELIX_SERVICES), "dradeLixBaseUrl");
        String dradeLixDomainApiKey = GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, DRADELIX_SERVICES), "dradeLixDomainApiKey");

        String dradeLixInit = dradeLixBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, DRADELIX_SERVICES), "dradeLixInit");
        String setFavouriteProgram = dradeLixBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, DRADELIX_SERVICES), "setFavouriteProgram");
        String userFavouritePrograms = dradeLixBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, DRADELIX_SERVICES), "userFavouritePrograms");
        // The JSON key is read exactly as spelled, "notifyMeSymmary", while the local value is
        // named notifyMeSummary.
        String notifyMeSummary  = dradeLixBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, DRADELIX_SERVICES), "notifyMeSymmary");
        String removeFavouritePrograms = dradeLixBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, DRADELIX_SERVICES), "removeFavouritePrograms");
        String removeSeeAfter = dradeLixBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, DRADELIX_SERVICES), "removeSeeAfter");
        String userSeeAfterUrl  = dradeLixBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, DRADELIX_SERVICES), "userSeeAfter");
        String userLastSeenUrl = dradeLixBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, DRADELIX_SERVICES), "userLastSeen");
        String userKeepWatchingUrl = dradeLixBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, DRADELIX_SERVICES), "userKeepWatching");
        String setUserLastSeenUrl = dradeLixBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, DRADELIX_SERVICES), "setUserLastSeen");
        String setUserSeeAfterUrl = dradeLixBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, DRADELIX_SERVICES), "setUserSeeAfter");
        String removeUserLastSeenUrl = dradeLixBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, DRADELIX_SERVICES), "removeLastSeen");
        String isTrialExpiredUrl = dradeLixBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, DRADELIX_SERVICES), "isTrialExpired");
        String setSeek = dradeLixBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, DRADELIX_SERVICES), "setSeek");

        // The SSO endpoints use their own base URL, independent of the dradeLix base.
        String raiSsoBaseUrl = GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, RAISSO_SERVICES), "raiSsoBaseUrl");
        String raiSsoSocialLogin  = raiSsoBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, RAISSO_SERVICES), "raiSsoSocialLogin");
        String raiSsoUserLogin = raiSsoBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, RAISSO_SERVICES), "raiSsoUserLogin");
        String raiSsoUserRegistration = raiSsoBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, RAISSO_SERVICES), "raiSsoUserRegistration");
        String raiSsoUserUpdate = raiSsoBaseUrl  + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, RAISSO_SERVICES), "raiSsoUserUpdate");
        String raiSsoRecoveryPswd = raiSsoBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, RAISSO_SERVICES), "raiSsoRecoveryPswd");
        String raiSsoChangePswd = raiSsoBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, RAISSO_SERVICES), "raiSsoChangePswd");
        String raiSsoResendActivationMail = raiSsoBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, RAISSO_SERVICES), "raiSsoResendActivationMail");
        // The login-enabled flag and raiSsoDMP are taken as is and are not prefixed with the SSO
        // base URL, unlike the surrounding values.
        boolean raiSsoUserLoginEnabled = GsonParseHelper.getBoolean(GsonParseHelper.getObject(jsonObject, RAISSO_SERVICES), "raiSsoUserLoginEnabled");
        String raiSsoDMP = GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, RAISSO_SERVICES), "raiSsoDMP");
        String raiSsoRefreshToken = raiSsoBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, RAISSO_SERVICES), "raiSsoRefreshToken");
        String raiSsoRenewRefreshToken = raiSsoBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, RAISSO_SERVICES), "raiSsoRenewRefreshToken");
        String raiSsoUserUA = raiSsoBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, RAISSO_SERVICES), "raiSsoUserUA");
        String raiSsoUserInfo = raiSsoBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, RAISSO_SERVICES), "raiSsoUserInfo");

        // These flags are boxed Booleans and are passed to the constructor that way.
        Boolean androidActive = GsonParseHelper.getBoolean(GsonParseHelper.getObject(jsonObject, "cwiseService"), "androidActive");
        Boolean androidGetRetrieveActive = GsonParseHelper.getBoolean(GsonParseHelper.getObject(jsonObject, "cwiseService"), "androidGetRetrieveActive");
        String trackBaseUrl = GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, "cwiseService"), "trackBaseUrl");
        String retrieveBaseUrl = GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, "cwiseService"), "retrieveBaseUrl");
        // Session and track endpoints hang off trackBaseUrl, while the retrieve endpoints further
        // down hang off retrieveBaseUrl, so the two hosts can differ.
        String getSession = trackBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, "cwiseService"), "getSession");
        String postTrack = trackBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, "cwiseService"), "postTrack");

        Boolean outOfItaly = GsonParseHelper.getBoolean(GsonParseHelper.getObject(jsonObject, "cwiseService"), "outOfItaly");

        // Both A/B recommendation lists keep JSON order, and their entries must be scalars for
        // getAsString.
        ArrayList<String> abRecomPath = new ArrayList<>();
        JsonArray abRecomJsonPath = GsonParseHelper.getArray(GsonParseHelper.getObject(jsonObject, "cwiseService"), "ab_recom");
        for (JsonElement element : abRecomJsonPath) {
            abRecomPath.add(element.getAsString());
        }

        ArrayList<String> abRecomJsonIds = new ArrayList<>();
        JsonArray abRecomJsonIdsArray = GsonParseHelper.getArray(GsonParseHelper.getObject(jsonObject, "cwiseService"), "ab_recom_ids");
        for (JsonElement element : abRecomJsonIdsArray) {
            abRecomJsonIds.add(element.getAsString());
        }

        // Genre weight lists for this service, parsed by deserializeVideoFactor.
        List<VideoFactorModel> videoFactorModelList = deserializeVideoFactor(GsonParseHelper.getArray(GsonParseHelper.getObject(jsonObject, "cwiseService"), "videoFactor"));

        String getRetrieveLight = retrieveBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, "cwiseService"), "getRetrieveLight");
        String getRetrieveHP = retrieveBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, "cwiseService"), "getRetrieveHP");
        String postRetrieveHP = retrieveBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, "cwiseService"), "postRetrieveHP");

        // The tAService section mirrors cwiseService but uses "ta_" prefixed array keys and has no
        // session endpoint.
        JsonObject tAService = GsonParseHelper.getObject(jsonObject, "tAService");
        Boolean taAndroidActive = GsonParseHelper.getBoolean(tAService, "androidActive");
        Boolean taAndroidGetRetrieveActive = GsonParseHelper.getBoolean(tAService, "androidGetRetrieveActive");
        String taTrackBaseUrl = GsonParseHelper.getString(tAService, "trackBaseUrl");
        String taRetrieveBaseUrl = GsonParseHelper.getString(tAService, "retrieveBaseUrl");
        Boolean taOutOfItaly = GsonParseHelper.getBoolean(tAService, "outOfItaly");

        ArrayList<String> taAbRecomPath = new ArrayList<>();
        JsonArray taAbRecomJsonPath = GsonParseHelper.getArray(tAService, "ta_recom");
        for (JsonElement element : taAbRecomJsonPath) {
            taAbRecomPath.add(element.getAsString());
        }

        ArrayList<String> taAbRecomJsonIds = new ArrayList<>();
        JsonArray taAbRecomJsonIdsArray = GsonParseHelper.getArray(tAService, "ta_recom_ids");
        for (JsonElement element : taAbRecomJsonIdsArray) {
            taAbRecomJsonIds.add(element.getAsString());
        }

        List<VideoFactorModel> taVideoFactorModelList = deserializeVideoFactor(GsonParseHelper.getArray(tAService, "videoFactor"));
        // Only the track endpoint uses taTrackBaseUrl; the five endpoints below all use
        // taRetrieveBaseUrl.
        String taPostTrack = taTrackBaseUrl + GsonParseHelper.getString(tAService, "postTrack");

        String taPostHPSeries = taRetrieveBaseUrl + GsonParseHelper.getString(tAService, "postHPSeries");
        String taPostHPVOD = taRetrieveBaseUrl + GsonParseHelper.getString(tAService, "postHPVOD");
        String taNextEpisode = taRetrieveBaseUrl + GsonParseHelper.getString(tAService, "nextEpisode");
        String taRelatedService = taRetrieveBaseUrl + GsonParseHelper.getString(tAService, "relatedService");
        String taSeriesForYou = taRetrieveBaseUrl + GsonParseHelper.getString(tAService, "seriesForYou");

        // useCaseSpalla is taken as is, without a base URL.
        String taUseCaseSpalla = GsonParseHelper.getString(tAService, "useCaseSpalla");

        // The social values are read from a sub-object nested in tAService, not from the top-level
        // socialShare section.
        JsonObject tAServiceSocial = GsonParseHelper.getObject(tAService, "social");
        String taFb = GsonParseHelper.getString(tAServiceSocial, "fb");
        String taTwitter = GsonParseHelper.getString(tAServiceSocial, "twitter");
        String taWhatsapp = GsonParseHelper.getString(tAServiceSocial, "whatsapp");

        // These two SSO paths are read late but still get the same raiSsoBaseUrl prefix as the
        // other SSO endpoints.
        String raiSsoPrivacy = raiSsoBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, RAISSO_SERVICES), "raiSsoPrivacy");
        String raiSsoPersonalizzazione = raiSsoBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, RAISSO_SERVICES), "raiSsoPersonalizzazione");

        // The search endpoints are joined to the "atomaticServices" baseUrl key, which is a
        // different key from the root-level baseUrl.
        String atomaticBaseUrl = GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, "atomaticServices"), "baseUrl");
        String atomaticSearch = atomaticBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, "atomaticServices"), "search");
        String atomaticSearchDetail = atomaticBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, "atomaticServices"), "searchDetail");
        String atomaticGetMySearch = atomaticBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, "atomaticServices"), "getMySearch");
        String atomaticDeleteMySearch = atomaticBaseUrl + GsonParseHelper.getString(GsonParseHelper.getObject(jsonObject, "atomaticServices"), "deleteMySearch");

        // The long positional argument list must follow the UserServices constructor exactly.
        // Several values of the same type sit next to each other, such as the String URLs, so a
        // misplaced argument would still compile.
        return new Configuration.UserServices(gigyaDradeLixApiKey, gigyaDataServer, dradeLixDomainApiKey, dradeLixInit, userFavouritePrograms, notifyMeSummary, raiSsoSocialLogin, raiSsoUserLogin,
                raiSsoUserRegistration, raiSsoUserUpdate, raiSsoUserLoginEnabled, removeFavouritePrograms, removeSeeAfter, userSeeAfterUrl, userLastSeenUrl, userKeepWatchingUrl, removeUserLastSeenUrl,
                setUserLastSeenUrl, setSeek, setUserSeeAfterUrl, raiSsoRecoveryPswd, setFavouriteProgram, isTrialExpiredUrl, raiSsoChangePswd, raiSsoResendActivationMail, baseUrlImg, raiSsoDMP, raiSsoBaseUrl,
                raiSsoRefreshToken, raiSsoRenewRefreshToken, androidActive, androidGetRetrieveActive, getSession, postTrack, videoFactorModelList, getRetrieveLight, raiSsoPrivacy, raiSsoPersonalizzazione, raiSsoUserUA, editProfile,
                raiSsoUserInfo, getRetrieveHP, postRetrieveHP, atomaticSearch, atomaticSearchDetail, atomaticGetMySearch, atomaticDeleteMySearch, abRecomPath, abRecomJsonIds, outOfItaly,
                taAndroidActive, taOutOfItaly, taAbRecomPath, taAbRecomJsonIds, taVideoFactorModelList, taAndroidGetRetrieveActive, taPostTrack, taPostHPSeries, taPostHPVOD, taNextEpisode, taRelatedService, taSeriesForYou, taFb, taTwitter,
                taWhatsapp, taUseCaseSpalla);
    }

    /**
     * Converts each element into a VideoFactorModel made of a genre and its numeric factors. An
     * empty array gives an empty list, and the element order is kept.
     */
    private List<VideoFactorModel> deserializeVideoFactor(JsonArray jsonArray) {
        List<VideoFactorModel> videoFactorModelList = new ArrayList<>();

        for (JsonElement videoFactorElement : jsonArray) {
            String genre = GsonParseHelper.getString(videoFactorElement, "genre");
            JsonArray jsonFactors = GsonParseHelper.getArray(videoFactorElement, "factors");

            List<Double> doubleList = new ArrayList<>();
            // getAsDouble accepts numbers and numeric strings, so [1.0, "2.5", "x"] becomes [1.0,
            // 2.5]. Non-numeric entries are dropped, and the remaining positions shift.
            for (JsonElement factorElement : jsonFactors) {
                try {
                    doubleList.add(factorElement.getAsDouble());
                } catch (Exception e) {
                    // non-numeric factors are skipped
                }
            }
            // A genre is added even when none of its factors parse, giving a model with an empty
            // factor list.
            videoFactorModelList.add(new VideoFactorModel(genre, doubleList));
        }

        return videoFactorModelList;
    }

    /**
     * Reads "geoservice"; false is passed as the default for both the active and checkLiveRights
     * flags.
     */
    private Configuration.GeoServices deserializeGeoServices(JsonElement jsonElement) {
        JsonElement jsonObject = GsonParseHelper.getObject(jsonElement, "geoservice");
        boolean active = GsonParseHelper.getBoolean(jsonObject, "active", false);
        String geoserviceLocalizeUrl = GsonParseHelper.getString(jsonObject, "localize");
        String geoserviceWarninUrl = GsonParseHelper.getString(jsonObject, "message");
        boolean checkLiveRights = GsonParseHelper.getBoolean(jsonObject, "checkLiveRights", false);

        return new Configuration.GeoServices(active, geoserviceLocalizeUrl, geoserviceWarninUrl, checkLiveRights);
    }

    /**
     * Reads "androidCheckForUpdate"; false is passed as the default for active and force_update,
     * and the message, store URL and target version are taken as given.
     */
    private CheckUpdate deserializeUpdate(JsonElement jsonElement) {
        JsonObject jsonObject = GsonParseHelper.getObject(jsonElement, "androidCheckForUpdate");

        Boolean active = GsonParseHelper.getBoolean(jsonObject, "active", false);
        Boolean forceUpdate = GsonParseHelper.getBoolean(jsonObject, "force_update", false);
        String message = GsonParseHelper.getString(jsonObject, "message");
        String storeUrl = GsonParseHelper.getString(jsonObject, "store_url");
        String targetVersion = GsonParseHelper.getString(jsonObject, "target_version");

        return new CheckUpdate(active, forceUpdate, message, storeUrl, targetVersion);
    }

    /**
     * The popup content is read from the "chromecastAlert" section.
     */
    private GenericInfoPopup deserializeGenericPopup(JsonElement jsonElement) {
        JsonObject jsonObject = GsonParseHelper.getObject(jsonElement, "chromecastAlert");

        Boolean active = GsonParseHelper.getBoolean(jsonObject, "active", false);
        String message = GsonParseHelper.getString(jsonObject, "message");
        String title = GsonParseHelper.getString(jsonObject, "title");

        return new GenericInfoPopup(active, message, title);
    }

    /**
     * Builds one Policy per element of the "policyUrl" array, keeping the array order.
     */
    private ArrayList<Policy> deserializePolicy(JsonElement jsonElement) {
        ArrayList<Policy> policies = new ArrayList<>();
        JsonArray jsonPolicyArray = GsonParseHelper.getArray(jsonElement, "policyUrl");
        for (int i = 0; i < jsonPolicyArray.size(); i++) {
            JsonElement policyJsonElement = jsonPolicyArray.get(i);

            String index = GsonParseHelper.getString(policyJsonElement, "index");
            String linkName = GsonParseHelper.getString(policyJsonElement, "linkName");
            String linkUrl = GsonParseHelper.getString(policyJsonElement, "linkUrl");
            // -1 is the default passed when an entry has no version.
            int linkVersion = GsonParseHelper.getInteger(policyJsonElement, "version", -1);

            policies.add(new Policy(index, linkName, linkUrl, linkVersion));
        }

        return policies;
    }

    /**
     * Maps link titles to URLs from the "assistenzaUrl" array. A LinkedHashMap keeps the array
     * order for display.
     */
    private LinkedHashMap<String,String> deserializeAssistance(JsonElement jsonElement) {
        LinkedHashMap<String,String> assistenzaUrls = new LinkedHashMap<>();
        JsonArray jsonAssistenzaArray = GsonParseHelper.getArray(jsonElement, "assistenzaUrl");
        for (int i = 0; i < jsonAssistenzaArray.size(); i++) {
            JsonElement assistenzaJsonElement = jsonAssistenzaArray.get(i);
            String title = GsonParseHelper.getString(assistenzaJsonElement, "linkName");
            String url = GsonParseHelper.getString(assistenzaJsonElement, "linkUrl");
            // A repeated linkName overwrites the earlier URL but keeps the first entry's position.
            // For example, [A→u1, B→u2, A→u3] iterates as A→u3, B→u2.
            assistenzaUrls.put(title, url);
        }

        return assistenzaUrls;
    }

    /**
     * Converts the three refresh periods from seconds to ms in long arithmetic. The defaults
     * passed, 1200, 120 and 120 s, become 1200000, 120000 and 120000 ms.
     */
    private Configuration.RefreshPolicies deserializeRefreshPolicies(JsonElement jsonElement) {
        JsonElement jsonObject = GsonParseHelper.getObject(jsonElement, "refreshTime");
        long homeTime = GsonParseHelper.getLong(jsonObject, "homepageRefreshSs", 20 * 60L) * 1000L;
        long seekTime = GsonParseHelper.getLong(jsonObject, "seekRefreshSs", 2 * 60L) * 1000L;
        long liveTime = GsonParseHelper.getLong(jsonObject, "liveRefreshSs", 2 * 60L) * 1000L;
        return new Configuration.RefreshPolicies(homeTime, seekTime, liveTime);
    }

    /**
     * Each link gets "" as its default.
     */
    private SocialShare deserializeSocialShare(JsonElement jsonElement) {
        JsonObject jsonObject = GsonParseHelper.getObject(jsonElement, "socialShare");
        String whatsApp = GsonParseHelper.getString(jsonObject, "whatsapp", "");
        String facebook = GsonParseHelper.getString(jsonObject, "facebook", "");
        String twitter = GsonParseHelper.getString(jsonObject, "twitter", "");

        // The constructor takes whatsapp, twitter, facebook, which differs from the read order;
        // keep it aligned with SocialShare.
        return new SocialShare(whatsApp, twitter, facebook);
    }

    private AkamaiAnalytics deserializeAkamaiAnalytics(JsonElement jsonElement) {
        JsonObject jsonObject = GsonParseHelper.getObject(jsonElement, "akamaiPlatform");
        // The analytics key is read from the root element, while only the platform value comes
        // from the "akamaiPlatform" sub-object.
        String analyticsKey = GsonParseHelper.getString(jsonElement, "akamaiAnalyticsKey", "");
        String platform = GsonParseHelper.getString(jsonObject, "android", "");

        return new AkamaiAnalytics(analyticsKey, platform);
    }
}
