/*
 * Holds the app's fixed settings: service URL templates, user-agent templates, advertising
 * parameters and refresh intervals. They are passed in through constructors and read back through
 * getters. Several getters fill a placeholder such as "[itemId]", "[RESOLUTION]" or "[connection]"
 * in a stored template at call time. relativizeUrl turns server paths into absolute URLs against
 * the normalized baseUrl. Nested static classes group related settings and reach the Configuration
 * constructor already built. AdvertisingConfiguration also reads the device advertising ID when
 * constructed, and its resolver map is filled afterwards. The static caldaLinBaseUrl and
 * assistanceMap are shared by all instances and hold whatever the most recently built
 * Configuration passed in.
 */
package it.evrinex.playrai.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import it.evrinex.advertising.Midroll;
import it.evrinex.advertising.Postroll;
import it.evrinex.advertising.Preroll;
import it.evrinex.media.AdResolver;
import it.evrinex.media.model.MovieCategory;
import it.evrinex.media.model.PlaylistItem;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.contentwise.VideoFactorModel;
import it.evrinex.playrai.util.SystemUtils;
import it.evrinex.util.AndroidUtils;
import it.evrinex.util.DateUtils;
import it.evrinex.util.HttpHelper;
import it.evrinex.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sole point where constant configuration data (such as service URLs and GUI parameters)
 * is obtained.
 */
public class Configuration {

    /**
     * Fallback countdown text. The "[seconds]" token is replaced in getAdvCountdownMessage. The
     * no-argument AdvertisingConfiguration uses it for all three roll messages, and
     * getAdvCountdownMessage uses it for playlist items that are not a Preroll, Postroll or
     * Midroll.
     */
    public static final String DEFAULT_ADV_MESSAGE = "Contenuto disponibile tra [seconds] secondi";
    /**
     * Path prefix put in front of the platform ad unit when no specific VOD or live ad unit is
     * given. For example, adunit_plat "app" becomes "servz/genrc/app" in
     * ImaAdvertisingUrl.getVodUrl and getLiveUrl.
     */
    public static final String GENERICS_DFP_ADV = "servz/genrc/";

    /**
     * IMA ad settings, stored as given and exposed through getImaAdvertisingConfiguration.
     */
    private final ImaAdvertisingConfiguration imaAdvertisingConfiguration;
    /**
     * Possible advType values. Nothing in this class compares advType against them; getAdvType
     * just returns the stored string.
     */
    public final static String advType_adagio= "adagio";
    public final static String advType_dfp= "dfp";
    /**
     * Ad type string passed to the constructor and returned unchanged by getAdvType.
     */
    private final String advType;
    private final String timeServiceUrl;
    /**
     * Normalized and ending with "/" (see composeBaseUrl). relativizeUrl depends on that trailing
     * slash when it appends paths.
     */
    private final String baseUrl;
    /**
     * Prefix for URLs that start with "//" in relativizeUrl. Unlike baseUrl, it is stored exactly
     * as passed in, with no normalization or slash added.
     */
    private final String baseUrlDoubleSlash;
    /**
     * The three user-agent fields are templates. Their getters replace "[connection]" on every
     * call, so the stored value is never the final header.
     */
    private final String userAgentMediapolis;
    private final String userAgentChromecast;
    private final String userAgentDownload;
    private final ServiceConfiguration serviceConfiguration;
    private final UserServices userServices;
    private final String homePageService;
    private final String menuService;
    /**
     * Template holding an "[itemId]" placeholder, filled by getIncreaseVisitsService.
     */
    private final String increaseVisitsService;
    private final String searchService;
    /** Geographic access controls **/
    private final GeoServices geoServices;
    /**
     * Offset returned as a long by getHlSeekOffset. The class applies no unit conversion.
     */
    private final long hlSeekOffset;
    private final String tutorialUrl;
    /**
     * The two resolution strings replace "[RESOLUTION]" in image URLs. The landscape one is used
     * by both landscapeUrl and squareUrl.
     */
    private final String imageResolutionLandscape;
    private final String imageResolutionPortrait;
    private final AdvertisingConfiguration advertisingConfiguration;
    /**
     * Three refresh intervals grouped in RefreshPolicies and returned unchanged.
     */
    private final RefreshPolicies refreshPolicies;

    /** Static CaldaLin base url **/
    private static String caldaLinBaseUrl;

    /** Map with assistance links **/
    private static LinkedHashMap<String, String> assistanceMap;

    /** Message catalog **/
    private String messageCatalog;

    /** Generic info popup **/
    private final GenericInfoPopup genericInfoPopup;

    /**
     * Stored string returned unchanged by getSpallaRaccomandation.
     */
    private final String spallaRaccomandation;

    /** Elenco delle policy **/
    private ArrayList <Policy> policies;

    /**
     * Integer setting stored and returned as is by getMinoreDigitale.
     */
    private final int minoreDigitale;

    /** Application update management **/
    private final CheckUpdate checkUpdate;

    /** Whether DRM contents can be cast **/
    private final boolean isDRMCastable;

    /** Auditel ID for each channel **/
    private Map <String, String> auditelChannelID;

    /** Flag abSearchAll **/
    private final boolean abSearchAll;

    /** AB Search context **/
    private final ArrayList<String> abSearch;

    /** AB Search context ids **/
    private final ArrayList<String> abSearchIds;

    /** Flag abSearchNew **/
    private final boolean abSearchNew;

    /**
     * App link path lists, social share settings and analytics settings, each held by reference
     * and returned as passed in.
     */
    private final AppLinkConfiguration androidAppLink;
    private final SocialShare socialShare;
    private final AkamaiAnalytics akamaiAnalytics;

    public String getSpallaRaccomandation() {
        return spallaRaccomandation;
    }

    /**
     * The many same-typed String parameters are positional. Their order differs from the field
     * declaration order, so swapping two arguments at a call site still compiles and silently
     * mixes up URLs. baseUrl is the only argument changed before storing: it goes through
     * composeBaseUrl. The collection arguments (policies, assistanceMap, auditelChannelID,
     * abSearch, abSearchIds) are kept by reference, so later changes by the caller show through
     * the getters.
     */
    public Configuration(String timeServiceUrl,
                         String baseUrl,
                         String userAgentMediapolis,
                         String userAgentChromecast,
                         String userAgentDownload,
                         ServiceConfiguration serviceConfiguration,
                         UserServices userServices,
                         String advType,
                         AdvertisingConfiguration advertisingConfiguration,
                         ImaAdvertisingConfiguration imaAdvertisingConfiguration,
                         String homePageService,
                         String menuService,
                         String imageResolutionLandscape,
                         String imageResolutionPortrait,
                         CheckUpdate checkUpdate,
                         String increaseVisitsService,
                         RefreshPolicies refreshPolicies,
                         ArrayList <Policy> policies,
                         String searchService,
                         String caldaLinBaseUrl,
                         LinkedHashMap <String, String> assistanceMap,
                         GeoServices geoServices,
                         long hlSeekOffset,
                         String baseUrlDoubleSlash,
                         String tutorialUrl,
                         GenericInfoPopup genericInfoPopup,
                         String messageCatalog,
                         Map <String, String> auditelChannelID,
                         ArrayList<String> abSearch,
                         ArrayList<String> abSearchIds,
                         boolean abSearchAll,
                         int minoreDigitale,
                         boolean abSearchNew,
                         AppLinkConfiguration androidAppLink,
                         SocialShare socialShare,
                         AkamaiAnalytics akamaiAnalytics,
                         boolean isDRMCastable,
                         String spallaRaccomandation
    ) {
        this.timeServiceUrl = timeServiceUrl;
        this.advType = advType;
        this.advertisingConfiguration = advertisingConfiguration;
        this.imaAdvertisingConfiguration = imaAdvertisingConfiguration;
        this.imageResolutionLandscape = imageResolutionLandscape;
        this.imageResolutionPortrait = imageResolutionPortrait;
        this.refreshPolicies = refreshPolicies;
        // composeBaseUrl adds a trailing slash when missing, so relativizeUrl can join baseUrl
        // with a path that has its leading slash stripped.
        this.baseUrl = composeBaseUrl(baseUrl);
        this.baseUrlDoubleSlash = baseUrlDoubleSlash;
        this.userAgentMediapolis = userAgentMediapolis;
        this.userAgentChromecast = userAgentChromecast;
        this.userAgentDownload = userAgentDownload;
        this.serviceConfiguration = serviceConfiguration;
        this.userServices = userServices;
        this.homePageService = homePageService;
        this.menuService = menuService;
        this.checkUpdate = checkUpdate;
        this.increaseVisitsService = increaseVisitsService;
        this.policies = policies;
        // assistanceMap and caldaLinBaseUrl are static. Every new Configuration overwrites the
        // values seen through the static getters, and those getters return null until one has been
        // built.
        Configuration.assistanceMap = assistanceMap;
        this.searchService = searchService;
        Configuration.caldaLinBaseUrl = caldaLinBaseUrl;
        this.geoServices = geoServices;
        this.hlSeekOffset = hlSeekOffset;
        this.tutorialUrl = tutorialUrl;
        this.genericInfoPopup = genericInfoPopup;
        this.messageCatalog = messageCatalog;

        this.auditelChannelID = auditelChannelID;

        this.abSearchAll = abSearchAll;
        this.abSearch = abSearch;
        this.abSearchIds = abSearchIds;
        this.minoreDigitale = minoreDigitale;
        this.abSearchNew = abSearchNew;
        this.androidAppLink = androidAppLink;
        this.socialShare = socialShare;
        this.akamaiAnalytics = akamaiAnalytics;
        this.isDRMCastable = isDRMCastable;
        this.spallaRaccomandation = spallaRaccomandation;
    }

    public AkamaiAnalytics getAkamaiAnalytics() { return akamaiAnalytics; }

    public boolean isDRMCastable() { return isDRMCastable; }

    /**
     * Recomputed on each getter call, so the result follows the connection state at call time.
     * Anything other than WiFi, as reported by AndroidUtils.isWifiConnected, is written as "3G".
     * For example, "Player/1 ([connection])" becomes "Player/1 (WiFi)" on WiFi and "Player/1 (3G)"
     * otherwise. Every occurrence of the token is replaced. A null template throws
     * NullPointerException.
     */
    private final static String composeUserAgent(String customUserAgent) {
        String networkType = AndroidUtils.isWifiConnected() ? "WiFi" : "3G";
        return customUserAgent.replace("[connection]", networkType);
    }

    public SocialShare getSocialShare() {return socialShare;}

    /**
     * To get available schedule days
     */
    public static Date[] getScheduleDays() {
        // Static, so it works without a Configuration instance. The current time comes from the
        // application's connectivity manager instead of being read here, and together with the
        // count 7 it is passed to DateUtils.daysInRange, which builds the returned array.
        return DateUtils.daysInRange(Application.getConnectivityManager().currentTime(), 7);
    }

    private static String composeBaseUrl(String baseUrl) {
        baseUrl = HttpHelper.normalizeUrl(baseUrl);
        if (!baseUrl.endsWith("/"))
            return baseUrl + "/";
        else
            return baseUrl;
    }

    /**
     * Returns the messageCatalog string passed to the constructor, unchanged.
     */
    public String getMessageCatalogLoginPolicyPassword() {return messageCatalog;}
    public static String getCaldaLinBaseUrl() { return caldaLinBaseUrl; }
    public static LinkedHashMap <String, String> getAssistanceMap() { return assistanceMap; }
    public long getHlSeekOffset() { return hlSeekOffset; }

    public String getHomePageService() {
        return homePageService;
    }
    public RefreshPolicies getRefreshPolicies() { return refreshPolicies; }
    public String getTimeServiceUrl() {
        return timeServiceUrl;
    }
    /**
     * Each of the three user-agent getters calls composeUserAgent, so callers get the
     * "[connection]" token already filled with the current network type.
     */
    public String getUserAgentMediapolis() {
        return composeUserAgent(userAgentMediapolis);
    }
    public String getUserAgentChromecast() {
        return composeUserAgent(userAgentChromecast);
    }
    public ServiceConfiguration getServiceConfiguration() {
        return serviceConfiguration;
    }
    public CheckUpdate getCheckUpdate() { return checkUpdate; }
    public GenericInfoPopup getGenericInfoPopup() { return genericInfoPopup; }
    public String getUserAgentDownload() {
        return composeUserAgent(userAgentDownload);
    }
    public AdvertisingConfiguration getAdvertisingConfiguration() {
        return advertisingConfiguration;
    }
    public ImaAdvertisingConfiguration getImaAdvertisingConfiguration() { return imaAdvertisingConfiguration; }
    public UserServices getUserServices() {
        return userServices;
    }
    public GeoServices getGeoServices() { return geoServices; }

    /**
     * Turns a server path into an absolute URL, and a null url gives null. Absolute URLs, those
     * starting with "http", only lose the "dradelix" token. Relative ones are resolved against
     * baseUrl and get their spaces encoded.
     */
    public String relativizeUrl(String url) {
        // A null url short-circuits to null, so callers such as portraitUrl must handle a null
        // result.
        if (url == null) {
            return null;
        } if (url.startsWith("/dradelix") ) {
            url = url.replace("/dradelix", "");
        } else if (url.startsWith("dradelix") ) {
            url = url.replace("dradelix", "");
        }
        // A prefix test on "http" also matches "https". Any such URL is returned as is after token
        // stripping, with spaces left unencoded.
        if (!url.startsWith("http")) {
            // This test must come before the single-slash test, since "//cdn/x" also starts with
            // "/". The whole string, both slashes included, is appended to baseUrlDoubleSlash.
            if (url.startsWith("//"))
            {
            	url = baseUrlDoubleSlash + url;
            }
            else if (url.startsWith("/"))
            {
                url = baseUrl + url.substring(1);
            }
            else
            {
	            url = baseUrl + url;
            }

            // Only spaces are encoded, and only on resolved paths. "img/my pic.jpg" becomes
            // ".../img/my%20pic.jpg". Other characters that would need escaping are left as they
            // are.
            if (url.contains(" "))
                url = url.replaceAll(" ", "%20");
        }
        return url;
    }

    /**
     * Builds a suffix for the season count. "1" gives " - 1 stagione" and "3" gives " - 3
     * stagioni". Null, non-numeric input such as "abc" or " 3", and values below 1 such as "0" or
     * "-2" all give "". The original text is kept in the output, so "01" parses as 1 and gives " -
     * 01 stagione". The string is parsed twice, once per comparison.
     */
    public String relativizeSeason(String season) {
    	if (season == null)
    		return "";

    	String res = "";
    	try {
    		if (Integer.valueOf(season) < 1)
    			return res;
    		if(Integer.valueOf(season) == 1) {
                res  = " - " + season + " stagione";
    		} else {
                res = " - " + season + " stagioni";
    		}
		} catch (NumberFormatException e) {
			return res;
		}
    	return res;
    }

    /**
     * Resolves the path with relativizeUrl, then fills "[RESOLUTION]" with the portrait
     * resolution. A null url stays null instead of failing on replace.
     */
    public String portraitUrl(String url) {
        String customUrl = relativizeUrl(url);
        return customUrl != null ? customUrl.replace("[RESOLUTION]", imageResolutionPortrait) : customUrl;
    }
    /**
     * Same as portraitUrl but with the landscape resolution.
     */
    public String landscapeUrl(String url) {
        String customUrl = relativizeUrl(url);
        return customUrl != null ? customUrl.replace("[RESOLUTION]", imageResolutionLandscape) : customUrl;
    }
    /**
     * Fills "[RESOLUTION]" with imageResolutionLandscape, so for the same input it returns exactly
     * what landscapeUrl returns.
     */
    public String squareUrl(String url) {
        String customUrl = relativizeUrl(url);
        return customUrl != null ? customUrl.replace("[RESOLUTION]", imageResolutionLandscape) : customUrl;
    }

    public String getMenuService() {
        return menuService;
    }

    /**
     * A null id returns null instead of throwing. Otherwise every "[itemId]" in the template is
     * replaced: template ".../[itemId]/visit" with id "42" gives ".../42/visit".
     */
    public String getIncreaseVisitsService(String id) {
        if (id == null)
            return null;
        return increaseVisitsService
                .replace("[itemId]", id);
    }

    public ArrayList <Policy> getPolicies() {return policies;}

    /**
     * Scans policies in list order and returns the first one whose version is not -1. It returns
     * null when the list is empty or every entry has version -1. A null policies list throws
     * NullPointerException when the loop starts.
     */
    public Policy getPrivacyPolicy(){
        for(Policy p : policies){
            if(p.getVersion() != -1)
                return p;
        }
        return null;
    }

    public String getSearchService() {
        return searchService;
    }

    public String getTutorialUrl() {
        return tutorialUrl;
    }
    public String getAdvType() { return advType; }

    public Map <String, String> getAuditelChannelID() {return auditelChannelID; }

    public boolean isAbSearchAll() { return abSearchAll; }
    public boolean isAbSearchNew() { return abSearchNew; }
    public ArrayList<String> getAbSearch() { return abSearch; }
    public ArrayList<String> getAbSearchIds() { return abSearchIds; }
    public int getMinoreDigitale() { return minoreDigitale; }
    public AppLinkConfiguration getAndroidAppLink() { return androidAppLink; }

    /**
     * Three intervals held as longs and returned unchanged. Units are not converted here. The
     * third constructor argument is stored in liveRefreshSs and read back through
     * getLiveRefreshInterval.
     */
    public static final class RefreshPolicies {
        private final long homePageRefreshInterval;
        private final long seekRefreshInterval;
        private final long liveRefreshSs;
        public RefreshPolicies(long homePageRefreshInterval, long seekRefreshInterval, long liveRefreshInterval) {
            this.homePageRefreshInterval = homePageRefreshInterval;
            this.seekRefreshInterval = seekRefreshInterval;
            this.liveRefreshSs = liveRefreshInterval;
        }
        public long getHomePageRefreshInterval() { return homePageRefreshInterval; }
        public long getSeekRefreshInterval() { return seekRefreshInterval; }
        public long getLiveRefreshInterval() { return liveRefreshSs; }
    }

    /**
     * Channel, schedule and related-content service settings. Constructor order is positional and
     * relatedService comes last, after the three int intervals.
     */
    public static final class ServiceConfiguration {
        private final String channelsDetailService;
        private final String relatedService;
        private final String palimpsestService;
        private final int palimpsestHiRefreshInterval;
        private final int palimpsestMidRefreshInterval;
        private final int palimpsestLowRefreshInterval;
        public ServiceConfiguration(String channelsDetailService,
                                    String palimpsestService,
                                    int palimpsestHiRefreshInterval,
                                    int palimpsestMidRefreshInterval,
                                    int palimpsestLowRefreshInterval,
                                    String relatedService) {
            this.channelsDetailService = channelsDetailService;
            this.palimpsestService = palimpsestService;
            this.palimpsestHiRefreshInterval = palimpsestHiRefreshInterval;
            this.palimpsestMidRefreshInterval = palimpsestMidRefreshInterval;
            this.palimpsestLowRefreshInterval = palimpsestLowRefreshInterval;
            this.relatedService = relatedService;
        }
        /**
         * Needs both the template and the channel name, and returns null if either is null. Spaces
         * are removed from the name before it replaces "[nomeCanale]", so "Channel One" becomes
         * "ChannelOne". No other encoding is applied.
         */
        public String getPalimpsestService(String channelName) {
            if (palimpsestService != null && channelName != null) {
                String realChannelName = channelName.replace(" ", "");
                return palimpsestService.replace("[nomeCanale]", realChannelName);
            }

            return null;
        }

        public String getChannelsDetailService() { return channelsDetailService; }

        /**
         * The three schedule refresh intervals are returned as ints, exactly as passed to the
         * constructor.
         */
        public int getPalimpsestHiRefreshInterval() { return palimpsestHiRefreshInterval; }
        public int getPalimpsestMidRefreshInterval() { return palimpsestMidRefreshInterval; }
        public int getPalimpsestLowRefreshInterval() { return palimpsestLowRefreshInterval; }
        /**
         * Empty or null categories give null. Otherwise "[categories]" is replaced with the raw
         * string and no encoding is applied, so callers must pass it already formatted for a URL.
         * A null relatedService with non-empty categories throws NullPointerException.
         */
        public String getRelatedService(String categories) {
            return TextUtils.isEmpty(categories) ? null : relatedService.replace("[categories]", categories);
        }
    }

    /**
     * Holds seven String arrays for app link handling. Each getter returns the stored array
     * itself, so changing an element in a returned array changes what every later caller sees.
     */
    public static final class AppLinkConfiguration {
        private final String[] elencoaz;
        private final String[] vod;
        private final String[] diretta;
        private final String[] programma;
        private final String[] tipologia;
        private final String[] genere;
        private final String[] guidatv;
        public AppLinkConfiguration (String[] elencoaz,String[] vod,String[] diretta,String[] programma,String[] tipologia,String[] genere,String[] guidatv){
            this.elencoaz = elencoaz;
            this.vod = vod;
            this.diretta = diretta;
            this.programma = programma;
            this.tipologia = tipologia;
            this.genere = genere;
            this.guidatv = guidatv;
        }

        public String[] getElencoaz() {
            return elencoaz;
        }

        public String[] getVod() {
            return vod;
        }

        public String[] getDiretta() {
            return diretta;
        }

        public String[] getProgramma() {
            return programma;
        }

        public String[] getTipologia() {
            return tipologia;
        }

        public String[] getGenere() {
            return genere;
        }

        public String[] getGuidatv() {
            return guidatv;
        }
    }

    /**
     * Endpoint templates and flags for user, login, recommendation and search services. Most
     * getters return the stored value unchanged. getBaseUrlImage, getUserLastSeen, getUserSeeAfter
     * and getUserSetFavouriteProgram fill a placeholder. The constructor is purely positional with
     * many String parameters in a row, so argument order at the call site decides which endpoint
     * lands in which field.
     */
    public static final class UserServices {
        public UserServices(String gigyaApiKey,
                            String gigyaDataServer,
                            String dradeLixDomainApiKey,
                            String dradeLixInit,
                            String userFavoritePrograms,
                            String wakeUps,
                            String raiSsoCheckUser,
                            String raiSsoUserLogin,
                            String raiSsoUserRegistration,
                            String raiSsoUserUpdate,
                            boolean raiSsoUserLoginEnabled,
                            String removeFavoritePrograms,
                            String removeSeeAfter,
                            String userSeeAfters,
                            String userLastSeens,
                            String userKeepWatching,
                            String removeLastSeen,
                            String setUserLastSeen,
                            String setSeek,
                            String setUserSeeAfter,
                            String raiSsoRecoveryPswd,
                            String userSetFavouriteProgram,
                            String isTrialExpired,
                            String raiSsoChangePswd,
                            String raiSsoResendActivaionMail,
                            String baseUrlImage,
                            String raiSsoDMP,
                            String raiSsoBaseUrl,
                            String raiSsoRefreshToken,
                            String raiSsoRenewRefreshToken,
                            Boolean raiSsoCwiseActive,
                            Boolean raiSsoCwiseGetRetrieveActive,
                            String raiSsoCwiseGetSession,
                            String raiSsoCwisePostTrackProtected,
                            List<VideoFactorModel> raiSsoCwiseVideoFactor,
                            String raiSsoCwiseGetRetrieve,
                            String raiSsoPrivacyCheck,
                            String raiSsoPersonalizazioneCheck,
                            String raiSsoUserUA,
                            String editProfile,
                            String raiSsoUserInfo,
                            String retrieveHP,
                            String retrieveHPpost,
                            String atomaticSearch,
                            String atomaticSearchDetail,
                            String atomaticGetMySearch,
                            String atomaticDeleteMySearch,
                            ArrayList<String> abRecom,
                            ArrayList<String> abRecomIds,
                            Boolean recomOutOfItaly,
                            Boolean thinkAnalyticsActive,
                            Boolean thinkAnalyticsOutOfItaly,
                            ArrayList<String> taRecom,
                            ArrayList<String> taRecomIds,
                            List<VideoFactorModel> taVideoFactor,
                            Boolean taGetRetrieveActive,
                            String taPostTrack,
                            String taPostHPSeries,
                            String taPostHPVOD,
                            String taNextEpisode,
                            String taRelatedService,
                            String taSeriesForYou,
                            String taSocialFb,
                            String taSocialTwitter,
                            String taSocialWhatsapp,
                            String taUseCaseSpalla
        )
        {
            // Only assigns parameters to fields, in an order that does not match the parameter
            // list. Any new field needs both a parameter and an assignment here, or the final
            // field fails to compile.
            this.gigyaApiKey = gigyaApiKey;
            this.gigyaDataServer = gigyaDataServer;
            this.dradeLixDomainApiKey = dradeLixDomainApiKey;
            this.dradeLixInit = dradeLixInit;
            this.userFavoritePrograms = userFavoritePrograms;
            this.wakeUps = wakeUps;

            this.raiSsoCheckUser = raiSsoCheckUser;
            this.raiSsoUserLogin = raiSsoUserLogin;
            this.raiSsoUserRegistration = raiSsoUserRegistration;
            this.raiSsoUserUpdate = raiSsoUserUpdate;
            this.removeFavoritePrograms = removeFavoritePrograms;
            this.removeSeeAfter = removeSeeAfter;

            this.userSeeAfters = userSeeAfters;
            this.userLastSeens = userLastSeens;
            this.userKeepWatching = userKeepWatching;

            this.setUserLastSeen = setUserLastSeen;
            this.setUserSeeAfter = setUserSeeAfter;
            this.removeLastSeen = removeLastSeen;

            this.raiSsoUserLoginEnabled = raiSsoUserLoginEnabled;

            this.raiSsoChangePswd = raiSsoChangePswd;
            this.setSeek = setSeek;
            this.raiSsoRecoveryPswd = raiSsoRecoveryPswd;
            this.userSetFavouriteProgram = userSetFavouriteProgram;

            this.isTrialExpired = isTrialExpired;
            this.raiSsoResendActivaionMail = raiSsoResendActivaionMail;

            this.baseUrlImage = baseUrlImage;

            this.raiSsoDMP = raiSsoDMP;
            this.raiSsoBaseUrl = raiSsoBaseUrl;
            this.raiSsoRefreshToken = raiSsoRefreshToken;
            this.raiSsoRenewRefreshToken = raiSsoRenewRefreshToken;

            this.raiSsoCwiseActive = raiSsoCwiseActive;
            this.raiSsoCwiseGetRetrieveActive = raiSsoCwiseGetRetrieveActive;
            this.raiSsoCwiseGetSession = raiSsoCwiseGetSession;
            this.raiSsoCwisePostTrackProtected = raiSsoCwisePostTrackProtected;
            this.raiSsoCwiseVideoFactor = raiSsoCwiseVideoFactor;
            this.raiSsoCwiseGetRetrieve = raiSsoCwiseGetRetrieve;

            this.abRecom = abRecom;
            this.abRecomIds = abRecomIds;
            this.recomOutOfItaly = recomOutOfItaly ;
            this.raiSsoPrivacyCheck = raiSsoPrivacyCheck;
            this.raiSsoPersonalizazioneCheck = raiSsoPersonalizazioneCheck;
            this.raiSsoUserUA = raiSsoUserUA;
            this.editProfile = editProfile;
            this.raiSsoUserInfo = raiSsoUserInfo;

            this.retrieveHP = retrieveHP;
            this.retrieveHPpost = retrieveHPpost;

            this.atomaticSearch = atomaticSearch;
            this.atomaticSearchDetail = atomaticSearchDetail;
            this.atomaticGetMySearch = atomaticGetMySearch;
            this.atomaticDeleteMySearch = atomaticDeleteMySearch;

            this.thinkAnalyticsActive = thinkAnalyticsActive;
            this.thinkAnalyticsOutOfItaly = thinkAnalyticsOutOfItaly;
            this.taRecom = taRecom;
            this.taRecomIds = taRecomIds;
            this.taVideoFactor = taVideoFactor;
            this.taGetRetrieveActive = taGetRetrieveActive;
            this.taPostTrack = taPostTrack;
            this.taPostHPSeries = taPostHPSeries;
            this.taPostHPVOD = taPostHPVOD;
            this.taNextEpisode = taNextEpisode;
            this.taRelatedService = taRelatedService;
            this.taSeriesForYou = taSeriesForYou;
            this.taSocialFb = taSocialFb;
            this.taSocialTwitter = taSocialTwitter;
            this.taSocialWhatsapp = taSocialWhatsapp;
            this.taUseCaseSpalla = taUseCaseSpalla;
        }
        /**
         * All fields are final and set once in the constructor. The Boolean ones are wrapper types
         * and may hold null.
         */
        private final String gigyaApiKey;
        private final String gigyaDataServer;
        private final String dradeLixDomainApiKey;
        private final String dradeLixInit;
        private final String userFavoritePrograms;

        private final String wakeUps;
        private final String raiSsoCheckUser;
        private final String raiSsoUserLogin;
        private final String raiSsoUserRegistration;
        private final String raiSsoUserUpdate;
        private final String raiSsoChangePswd;
        private final String removeFavoritePrograms;
        private final String removeSeeAfter;
        private final String userSeeAfters;
        private final String userLastSeens;
        private final String userKeepWatching;
        private final String setUserLastSeen;
        private final String setUserSeeAfter;
        private final String removeLastSeen;
        private final boolean raiSsoUserLoginEnabled;
        private final String setSeek;
        private final String raiSsoRecoveryPswd;
        private final String userSetFavouriteProgram;
        private final String isTrialExpired;
        private final String raiSsoResendActivaionMail;
        private final String baseUrlImage;
        private final String raiSsoDMP;
        private final String raiSsoBaseUrl;
        private final String raiSsoRefreshToken;
        private final String raiSsoRenewRefreshToken;
        private final Boolean raiSsoCwiseActive;
        private final Boolean raiSsoCwiseGetRetrieveActive;
        private final String raiSsoCwiseGetSession;
        private final String raiSsoCwisePostTrackProtected;
        private final List<VideoFactorModel> raiSsoCwiseVideoFactor;
        private final String raiSsoCwiseGetRetrieve;
        private final ArrayList <String> abRecom;
        private final ArrayList<String> abRecomIds;
        private final Boolean recomOutOfItaly;
        private final String raiSsoPrivacyCheck;
        private final String raiSsoPersonalizazioneCheck;
        private final String raiSsoUserUA;
        private final String editProfile;
        private final String raiSsoUserInfo;
        private final String retrieveHP;
        private final String retrieveHPpost;
        private final String atomaticSearch;
        private final String atomaticSearchDetail;
        private final String atomaticGetMySearch;
        private final String atomaticDeleteMySearch;
        private final Boolean thinkAnalyticsActive;
        private final Boolean thinkAnalyticsOutOfItaly;
        private final ArrayList <String> taRecom;
        private final ArrayList<String> taRecomIds;
        private final List<VideoFactorModel> taVideoFactor;
        private final Boolean taGetRetrieveActive;
        private final String taPostTrack;
        private final String taPostHPSeries;
        private final String taPostHPVOD;
        private final String taNextEpisode;
        private final String taRelatedService;
        private final String taSeriesForYou;
        private final String taSocialFb;
        private final String taSocialTwitter;
        private final String taSocialWhatsapp;
        private final String taUseCaseSpalla;


        public String getEditProfile() {
            return editProfile;
        }

        /**
         * Fills "[raiSsoUid]" in the image URL template. A null raiSsoUid or a null template
         * throws NullPointerException, because String.replace rejects null.
         */
        public String getBaseUrlImage(String raiSsoUid) {
            return baseUrlImage.replace("[raiSsoUid]", raiSsoUid);
        }

        public String getRemoveLastSeen() {
            return removeLastSeen;
        }

        public String getRemoveSeeAfter() {
            return removeSeeAfter;
        }

        public String getRaiSsoUserRegistration() {
            return raiSsoUserRegistration;
        }

        public String getRaiSsoUserUpdate() {
            return raiSsoUserUpdate;
        }

        public String getGigyaApiKey() {
            return gigyaApiKey;
        }

        public String getGigyaDataServer() {
            return gigyaDataServer;
        }

        public String getDradeLixDomainApiKey() {
            return dradeLixDomainApiKey;
        }

        /**
         * Returns the stored value, null included.
         */
        public String getDradeLixInit() {
            return dradeLixInit == null
                    ? null
                    : dradeLixInit;
        }

        public String getUserFavoritePrograms(String id) {
            return userFavoritePrograms;
        }

        public String getUserSeeAfters(String id) {
            return userSeeAfters;
        }

        public String getWakeUps(String id) {
            return wakeUps;
        }

        /**
         * The plain getters from here on return their endpoint strings unchanged. No placeholder
         * substitution happens, so any tokens in them are left for the caller.
         */
        public String getRaiSsoCheckUser() {
            return raiSsoCheckUser;
        }

        public String getRaiSsoUserLogin() {
            return raiSsoUserLogin;
        }

        public String getRemoveFavoritePrograms() {
            return removeFavoritePrograms;
        }

        // This methods returns url for userLastSeens service
        public String getUserLastSeens() {
            return userLastSeens;
        }

        /**
         * Reads the setUserLastSeen template, not userLastSeens, and fills "[itemId]". With id
         * "abc", ".../[itemId]" becomes ".../abc". A null id throws NullPointerException.
         */
        public String getUserLastSeen(String id) {
            return setUserLastSeen.replace("[itemId]", id);
        }

        /**
         * Reads the setUserSeeAfter template and fills "[itemId]" the same way as getUserLastSeen.
         */
        public String getUserSeeAfter(String id) {
            return setUserSeeAfter.replace("[itemId]", id);
        }

        /**
         * Returns the login flag given to the constructor as raiSsoUserLoginEnabled.
         */
        public boolean isUserLoginEnabled() {
            return raiSsoUserLoginEnabled;
        }

        public String getSetSeek() {
            return setSeek;
        }

        public String getRaiSsoRecoveryPswd() { return raiSsoRecoveryPswd; }

        /**
         * Fills "[pageId]" rather than "[itemId]" in the set-favourite template. A null id throws
         * NullPointerException.
         */
        public String getUserSetFavouriteProgram(String id) {
            return userSetFavouriteProgram.replace("[pageId]", id);
        }

        public String getIsTrialExpired() { return isTrialExpired; }

        public String getRaiSsoChangePswd() { return raiSsoChangePswd; }

        public String getRaiSsoResendActivationMail() { return raiSsoResendActivaionMail; }

        public String getRaiSsoDMP(){ return raiSsoDMP;}

        public String getRaiSsoBaseUrl(){ return raiSsoBaseUrl;}

        public String getRaiSsoRefreshToken(){ return raiSsoRefreshToken;}

        public String getRaiSsoRenewRefreshToken(){ return raiSsoRenewRefreshToken;}

        /**
         * The Boolean getters return the wrapper as stored, so a caller that unboxes a null value
         * into a boolean gets NullPointerException.
         */
        public Boolean getRaiSsoCwiseActive(){ return raiSsoCwiseActive;}

        public Boolean getRaiSsoCwiseGetRetrieveActive(){ return raiSsoCwiseGetRetrieveActive;}

        public ArrayList <String> getAbRecom() { return abRecom; }

        public ArrayList<String> getAbRecomIds() { return abRecomIds; }

        public Boolean getRecomOutOfItaly() { return recomOutOfItaly; }

        public String getRaiSsoCwiseGetSession(){ return raiSsoCwiseGetSession;}

        public String getRaiSsoCwisePostTrackProtected(){ return raiSsoCwisePostTrackProtected;}

        /**
         * Both video-factor lists are returned by reference, as passed to the constructor.
         */
        public List<VideoFactorModel> getRaiSsoCwiseVideoFactor(){ return raiSsoCwiseVideoFactor;}

        public String getRaiSsoCwiseGetRetrieve(){ return raiSsoCwiseGetRetrieve;}

        public String getRaiSsoPrivacyCheck(){ return raiSsoPrivacyCheck;}

        public String getRaiSsoPersonalizazioneCheck(){ return raiSsoPersonalizazioneCheck;}

        public String getRaiSsoUserUA(){ return raiSsoUserUA;}

        public String getRaiSsoUserInfo(){ return raiSsoUserInfo;}

        public String getRetrieveHP(){ return retrieveHP;}

        public String getRetrieveHPpost(){ return retrieveHPpost;}

        public Boolean getThinkAnalyticsActive(){ return thinkAnalyticsActive;}

        public Boolean getThinkAnalyticsOutOfItaly(){ return thinkAnalyticsOutOfItaly;}

        public ArrayList <String> getTaRecom() { return taRecom; }

        public ArrayList<String> getTaRecomIds() { return taRecomIds; }

        public List<VideoFactorModel> getTaVideoFactor(){ return taVideoFactor;}

        public Boolean getTaGetRetrieveActive(){ return taGetRetrieveActive;}

        public String getTaPostTrack(){ return taPostTrack;}

        public String getTaPostHPSeries(){ return taPostHPSeries;}

        public String getTaPostHPVOD(){ return taPostHPVOD;}

        public String getTaNextEpisode(){ return taNextEpisode;}

        public String getTaRelatedService(){ return taRelatedService;}

        public String getTaSeriesForYou(){ return taSeriesForYou;}

        public String getTaSocialFb(){ return taSocialFb;}

        public String getTaSocialTwitter(){ return taSocialTwitter;}

        public String getTaSocialWhatsapp(){ return taSocialWhatsapp;}

        public String getTaUseCaseSpalla(){ return taUseCaseSpalla;}

        public String getAtomaticSearch(){ return atomaticSearch;}

        public String getAtomaticSearchDetail() { return atomaticSearchDetail;}

        public String getAtomaticGetMySearch() { return atomaticGetMySearch;}

        public String getAtomaticDeleteMySearch() { return atomaticDeleteMySearch;}

        public String getUserKeepWatching() {return userKeepWatching;}

    }

    /**
     * Geographic check settings: an active flag, a service URL, a message and a live-rights flag.
     * The fields are package-private finals, so code in the same package can read them directly as
     * well as through the getters.
     */
    public static final class GeoServices {
        public GeoServices(boolean active, String url, String message, boolean isEnabledLiveRights) {
            this.active = active;
            this.url = url;
            this.message = message;
            this.isEnabledLiveRights = isEnabledLiveRights;
        }
        final boolean active;
        final String url;
        final String message;
        final boolean isEnabledLiveRights;

        public boolean isActive() { return active; }

        public String getUrl() { return url; }

        public String getMessage() { return message; }

        public boolean isEnabledLiveRights() { return  isEnabledLiveRights; }
    }

    /**
     * IMA ad settings: an active flag, a grace time, URL templates and nested value holders for
     * size, network, ad unit, platform, VOD/live labels and the nadv map. Apart from the two URL
     * builders in ImaAdvertisingUrl, every nested class only stores and returns values.
     */
    public static final class ImaAdvertisingConfiguration {

        private final String allcues;
        /**
         * Stored as a Boolean wrapper but read through isActive(), which returns a primitive. A
         * null value therefore throws NullPointerException on unboxing when isActive() is called.
         */
        private final Boolean isActive;
        private final int liveDfpGraceTimeSs;
        private final ImaAdvertisingUrl advertisingUrl;
        private final ImaSize size;
        private final ImaNetwork network;
        private final ImaAdunit adunit;
        private final ImaNadv nadv;
        private final ImaPlat imaPlat;
        private final ImaVodLive imaVodLive;

        public ImaAdvertisingConfiguration(Boolean isActive,
                                           int liveDfpGraceTimeSs,
                                           ImaAdvertisingUrl advertisingUrl,
                                           ImaSize size,
                                           ImaNetwork network,
                                           String allcues,
                                           ImaAdunit adunit,
                                           ImaPlat imaPlat,
                                           ImaVodLive imaVodLive,
                                           ImaNadv nadv
        )
        {
            this.isActive = isActive;
            this.liveDfpGraceTimeSs = liveDfpGraceTimeSs;
            this.allcues = allcues;
            this.advertisingUrl = advertisingUrl;
            this.size = size;
            this.network = network;
            this.adunit = adunit;
            this.nadv = nadv;
            this.imaPlat = imaPlat;
            this.imaVodLive = imaVodLive;
        }

        public boolean isActive() { return isActive; }

        /**
         * Returns the int grace time passed to the constructor, unchanged.
         */
        public int getLiveDfpGraceTimeSs() { return liveDfpGraceTimeSs; }

        public ImaAdvertisingUrl getAdvertisingUrl() {
            return advertisingUrl;
        }

        public ImaSize getSize() {
            return size;
        }

        public ImaNetwork getNetwork() {
            return network;
        }

        public ImaAdunit getAdunit() { return adunit; }

        public ImaPlat getImaPlat() { return imaPlat; }

        public String getAllcues() { return allcues; }

        public ImaNadv getNadv() { return nadv; }

        public ImaVodLive getImaVodLive() { return imaVodLive; }

        /**
         * Holds the VOD and live ad request templates. The overloaded getters fill their
         * placeholders from the arguments.
         */
        public static final class ImaAdvertisingUrl {
            private final String vodUrl;
            private final String liveUrl;

            public ImaAdvertisingUrl(String vodUrl,
                                     String liveUrl)
            {
                this.vodUrl = vodUrl;
                this.liveUrl = liveUrl;
            }

            public String getVodUrl() {
                return vodUrl;
            }

            /**
             * Every argument is substituted with String.replace, so any null String argument
             * throws NullPointerException. Parameter order differs from placeholder order, so
             * positional mistakes compile silently. Only genere, tipologia and programma are
             * escaped: "=" becomes "%3D", "&" becomes "%26", "," becomes "%2C", space becomes "-",
             * and newlines are dropped. For example, "Film, Drama" becomes "Film%2C-Drama".
             * Durations are written as decimal integers. The ad unit placeholders are handled
             * last, depending on adunit_vod.
             */
            public String getVodUrl(
                    String network,
                    String size,
                    String adunit_plat,
                    String genere,
                    String tipologia,
                    String programma,
                    String adunit_vod,
                    String adunit_type,
                    String version,
                    String plat,
                    String vodLive,
                    String nadv,
                    int vod_duration_sec,
                    int vod_duration_min
            ) {
                String url = vodUrl
                        .replace("[size]", size)
                        .replace("[network]", network)
                        .replace("[adunit_type]", adunit_type)
                        .replace("[genere]", genere
                                .replace("=", "%3D")
                                .replace("&", "%26")
                                .replace(",", "%2C")
                                .replace(" ", "-")
                                .replace("\n", ""))
                        .replace("[tipologia]", tipologia
                                .replace("=", "%3D")
                                .replace("&", "%26")
                                .replace(",", "%2C")
                                .replace(" ", "-")
                                .replace("\n", ""))
                        .replace("[programma]", programma
                                .replace("=", "%3D")
                                .replace("&", "%26")
                                .replace(",", "%2C")
                                .replace(" ", "-")
                                .replace("\n", ""))
                        .replace("[vod_duration_sec]", "" + vod_duration_sec)
                        .replace("[vod_duration_min]", "" + vod_duration_min)
                        .replace("[ver]", version)
                        .replace("[plat]", plat)
                        .replace("[vod_live]", vodLive)
                        .replace("[nadv]", nadv);
                // Without a specific VOD ad unit, the platform unit gets the generic prefix and
                // "[adunit_vod]/" is removed together with its slash. Template
                // ".../[adunit_plat]/[adunit_vod]/x" with adunit_plat "app" becomes
                // ".../servz/genrc/app/x". A "[adunit_vod]" not followed by "/" would stay in the
                // URL.
                if (adunit_vod == null || adunit_vod.isEmpty())
                    return url.replace("[adunit_plat]", GENERICS_DFP_ADV + adunit_plat).replace("[adunit_vod]/","");
                // With a specific ad unit, both placeholders are filled directly: adunit_plat
                // "app" and adunit_vod "film" give ".../app/film/x".
                return url.replace("[adunit_plat]", adunit_plat).replace("[adunit_vod]", adunit_vod);
            }


            public String getLiveUrl() {
                return liveUrl;
            }

            /**
             * Builds the live ad URL like getVodUrl, but with no content or duration placeholders
             * and no escaping. size, network, adunit_type, version, plat and vodLive are inserted
             * raw, and each must be non-null.
             */
            public String getLiveUrl(
                    String network,
                    String size,
                    String adunit_plat,
                    String adunit_live,
                    String adunit_type,
                    String version,
                    String plat,
                    String vodLive
            ) {

                String url =  liveUrl
                        .replace("[size]", size)
                        .replace("[network]", network)
                        .replace("[adunit_type]", adunit_type)
                        .replace("[ver]", version)
                        .replace("[plat]", plat)
                        .replace("[vod_live]", vodLive);

                // The same fallback as the VOD builder: an empty or null adunit_live gives the
                // generic-prefixed platform unit, and "[adunit_live]/" is removed with its slash.
                if(adunit_live == null || adunit_live.isEmpty())
                    return url.replace("[adunit_plat]", GENERICS_DFP_ADV + adunit_plat).replace("[adunit_live]/","");
                return url.replace("[adunit_plat]", adunit_plat).replace("[adunit_live]", adunit_live);
            }

        }

        /**
         * Ad size strings for the different placements, stored and returned unchanged.
         */
        public static final class ImaSize {
            private final String mr;
            private final String mr_mr_spotInBox;
            private final String mr_mr_spotInBox_noVideoPlayer;
            private final String floorad_static;
            private final String floorad_static_noVideoPlayer;
            private final String video;
            public ImaSize(String mr, String mr_mr_spotInBox,
                           String mr_mr_spotInBox_noVideoPlayer, String floorad_static,
                           String floorad_static_noVideoPlayer, String video) {
                this.mr = mr;
                this.mr_mr_spotInBox = mr_mr_spotInBox;
                this.mr_mr_spotInBox_noVideoPlayer = mr_mr_spotInBox_noVideoPlayer;
                this.floorad_static = floorad_static;
                this.floorad_static_noVideoPlayer = floorad_static_noVideoPlayer;
                this.video = video;
            }

            public String getMr() {
                return mr;
            }

            public String getMr_mr_spotInBox() {
                return mr_mr_spotInBox;
            }

            public String getMr_mr_spotInBox_noVideoPlayer() { return mr_mr_spotInBox_noVideoPlayer; }

            public String getFloorad_static() {
                return floorad_static;
            }

            public String getFloorad_static_noVideoPlayer() {
                return floorad_static_noVideoPlayer;
            }

            public String getVideo() {
                return video;
            }
        }

        /**
         * Holds the two network identifiers. Choosing between dev and prod is left to the caller.
         */
        public static final class ImaNetwork {
            private final String dev;
            private final String prod;
            public ImaNetwork(String dev, String prod) {
                this.dev = dev;
                this.prod = prod;
            }

            public String getDev() {
                return dev;
            }

            public String getProd() {
                return prod;
            }
        }

        /**
         * The fields are not final, but no setters exist, so the values are fixed after
         * construction. The same holds for ImaPlat and ImaVodLive.
         */
        public static final class ImaAdunit {

            private String mobileApp;
            private String tvApp;

            public ImaAdunit (String mobileApp, String tvApp) {
                this.mobileApp = mobileApp;
                this.tvApp = tvApp;
            }

            public String getMobileApp() {
                return mobileApp;
            }

            public String getTvApp() {
                return tvApp;
            }

        }

        /**
         * Platform labels for smartphone and tablet, returned as stored.
         */
        public static final class ImaPlat {
            private String smartphone;
            private String tablet;

            public ImaPlat(String smartphone, String tablet) {
                this.smartphone = smartphone;
                this.tablet = tablet;
            }

            public String getSmartphone() {
                return smartphone;
            }

            public String getTablet() {
                return tablet;
            }
        }

        /**
         * The two values that can fill "[vod_live]" in the URL builders, returned as stored.
         */
        public static final class ImaVodLive {
            private String vod;
            private String live;

            public ImaVodLive(String vod, String live) {
                this.vod = vod;
                this.live = live;
            }

            public String getVod() {
                return vod;
            }

            public String getLive() {
                return live;
            }
        }

        /**
         * Wraps the nadv map. getNadvMap returns the same Map instance, so changes made through it
         * are visible to every holder.
         */
        public static final class ImaNadv {
            private Map<String, String> nadvMap;

            public ImaNadv(Map<String, String> nadvMap) {
                this.nadvMap = nadvMap;
            }

            public Map<String, String> getNadvMap() { return nadvMap; }
        }
    }

    /**
     * Settings for video ad requests and countdown messages, plus the cue-point resolver registry.
     * Unlike the other nested classes, its constructor queries the device advertising ID, and it
     * keeps a resolver map that grows through addMidrollResolver.
     */
    public static final class AdvertisingConfiguration {
        private final String videoAdUrl;
        private final String initAdUrl;
        private final String defaultLocationForVod;
        private final String defaultLocationForLive;
        private final String defaultFormatForVod;
        private final String defaultFormatForLive;
        private final String nativeAdUrl;
        /**
         * Maps a cue point to its resolver. The entry under the key "default" is the fallback used
         * by getAdResolver.
         */
        private final HashMap<String, AdResolver> adResolvers = new HashMap<>();
        /**
         * aid and aidLat are not final because they are assigned in several try and catch
         * branches. A final field assigned both in a try block and in its catch block does not
         * compile.
         */
        private String aid;
        private String aidLat;
        private final String zappingAdv;
        private final String mediapolisMidrollOutput;
        private final String mediapolisNumMidrollParams;
        private final int liveAdvGraceTime;
        private final String midrollCountdownMessage;
        private final String postrollCountdownMessage;
        private final String prerollCountdownMessage;
        private final boolean nativeTileEnabled;

        public boolean isNativeTileEnabled() {
            return nativeTileEnabled;
        }

        /**
         * Disabled configuration. Both ad URL templates are null, so getVideoAdUrl and
         * getInitAdUrl return null. The mediapolis values are empty strings rather than null, the
         * grace time is 0, all three countdowns use DEFAULT_ADV_MESSAGE, and native tiles are off.
         */
        public AdvertisingConfiguration() {
            videoAdUrl = null;
            initAdUrl = null;
            defaultLocationForVod = null;
            defaultLocationForLive = null;
            defaultFormatForVod = null;
            defaultFormatForLive = null;
            nativeAdUrl = null;
            aid = null;
            aidLat = null;
            zappingAdv = null;
            mediapolisMidrollOutput = "";
            mediapolisNumMidrollParams = "";
            liveAdvGraceTime = 0;
            midrollCountdownMessage = DEFAULT_ADV_MESSAGE;
            postrollCountdownMessage = DEFAULT_ADV_MESSAGE;
            prerollCountdownMessage = DEFAULT_ADV_MESSAGE;
            nativeTileEnabled = false;
        }

        /**
         * Stores the arguments, then resolves the advertising ID used for the "$google_aid$" and
         * "$google_aid_lat$" placeholders. The three countdown messages arrive in preroll,
         * postroll, midroll order, opposite to how they are declared.
         */
        public AdvertisingConfiguration(String videoAdUrl,
                                        String initAdUrl,
                                        String defaultLocationForVod,
                                        String defaultLocationForLive,
                                        String defaultFormatForVod,
                                        String defaultFormatForLive,
                                        String zappingAdv,
                                        String prerollCountdownMessage,
                                        String postrollCountdownMessage,
                                        String midrollCountdownMessage,
                                        int liveAdvGraceTime,
                                        String mediapolisMidrollOutput,
                                        String mediapolisNumMidrollParams,
                                        String nativeAdUrl,
                                        boolean nativeTileEnabled) {
            this.videoAdUrl = videoAdUrl;
            this.initAdUrl = initAdUrl;
            this.defaultLocationForVod = defaultLocationForVod;
            this.defaultLocationForLive = defaultLocationForLive;
            this.defaultFormatForVod = defaultFormatForVod;
            this.defaultFormatForLive = defaultFormatForLive;
            this.zappingAdv = zappingAdv;
            this.prerollCountdownMessage = prerollCountdownMessage;
            this.postrollCountdownMessage = postrollCountdownMessage;
            this.midrollCountdownMessage = midrollCountdownMessage;
            this.liveAdvGraceTime = liveAdvGraceTime;
            this.mediapolisMidrollOutput = mediapolisMidrollOutput;
            this.mediapolisNumMidrollParams = mediapolisNumMidrollParams;
            this.nativeAdUrl = nativeAdUrl;
            this.nativeTileEnabled = nativeTileEnabled;

            // AdvertisingIdClient.getAdvertisingIdInfo is a blocking Google Play services call
            // that throws if made on the main thread. Any exception, including that one, is logged
            // and replaced with the fallback values "error" and "false".
            try {
                if (SystemUtils.checkPlayServices()) {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.
                            getAdvertisingIdInfo(Application.getInstance());
                    aid = info.getId();
                    // The limit-ad-tracking flag is stored as the text "true" or "false", ready to
                    // be substituted into URLs.
                    aidLat = Boolean.toString(info.isLimitAdTrackingEnabled());
                } else {
                    // Without Google Play services, the same fallback values are used as when the
                    // lookup throws.
                    aid = "error";
                    aidLat = "false";
                }
            } catch (Exception e) {
                Logger.error(e);
                aid = "error";
                aidLat = "false";
            }
        }

        /**
         * A null template returns null before any other work. The category decides three things:
         * the default location when none is given, the format, and whether zappingAdv is appended
         * to the template. zappingAdv is appended before replacement, so placeholders inside it
         * are filled too. The duration is converted from minutes to seconds: 3 becomes "180".
         * "$versionId$" always becomes the literal "2.4.0". String.replace rejects null
         * replacements, so the chosen location, format, aid and aidLat must be non-null whenever
         * url is.
         */
        private String getVideoAdUrl(String url, MovieCategory category, String location, int durationMinutes) {
            if (url == null)
                return null;

            // Only a null or empty location falls back to a default. An explicit value is used as
            // given.
            if (TextUtils.isEmpty(location))
                location = category == MovieCategory.LIVE ? defaultLocationForLive : defaultLocationForVod;

            String format = category == MovieCategory.LIVE ? defaultFormatForLive : defaultFormatForVod;

            url = (category == MovieCategory.LIVE ? url + zappingAdv : url).replace("$_location_$",location).
                    replace("$versionId$", "2.4.0").
                    replace("$_duration_$", Integer.toString(durationMinutes * 60)).
                    replace("$_fmt_$", format).replace("$google_aid$",aid).
                    replace("$google_aid_lat$", aidLat);
            return url;

        }

        /**
         * Public entry point using the stored videoAdUrl template. It returns null when that
         * template is null, as with the no-argument constructor.
         */
        public String getVideoAdUrl(MovieCategory category, String location, int durationMinutes) {
            return getVideoAdUrl(videoAdUrl, category, location, durationMinutes);
        }

        /**
         * A null category is not LIVE, so the init URL takes the VOD default location and format,
         * gets no zappingAdv suffix, and has "$_duration_$" set to "0".
         */
        public String getInitAdUrl() {
            return getVideoAdUrl(initAdUrl, null, null, 0);
        }

        /**
         * The message is chosen by the item's runtime type. Preroll is checked first, then
         * Postroll, then Midroll, and any other item keeps DEFAULT_ADV_MESSAGE. time is in
         * milliseconds and is truncated to whole seconds: 4999 gives "4" and 999 gives "0". Every
         * "[seconds]" token is replaced. A null message from the constructor throws
         * NullPointerException here.
         */
        public String getAdvCountdownMessage(PlaylistItem playlistItem, long time) {
            String message = DEFAULT_ADV_MESSAGE;
            if (playlistItem instanceof Preroll) {
                message = prerollCountdownMessage;
            } else if (playlistItem instanceof Postroll) {
                message = postrollCountdownMessage;
            } else if (playlistItem instanceof Midroll) {
                message = midrollCountdownMessage;
            }

            int seconds = (int) (time / 1000);
            return message.replace("[seconds]", Integer.toString(seconds));
        }

        public String getZappingAdv() {
            return zappingAdv;
        }

        public int getLiveAdvGraceTimeInSeconds() {
            return liveAdvGraceTime;
        }

        /**
         * Both mediapolis values are returned as raw strings. The no-argument constructor sets
         * them to "" rather than null.
         */
        public String getMediapolisMidrollOutput() {
            return mediapolisMidrollOutput;
        }

        public String getMediapolisNumMidrollParams() {
            return mediapolisNumMidrollParams;
        }
        public String getNativeAdUrl(){
            return nativeAdUrl;
        }

        /**
         * HashMap.put replaces any resolver already registered for the same cue point. Registering
         * under "default" sets the fallback that getAdResolver uses for unknown cue points.
         */
        public void addMidrollResolver(String cuePoint, AdResolver resolver){
            adResolvers.put(cuePoint,resolver);
        }

        @Nullable
        public AdResolver getAdResolver(String cuePoint){
            AdResolver res = adResolvers.get(cuePoint);
            return res == null ? adResolvers.get("default") : res;
        }
    }

}
