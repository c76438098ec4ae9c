/*
 * Holds the string constants shared by the analytics tracking code: request parameter keys, player
 * event names, ad-break and stream-type labels, config event names, and base URLs. CaldalinUtils
 * reads SP_KEY_CALDALIN_DEVICE_ID to keep the device id and the three BASE_URL values to strip
 * hosts from links. The other values are plain literals with no behaviour of their own.
 */
package it.evrinex.analytics.caldalin

const val ENVIRONMENT = "dradelix-demo"
const val ENVIRONMENT_DEMO = "-demo"
/**
 * Preferences key under which getDeviceId stores the generated 42-character id, so the same id is
 * returned across restarts.
 */
const val SP_KEY_CALDALIN_DEVICE_ID = "caldalin_device_id"

//General
const val CALDALIN_TEST = "CALDALIN_TEST"
const val CALDALIN_MEDIA_MUTED = "mut"
const val CALDALIN_MEDIA_VOLUME = "vol"
const val CALDALIN_MEDIA_VIEW_URL = "st"
const val CALDALIN_MEDIA_CODE_ARGS = "wt_mc"
/**
 * The leading slash lets these paths be appended straight to a directory path.
 */
const val CALDALIN_FAVOURITE = "/favourite.json"
const val CALDALIN_LASTWATCHED = "/lastwatched.json"

// DRADELIX
const val CALDALIN_APP = "app"
const val CALDALIN_CT = "ct"
const val CALDALIN_DRADELIX = "dradelix"
const val CALDALIN_ACTION = "ck1"
const val CALDALIN_SESSION = "ck2"
const val CALDALIN_LINK = "ck3"
const val CALDALIN_HOME_PAGE_URL = "app://www.videoportal.example"

// TYPE
const val CALDALIN_TYPE_PAGE = "page"

// Pagine
const val CALDALIN_POSTROLL = "postroll"
const val CALDALIN_MIDROLL = "midroll"
const val CALDALIN_PREROLL = "preroll"

// EVENT
const val CALDALIN_EVENT_INIT = "init"
const val CALDALIN_EVENT_MOBILE = "mobile"
const val CALDALIN_EVENT_TV = "smarttv"
const val CALDALIN_EVENT_APPTV = "apptv"
const val CALDALIN_EVENT_POS = "pos"
const val CALDALIN_EVENT_PLAY_300 = "play300"
const val CALDALIN_EVENT_PLAY = "play"
const val CALDALIN_EVENT_SEEK = "seek"
const val CALDALIN_EVENT_STOP = "stop"
const val CALDALIN_EVENT_PAUSE = "pause"
const val CALDALIN_EVENT_EOF = "eof"
const val CALDALIN_EVENT_UPTIME = "uptime"
const val CALDALIN_EVENT_AD = "spot "
const val CALDALIN_EVENT_ERROR = "error"
const val CALDALIN_EVENT_CHANGE_LIVE_PROGRAM = "[titolo programma] - live"
/**
 * Same text as the placeholder inside CALDALIN_EVENT_CHANGE_LIVE_PROGRAM; keep both identical.
 */
const val CALDALIN_EVENT_CHANGE_LIVE_PROGRAM_PARAM = "[titolo programma]"
const val CALDALIN_EVENT_START_CONTENT = "start content"

const val CALDALIN_STREAM_LIVE = "live"
const val CALDALIN_STREAM_VOD = "vod"

const val CALDALIN_AGGREGATE_PAGE = "aggregato"

// Parameters
const val CALDALIN_FIREBASE_INIT = "caldalin_init_event"
const val CALDALIN_FIREBASE_INIT_VOD = "caldalin_init_event_vod"
const val CALDALIN_FIREBASE_INIT_LIVE = "caldalin_init_event_live"
const val CALDALIN_FIREBASE_INIT_SCARTO = "caldalin_init_scarto"

const val CALDALIN_MI_SPACE = " - "

const val CALDALIN_KEY_PLAYER_EVENT = "mk"
const val CALDALIN_PAGE_URL = "pu"
const val CALDALIN_KEY_CP1 = "cp1"
const val CALDALIN_KEY_CP2 = "cp2"
const val CALDALIN_KEY_CP3 = "cp3"
const val CALDALIN_KEY_CP7 = "cp7"
const val CALDALIN_KEY_MI = "mi"
const val CALDALIN_KEY_MEDIA_POS = "mt1"
const val CALDALIN_KEY_MEDIA_LENGTH = "mt2"

/**
 * removeBaseUrl strips these three values in this order, wherever they occur in the string, not
 * only at its start.
 */
const val BASE_URL_DEV_SLASHED = "https://demo.videoportal.example/"
const val BASE_URL_TO_REPLACE_SLASHED = "https://www.videoportal.example/"
const val BASE_URL_DEV_2_SLASHED = "demo.videoportal.example/"
