/*
 * Collects the app's shared string literals and two small enums: an app-version key, share text,
 * ad-position labels, crash-report key names, layout, user-service and content type values, token
 * key names, and tag names and date patterns for audience-measurement reporting. No member
 * computes anything; each value matters only through the code that compares or sends it, so
 * editing one changes what that code matches or transmits. Several groups repeat the same strings
 * under different names, and those copies must stay equal when one of them changes.
 */
package it.evrinex.playrai.util;

public class Constant {

    public final static String HEADER_APP_VERSION = "APP_VERSION";
    /**
     * The prefix ends with two line breaks, so any text appended to it starts after a blank line,
     * on the third line of the message.
     */
    public final static String SHARE_WITH_WHATSUP = "Sto guardando:\n\n";

    /**
     * Lowercase and unhyphenated, unlike the hyphenated COMSCORE_PREROLL-style labels further
     * down, so code that maps between the two spellings must pick the right set.
     */
    public static final String ADV_TYPE_PRE = "preroll";
    public static final String ADV_TYPE_MID = "midroll";
    public static final String ADV_TYPE_POST = "postroll";

    public static final String ACTION_TEXT_PLAIN = "text/plain";
    public static final String WHATSUP_PACKAGE = "com.whatsapp";
    /**
     * Starts with a dot, so it reads as a suffix to be joined onto another name rather than a
     * complete value on its own.
     */
    public static final String FILE_PROVIDER = ".fileProvider";

    //crashlytics key string
    public static final String CRASHLYTICS_KEY_CONNECTION_TYPE = "connection_TYPE";
    public static final String CRASHLYTICS_KEY_CONNECTION_SUBTYPE = "connection_SUBTYPE";

    //player
    public static final String CRASHLYTICS_KEY_PLAYER_STATE = "player_STATE";
    public static final String CRASHLYTICS_KEY_PLAYER_POSITION = "player_POSITION";
    public static final String CRASHLYTICS_KEY_PLAYER_DURATION = "player_DURATION";

    //movie item
    public static final String CRASHLYTICS_KEY_MOVIE_ITEM_TITLE = "movie_item_TITLE";
    public static final String CRASHLYTICS_KEY_MOVIE_ITEM_SUBTITLE = "movie_item_SUBTITLE";
    public static final String CRASHLYTICS_KEY_MOVIE_ITEM_ID = "movie_item_ID";
    public static final String CRASHLYTICS_KEY_MOVIE_ITEM_URL = "movie_item_URL";

    public static final String CRASHLYTICS_KEY_CONTENT_TYPE = "content_TYPE";

    public static final String CRASHLYTICS_KEY_MSG_SHOWN = "msg_shown";

    public static final String INFO_FASCIA_DIALOG = "InfoFasciaDialog";

    //layout type
    public static final String LAYOUT_TYPE_MULTI = "multi";
    public static final String LAYOUT_TYPE_SINGLE = "single";

    //layout key
    public static final String LAYOUT_OK_BUTTON = "OK";

    //elastic search value
    public static final String ELASTIC_SEARCH_VIEWMODE_VIDEO = "video";
    public static final String ASSISTANCE_URL_VALUE = "assistance_url";

    //testing
    public static final String WHATSUP_TEST = "WHATSUP";
    public static final String TEST_LOREM_IPSUM = "Lorem ipsum dolor sit amet, consectetur adipisici elit, sed eiusmod tempor incidunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation" +
            " ullamco laboris nisi ut aliquid ex ea commodi consequat. Quis aute iure reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. " +
            "Excepteur sint obcaecat cupiditat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.";

    /**
     * Unlike the other constants these two are not final: any code may reassign them, and every
     * later reader sees the new text.
     */
    public static String RAITV_MEDIA_VIDEO_ITEM = "RaiTv Media Video Item";
    public static String PLR_PROGRAMMA_PAGE = "PLR programma Page";

    public static final String KEY_TVSHOW = "tvShow";
    public static final String KEY_TRACKID = "trackID";

    //user service type
    public static final String USERSERVICES_FAVOURITE_TYPE = "favourite";
    public static final String USERSERVICES_SEEAFTER_TYPE = "seeafter";
    public static final String USERSERVICES_LASTSEEN_TYPE = "lastseen";

    //user service subtype
    public static final String USER_SERVICE_SUBTYPE_FAVOURITE = "favourite";
    public static final String USER_SERVICE_SUBTYPE_LASTSEEN = "lastseen";
    public static final String USER_SERVICE_SUBTYPE_SEEAFTER = "seeafter";

    public static final String IS_FROM_PRESENTAZIONE = "presentazione";

    /*
    ContentWISE
     */
    public enum CWISE_VERB {
        play,
        social_sharing,
        bookmark,
        favourite,
        offline
    }

    /**
     * Same rule as CWISE_VERB: each name() equals a ContentWiseUtils string, here add, update,
     * delete, list and execute.
     */
    public enum CWISE_TYPE {
        add,
        update,
        delete,
        list,
        execute
    }

    /**
     * Same string as RECOMMENDATION_USER_SERVICES_TYPE below, and RECOMMENDATION_VIDEO_TYPE
     * repeats ELASTIC_SEARCH_VIEWMODE_VIDEO, so each pair must stay equal if either is edited.
     */
    public final static String TYPE_USERSERVICES = "userservices";
    public final static String TYPE_CONTENT = "content";
    public final static String TYPE_RECOMMENDATION = "recommendation";
    /**
     * Lowercase, hyphenated token key names; nothing here normalizes case, so code matching them
     * gets exactly these spellings.
     */
    public final static String REFRESH_TOKEN_KEY = "refresh-token";
    public final static String X_AUTH_TOKEN_KEY = "x-auth-token";
    public final static String RECOMMENDATION_USER_SERVICES_TYPE = "userservices";
    public final static String RECOMMENDATION_VIDEO_TYPE = "video";
    public final static String RECOMMENDATION_SERIES_TYPE = "series";


    /** Constants for COMSCORE **/
    public static final String TAG_TYPE = "type";

    //comscore notplay url tag
    public static final String COMSCORE_STREAM_LIVE = "ns_st_li";
    public static final String COMSCORE_CHANNEL_ID = "ns_st_stc";
    public static final String COMSCORE_CONTENT_DISTRIBUTION_MODEL = "ns_st_cdm";
    public static final String COMSCORE_DIGITAL_AIRDATE = "ns_st_ddt";
    public static final String COMSCORE_PROGRAM_TITLE = "ns_st_pr";
    public static final String COMSCORE_PROGRAM_ID = "ns_st_tpr";
    public static final String COMSCORE_EPISODE_TITLE = "ns_st_ep";
    public static final String COMSCORE_EPISODE_ID = "ns_st_tep";
    public static final String COMSCORE_SEASON_NUMBER = "ns_st_sn";
    public static final String COMSCORE_EPISODE_NUMBER = "ns_st_en";
    public static final String COMSCORE_ADVERTISEMENT_FLAG = "ns_st_ad";
    public static final String COMSCORE_COMPLETE_EPISODE_FLAG = "ns_st_ce";
    public static final String COMSCORE_CLIP_LENGTH = "ns_st_cl";
    public static final String COMSCORE_CONTENT_MEDIA_TYPE = "ns_st_cmt";
    public static final String COMSCORE_CONTENT_GENRE = "ns_st_ge";
    public static final String COMSCORE_CLASSIFICATION_TYPE = "ns_st_ct";
    public static final String COMSCORE_TIME_INITIAL_BROADCAST = "ns_st_tm";
    public static final String COMSCORE_TOTAL_SEGMENTS = "ns_st_tp";
    public static final String COMSCORE_SEGMENT_NUMBER = "ns_st_pn";
    public static final String COMSCORE_CONTENT_ID = "ns_st_ci";
    public static final String COMSCORE_ASSET_URL = "ns_st_cu";
    public static final String COMSCORE_ON_DEMAND_TYPE = "oce_odt";
    public static final String COMSCORE_BROADCAST_PLATFORM = "oce_bpf";
    public static final String COMSCORE_AD_LOAD_FLAG = "ns_st_ia";
    /**
     * Date-format patterns: the first gives a four-digit year, two-digit month and day joined by
     * hyphens, and HH is the 0-23 hour, so a quarter past two in the afternoon prints as 14:15.
     */
    public static final String COMSCORE_DATE_PATTERN = "yyyy-MM-dd";
    public static final String COMSCORE_TIME_PATTERN = "HH:mm";
    public static final String COMSCORE_PUBLISHER_BRAND_NAME = "ns_st_pu";
    public static final String COMSCORE_STATION_TITLE = "ns_st_st";
    public static final String COMSCORE_TV_AIRDATE  = "ns_st_tdt";
    public static final String COMSCORE_NS_ST_TY  = "ns_st_ty";
    public static final String COMSCORE_NS_ST_DTT  = "ns_st_dtt";
    public static final String COMSCORE_ADV_ID  = "ns_st_ami";
    public static final String COMSCORE_TMS_GRACENOTE_ID  = "ns_st_ti";
    /**
     * Hyphenated ad-position labels, distinct from the unhyphenated ADV_TYPE values at the top of
     * the class.
     */
    public static final String COMSCORE_MIDROLL  = "mid-roll";
    public static final String COMSCORE_PREROLL  = "pre-roll";
    public static final String COMSCORE_POSTROLL  = "post-roll";

    //comscore custom
    public static final String COMSCORE_OFFSET_PARAM  = "fp_offset";
    public static final String COMSCORE_UCFR  = "cs_ucfr";
    public static final String COMSCORE_C3  = "c3";
    public static final String COMSCORE_C4  = "c4";
    public static final String COMSCORE_C4_VOD  = "catalogo_vod";
    public static final String COMSCORE_C4_DIRETTE  = "dirette";
    public static final String COMSCORE_C6  = "c6";
    public static final String COMSCORE_C7  = "c7";
    public static final String COMSCORE_C8  = "c8";
    public static final String COMSCORE_C9  = "c9";
    public static final String COMSCORE_MEASUREMENT_PROJECT  = "cs_proid";



    public static final String COMSCORE_NULL = "*null";


    //constant for nielsen
    public static final String NIELSEN_DEFAULT_LIVE_LENGTH = "86400";
    /**
     * Each prefix ends with a hyphen so a suffix can be appended directly, e.g. NIELNSEN_AD_PRE +
     * "1" gives "AD-PRE-1".
     */
    public static final String NIELNSEN_AD_PRE = "AD-PRE-";
    public static final String NIELNSEN_AD_MID = "AD-MID-";
    public static final String NIELNSEN_AD_POS = "AD-POS-";


    //comscore static string
    public static final String AUDITEL_DEFAULT_CHANNEL_DRADELIX = "DradeLix";
    public static final String COMSCRE_AUDIENCE_MEASUREMENT_PRJ = "kwp-it";

    //NIELSEN date pattern
    public static final String NIELSEN_DATE_PATTERN = "yyyyMMdd HH:mm:ss";

    public static final String EUM_APP_KEY = "YOUR_EUM_APP_KEY";

    public static final String CONNECTION_FAILURE = "CONNECTION_FAILURE: CONNECTION_FAILURE";
}
