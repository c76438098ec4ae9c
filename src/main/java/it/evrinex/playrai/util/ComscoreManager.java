/*
 * Reports video playback to comScore streaming analytics. init registers the publisher credentials
 * and starts the SDK, and initStreamingAnalytics opens a playback session. The send methods turn
 * player state changes into notifyPlay, notifyPause, notifySeekStart, notifyEnd and skip-ad calls.
 * Before each play, setLabels builds a label map for the current ad, on-demand episode, channel or
 * live item, then either replaces the session asset or updates the labels of the current one. All
 * state is static: lastEventSent drops repeated events, and contentLength, taken from the last
 * labelled episode, stops position reports at or past the end.
 */
package it.evrinex.playrai.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.comscore.streaming.StreamingAnalytics;

import it.evrinex.R;
import it.evrinex.advertising.Midroll;
import it.evrinex.advertising.Postroll;
import it.evrinex.advertising.Preroll;
import it.evrinex.media.model.PlaylistItem;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.PlayRaiMovieItem;
import it.evrinex.playrai.model.availability.Availabilities;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.tvshow.Episode;
import it.evrinex.playrai.palimpsest.Live;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ComscoreManager {
    private static PublisherConfiguration publisherConfiguration;
    private static StreamingAnalytics streamingAnalytics;

    /**
     * Last notification issued, one of the four constants below. It starts empty so the first play
     * gets through, and each send method checks it to drop repeats, so a second play in a row is
     * ignored until a pause, seek or end has been recorded.
     */
    private static String lastEventSent = "";
    /**
     * Episode length in milliseconds. It is written only when a non-ad Episode is labelled and is
     * never cleared, so channel and live items keep the previous episode's value. Zero turns off
     * the past-the-end checks in the pause and DFP play paths.
     */
    private static long contentLength = 0;
    private static final String PLAY = "play";
    private static final String PAUSE = "pause";
    private static final String SEEK = "seek";
    private static final String END = "end";
    /**
     * Values written to ns_st_li; the live-resume check in setLabels compares against the literal
     * "1".
     */
    private static final String LIVE = "1";
    private static final String VOD = "0";
    private static PlayRaiMovieItem episode;
    private static PlaylistItem playlistItem;


    /**
     * Publisher id and secret come from string resources, and the configuration is registered as a
     * client before Analytics.start is called.
     */
    public static void init(Context mContext) {
        publisherConfiguration = ((PublisherConfiguration.Builder) new PublisherConfiguration.Builder().publisherId(mContext.getString(R.string.comscore_publisher_id)).
                publisherSecret(mContext.getString(R.string.comscore_secret)).httpRedirectCachingEnabled(false)).build();
        Analytics.getConfiguration().addClient(publisherConfiguration);
        Analytics.start(mContext);
    }

    /**
     * Opens a new playback session on the shared instance, creating that instance if needed.
     * setLabels and the midroll checks read streamingAnalytics directly, so this or
     * getStreamingAnalytics must run before them.
     */
    public static void initStreamingAnalytics() {
        getStreamingAnalytics().createPlaybackSession();
        Log.e("[COMSCORE]", "create playback session");

    }

    /**
     * Lazily creates the single shared instance; every notify call goes through here.
     */
    public static StreamingAnalytics getStreamingAnalytics() {
        if (streamingAnalytics == null) {
            streamingAnalytics = new StreamingAnalytics();
        }
        return streamingAnalytics;
    }

    /**
     * Runs init only on first use, so the Context is read only when no configuration exists yet.
     */
    public static PublisherConfiguration getPublisherConfiguration(Context mContext) {
        if (publisherConfiguration == null) {
            init(mContext);
        }
        return publisherConfiguration;
    }

    /**
     * Builds the comScore label map for the item about to play and attaches it to the current
     * playback session. episode must be non-null because its start time is read first. A non-null
     * playlistItem is what marks the item as an ad, whatever its class. Item-specific labels
     * depend on whether episode is an Episode, a Channel or a Live; any other type gets only the
     * common labels.
     */
    private static void setLabels(String filterItem, String eventLabel, PlaylistItem playlistItem, PlayRaiMovieItem episode, int playlistSize, int currentIndex, boolean isResumePlayback) {
        HashMap labels = new HashMap();
        boolean adv = false;
        if (playlistItem != null) adv = true;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // Null when the item has no start time; normalizeMap later turns it into *null.
        String startTime = episode.getStart() != null ? sdf.format(episode.getStart()) : null;
        labels.put("c3", "dradelix");
        labels.put("c4", filterItem);
        labels.put("c6", "*null");
        labels.put("c9", "*null");
        labels.put("ns_st_ct", eventLabel);
        labels.put("ns_st_ci", episode.getId());
        labels.put("ns_st_tep", episode.getId());
        labels.put("ns_st_ep", episode.getTitle());
        labels.put("ns_st_tpr", episode.getIsPartOfId());
        labels.put("ns_st_pu", "dradelix");
        labels.put("ns_st_tm", startTime);
        labels.put("ns_st_tp", String.valueOf(playlistSize));
        labels.put("ns_st_pn", String.valueOf(currentIndex));
        labels.put("ns_st_ti", "*null");
        labels.put("fp_offset", "*null");
        labels.put("cs_proid", "kwp-it");
        labels.put("oce_bpf", "DradeLix Android");
        labels.put("ns_st_ami", "*null");
        labels.put("ns_st_ia", "0");
        labels.put("ns_st_cu", episode.getVideoUrl());
        // cs_ucfr is 1 only for a logged-in user who accepted personalisation, and 0 otherwise.
        if (Application.getUserController().isLoggedIn()) {
            if (Application.getUserController().getUserInformation().isPersonalizzazioneAccepted())
                labels.put("cs_ucfr", "1");
            else
                labels.put("cs_ucfr", "0");
        } else
            labels.put("cs_ucfr", "0");
        labels.put("ns_st_ty", "*null");
        // Items with a start time get mode "to" and that HH:mm time, e.g. 21:30; items without one
        // get "eo" and *null.
        if (episode.getStart() != null) {
            labels.put("ns_st_cdm", "to");
            labels.put("ns_st_dtt", sdf.format(episode.getStart()));
        } else {
            labels.put("ns_st_cdm", "eo");
            labels.put("ns_st_dtt", "*null");
        }
        // Ad length and type come from the concrete ad class; a non-null playlistItem of any other
        // class gets neither label here.
        if (adv) {
            if (playlistItem instanceof Preroll) {
                labels.put("ns_st_cl", String.valueOf(((Preroll) playlistItem).getDuration()));
                labels.put("ns_st_ad", "pre-roll");
            } else if (playlistItem instanceof Midroll) {
                labels.put("ns_st_cl", String.valueOf(((Midroll) playlistItem).getDuration()));
                labels.put("ns_st_ad", "mid-roll");
            } else if (playlistItem instanceof Postroll) {
                labels.put("ns_st_cl", String.valueOf(((Postroll) playlistItem).getDuration()));
                labels.put("ns_st_ad", "post-roll");
            }
        } else {
            labels.put("ns_st_ad", "*null");
        }
        if (episode instanceof Episode) {
            Episode ep = (Episode) episode;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String startDate = "*null";
            String endDate = "*null";
            try {
                // Start of the first availability period, in epoch milliseconds. Any failure, such
                // as no availability, another availability type or no periods, leaves *null.
                startDate = formatter.format(new Date(((Availabilities) episode.getAvailability()).periods.get(0).start));
            } catch (Exception ex) {
            }
            try {
                // If formatting fails, e.g. on a null start, the date comes from
                // DateUtils.getDefaultDateByPattern with the same pattern.
                endDate = formatter.format(episode.getStart());
            } catch (Exception ex) {
                endDate = DateUtils.getDefaultDateByPattern("yyyy-MM-dd");
            }
            labels.put("c7", ep.getPathID());
            labels.put("c8", ep.getIsPartOfName() + " - " + ep.getTitle() + " - video - " + "dradelix");
            labels.put("ns_st_ge", ep.getGender());
            labels.put("ns_st_pr", ep.getIsPartOfName());
            labels.put("ns_st_st", ep.getChannelName());
            // Ads keep the ad length set above. For content the length is seconds times 1000, e.g.
            // 1500 s gives 1500000, and it is remembered in contentLength for the past-the-end
            // checks.
            if (!adv) {
                labels.put("ns_st_cl", String.valueOf(getMillisecFromSeconds(ep.getDurationSec())));
                contentLength = getMillisecFromSeconds(ep.getDurationSec());
            }
            labels.put("ns_st_sn", ep.getSeason());
            labels.put("ns_st_en", ep.getEpisode());
            // Spaces become underscores before the lookup, e.g. "My Channel" is looked up as
            // "My_Channel". A null name is looked up as "DradeLix".
            labels.put("ns_st_stc", getAuditeChannelId(ep.getChannel().getName() != null ? ep.getChannel().getName().trim().replace(" ", "_") : "DradeLix"));
            // ns_st_ce is set only when forma is present: 1 for integrale in any letter case,
            // otherwise 0. When forma is empty the key is left out.
            if (!TextUtils.isEmpty(ep.getForma()))
                labels.put("ns_st_ce", ep.getForma().equalsIgnoreCase("integrale") ? "1" : "0");
            labels.put("ns_st_ddt", startDate);
            labels.put("ns_st_tdt", endDate);
            labels.put("ns_st_li", VOD);
            labels.put("oce_odt", "VOD");
            if (ep.getForma() != null && ep.getForma().equalsIgnoreCase("integrale"))
                labels.put("ns_st_cmt", "fc");
            else
                labels.put("ns_st_cmt", "*null");
        } else if (episode instanceof Channel) {
            Channel ch = (Channel) episode;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // ns_st_ddt and ns_st_tdt both get the channel's start date; a date that formats as
            // 1970-01-01 is treated as unset and sent as *null.
            String startDate = formatter.format(new Date(((Channel) episode).getStartLong()));
            if (startDate != null && startDate.equals("1970-01-01"))
                startDate = "*null";
            labels.put("ns_st_ddt", startDate);
            labels.put("ns_st_tdt", startDate);
            labels.put("c8", ch.getName() + " - " + ch.getTitle() + " - video - " + "dradelix");
            labels.put("ns_st_ge", ch.getMovieCategory().name());
            labels.put("ns_st_pr", ch.getLiveName());
            labels.put("ns_st_st", ch.getName());
            if (!adv)
                labels.put("ns_st_cl", "0");
            labels.put("ns_st_sn", "*null");
            labels.put("ns_st_en", "*null");
            labels.put("ns_st_stc", getAuditeChannelId(ch.getName() != null ? ch.getName().trim().replace(" ", "_") : "DradeLix"));
            labels.put("ns_st_ce", "*null");
            labels.put("ns_st_li", LIVE);
            labels.put("oce_odt", "*null");
            labels.put("ns_st_cmt", "*null");
        } else if (episode instanceof Live) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String startDate = formatter.format(new Date(((Live) episode).getCurrent().getStart()));
            if (startDate != null && startDate.equals("1970-01-01"))
                startDate = "*null";
            labels.put("ns_st_ddt", startDate);
            labels.put("ns_st_tdt", startDate);
            // For live items the title fills both halves of c8.
            labels.put("c8", ((Live) episode).getTitle() + " - " + ((Live) episode).getTitle() + " - video - " + "dradelix");
            labels.put("ns_st_ge", ((Live) episode).getMovieCategory().name());
            labels.put("ns_st_pr", ((Live) episode).getTitle());
            labels.put("ns_st_st", ((Live) episode).getChannel().getName());
            if (!adv)
                labels.put("ns_st_cl", "0");
            labels.put("ns_st_sn", "*null");
            labels.put("ns_st_en", "*null");
            labels.put("ns_st_stc", getAuditeChannelId(((Live) episode).getChannel().getName() != null ? ((Live) episode).getChannel().getName().trim().replace(" ", "_") : "DradeLix"));
            labels.put("ns_st_ce", "*null");
            labels.put("ns_st_li", LIVE);
            labels.put("oce_odt", "*null");
            labels.put("ns_st_cmt", "*null");
        } else {
            labels.put("ns_st_cmt", "*null");
        }
        // normalizeMap edits labels in place and returns the same map.
        HashMap<String, String> hm = normalizeMap(labels);
        // true replaces the session asset with a new one; false keeps the current asset and only
        // swaps its labels.
        boolean updateAsset = true;

        // keep the current asset when the same ad, the same program or the same resumed live channel is played again
        if (adv) {
            // Ads keep the asset only when the current asset is an ad of the same type and length.
            // For example, if the current asset is a pre-roll with ns_st_cl 15 and another
            // pre-roll of length 15 arrives, the asset is kept; a mid-roll, or a pre-roll of
            // length 20, gets a new asset.
            if (streamingAnalytics.getPlaybackSession().getAsset().getLabels().containsKey("ns_st_ad") &&
                    hm.containsKey("ns_st_ad") &&
                    !((String) streamingAnalytics.getPlaybackSession().getAsset().getLabels().get("ns_st_ad")).equalsIgnoreCase("*null") &&
                    ((String) streamingAnalytics.getPlaybackSession().getAsset().getLabels().get("ns_st_ad")).equalsIgnoreCase(hm.get("ns_st_ad")) &&
                    streamingAnalytics.getPlaybackSession().getAsset().getLabels().containsKey("ns_st_cl") &&
                    hm.containsKey("ns_st_cl") &&
                    ((String) streamingAnalytics.getPlaybackSession().getAsset().getLabels().get("ns_st_cl")).equalsIgnoreCase(hm.get("ns_st_cl"))) {
                updateAsset = false;
            }
        } else {
            // Content keeps the asset only when the current asset is not an ad (no ns_st_ad, or
            // *null) and its ns_st_pr matches ignoring case. Two labellings in a row of the same
            // programme name therefore share one asset.
            if ((!streamingAnalytics.getPlaybackSession().getAsset().getLabels().containsKey("ns_st_ad") ||
                    ((String) streamingAnalytics.getPlaybackSession().getAsset().getLabels().get("ns_st_ad")).equalsIgnoreCase("*null")) &&
                    streamingAnalytics.getPlaybackSession().getAsset().getLabels().containsKey("ns_st_pr") &&
                    hm.containsKey("ns_st_pr") &&
                    ((String) streamingAnalytics.getPlaybackSession().getAsset().getLabels().get("ns_st_pr")).equalsIgnoreCase(hm.get("ns_st_pr"))) {
                updateAsset = false;
            }
        }


        // A live item resumed right after a pause keeps the asset when the current asset is also
        // live and has the same ns_st_stc channel id. isResumePlayback alone is not enough: the
        // last event must have been a pause.
        if (updateAsset && isResumePlayback && lastEventSent.equalsIgnoreCase(PAUSE) && "1".equalsIgnoreCase(hm.get("ns_st_li")) &&
                streamingAnalytics.getPlaybackSession().getAsset().getLabels().containsKey("ns_st_li") &&
                hm.containsKey("ns_st_li") &&
                ((String) streamingAnalytics.getPlaybackSession().getAsset().getLabels().get("ns_st_li")).equalsIgnoreCase(hm.get("ns_st_li")) &&
                streamingAnalytics.getPlaybackSession().getAsset().getLabels().containsKey("ns_st_stc") &&
                hm.containsKey("ns_st_stc") &&
                ((String) streamingAnalytics.getPlaybackSession().getAsset().getLabels().get("ns_st_stc")).equalsIgnoreCase(hm.get("ns_st_stc"))) {
            updateAsset = false;
        }
        if (updateAsset)
            streamingAnalytics.getPlaybackSession().setAsset(hm);
        else
            streamingAnalytics.getPlaybackSession().getAsset().setLabels(hm);
    }

    /**
     * Notifies play for an ad (adv is preroll, midroll or postroll), for live content or for
     * on-demand content, after setting the asset labels. Repeated plays are ignored while
     * lastEventSent is play, with one exception: a midroll arriving while the current asset is not
     * a mid-roll first sends end, which resets the guard so the midroll is reported as a new play.
     */
    public static void sendPlayEvent(boolean isLive, @Nullable String adv, PlaylistItem playlistItem, PlayRaiMovieItem episode, long positionInMilliseconds, int playlistSize, int currentIndex, boolean isResumePlayback) {
        if (PLAY.equalsIgnoreCase(lastEventSent)) {
            // end the current playback when a midroll starts after content that is not a midroll
            if (!TextUtils.isEmpty(adv) && adv.equalsIgnoreCase("midroll") && !(streamingAnalytics.getPlaybackSession().getAsset().getLabels().containsKey("ns_st_ad") &&
                    ((String) streamingAnalytics.getPlaybackSession().getAsset().getLabels().get("ns_st_ad")).equalsIgnoreCase("mid-roll")))
                sendEndEvent();
        }
        if (!PLAY.equalsIgnoreCase(lastEventSent)) {
            String filterItem = "";
            String eventLabel = "";
            // Only live content without an ad is reported without a position; live ads still send
            // positionInMilliseconds.
            boolean liveContent = false;
            if (!TextUtils.isEmpty(adv)) {
                switch (adv) {
                    case "preroll":
                        filterItem = "*null";
                        eventLabel = "va11";
                        break;
                    case "midroll":
                        filterItem = "*null";
                        eventLabel = "va12";
                        break;
                    case "postroll":
                        filterItem = "*null";
                        eventLabel = "va13";
                        break;
                    // An unrecognised adv value leaves eventLabel empty, which normalizeMap sends
                    // as *null.
                    default:
                        filterItem = "*null";
                        break;
                }
            } else {
                if (isLive) {
                    filterItem = "dirette";
                    eventLabel = "vc13";
                    liveContent = true;
                } else {
                    // A duration above 9, e.g. 10, selects vc12, and 9 or less selects vc11; both
                    // use the catalogo_vod filter.
                    if (episode.getDuration() > 9) {
                        filterItem = "catalogo_vod";
                        eventLabel = "vc12";
                    } else {
                        filterItem = "catalogo_vod";
                        eventLabel = "vc11";
                    }

                }
            }
            setLabels(filterItem, eventLabel, playlistItem, episode, playlistSize, currentIndex, isResumePlayback);
            notifyPlayWithLiveCheck(liveContent, positionInMilliseconds);
            lastEventSent = PLAY;
            Log.e("[COMSCORE]", "play - isLive=" + isLive + "; adv=" + (TextUtils.isEmpty(adv) ? "no" : adv) + "; position=" + positionInMilliseconds);
        }
    }

    /**
     * Same flow as sendPlayEvent, but the play notification leaves out the position for every ad
     * as well as for live items. For on-demand content, a position at or past contentLength sends
     * no play at all, yet lastEventSent still becomes play.
     */
    public static void sendPlayEventDFP(boolean isLive, @Nullable String adv, PlaylistItem playlistItem, PlayRaiMovieItem episode, long positionInMilliseconds, int playlistSize, int currentIndex, boolean isResumePlayback) {
        if (PLAY.equalsIgnoreCase(lastEventSent)) {
            // end the current playback when a midroll starts after content that is not a midroll
            if (!TextUtils.isEmpty(adv) && adv.equalsIgnoreCase("midroll") && !(streamingAnalytics.getPlaybackSession().getAsset().getLabels().containsKey("ns_st_ad") &&
                    ((String) streamingAnalytics.getPlaybackSession().getAsset().getLabels().get("ns_st_ad")).equalsIgnoreCase("mid-roll")))
                sendEndEvent();
        }
        if (!PLAY.equalsIgnoreCase(lastEventSent)) {
            String filterItem = "";
            String eventLabel = "";
            if (!TextUtils.isEmpty(adv)) {
                switch (adv) {
                    case "preroll":
                        filterItem = "*null";
                        eventLabel = "va11";
                        break;
                    case "midroll":
                        filterItem = "*null";
                        eventLabel = "va12";
                        break;
                    case "postroll":
                        filterItem = "*null";
                        eventLabel = "va13";
                        break;
                    default:
                        filterItem = "*null";
                        break;
                }
            } else {
                if (isLive) {
                    filterItem = "dirette";
                    eventLabel = "vc13";
                } else {
                    if (episode.getDuration() > 9) {
                        filterItem = "catalogo_vod";
                        eventLabel = "vc12";
                    } else {
                        filterItem = "catalogo_vod";
                        eventLabel = "vc11";
                    }

                }
            }
            setLabels(filterItem, eventLabel, playlistItem, episode, playlistSize, currentIndex, isResumePlayback);
            notifyPlayWithLiveCheckDFP(isLive, !TextUtils.isEmpty(adv), positionInMilliseconds);
            lastEventSent = PLAY;
            Log.e("[COMSCORE]", "play - isLive=" + isLive + "; adv=" + (TextUtils.isEmpty(adv) ? "no" : adv) + "; position=" + positionInMilliseconds);
        }
    }

    /**
     * Refreshes the asset labels for live or on-demand content without notifying playback or
     * changing lastEventSent. A non-null playlistItem still makes setLabels treat the item as an
     * ad.
     */
    public static void setLabelsEvent(boolean isLive, PlaylistItem playlistItem, PlayRaiMovieItem episode, long positionInMilliseconds, int playlistSize, int currentIndex, boolean isResumePlayback) {
        String filterItem = "";
        String eventLabel = "";
        if (isLive) {
            filterItem = "dirette";
            eventLabel = "vc13";
        } else {
            if (episode.getDuration() > 9) {
                filterItem = "catalogo_vod";
                eventLabel = "vc12";
            } else {
                filterItem = "catalogo_vod";
                eventLabel = "vc11";
            }
        }
        setLabels(filterItem, eventLabel, playlistItem, episode, playlistSize, currentIndex, isResumePlayback);
        Log.e("[COMSCORE]", "setLabelsEvent");
    }

    /**
     * A pause is dropped right after another pause or after a seek start, and it stays dropped
     * until a play or end changes lastEventSent.
     */
    public static void sendPauseEvent(boolean isLive, long positionInMilliseconds) {
        if (!lastEventSent.equals(PAUSE) && !lastEventSent.equals(SEEK)) {
            notifyPauseWithLiveCheck(isLive, positionInMilliseconds);
            lastEventSent = PAUSE;
        }
    }

    /**
     * Both end overloads share the END guard, so only the first of several end calls reaches the
     * SDK until another event is recorded.
     */
    public static void sendEndEvent(long positionInMilliseconds) {
        if (!lastEventSent.equals(END)) {
            getStreamingAnalytics().notifyEnd(positionInMilliseconds);
            Log.e("[COMSCORE]", "end - position= " + positionInMilliseconds);
            lastEventSent = END;
        }
    }

    /**
     * End without a position; sendPlayEvent and sendPlayEventDFP also call it when a midroll
     * interrupts other playing content.
     */
    public static void sendEndEvent() {
        if (!lastEventSent.equals(END)) {
            getStreamingAnalytics().notifyEnd();
            Log.e("[COMSCORE]", "end ");
            lastEventSent = END;
        }
    }

    /**
     * Setting SEEK also blocks sendPauseEvent until a play or end is recorded.
     */
    public static void sendSeekStartEvent() {
        if (!lastEventSent.equalsIgnoreCase(SEEK)) {
            getStreamingAnalytics().notifySeekStart();
            Log.e("[COMSCORE]", "seekStart ");
            lastEventSent = SEEK;
        }
    }

    /**
     * Skip-ad calls are never deduplicated and leave lastEventSent unchanged.
     */
    public static void sendSkipAdvEvent() {
        getStreamingAnalytics().notifySkipAd();
        Log.e("[COMSCORE]", "skip ad ");
    }

    public static void sendSkipAvdEvent(long positionInMilliseconds) {
        getStreamingAnalytics().notifySkipAd(positionInMilliseconds);
        Log.e("[COMSCORE]", "skip ad - position= " + positionInMilliseconds);
    }

    /**
     * Replaces null or empty values with *null, and replaces an ns_st_ddt value containing
     * 2010-01-01 with *null. It then logs the map as JSON; the map is changed in place and
     * returned.
     */
    private static HashMap<String, String> normalizeMap(HashMap<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue()))
                entry.setValue("*null");
        }
        if (map.containsKey("ns_st_ddt") && map.get("ns_st_ddt").contains("2010-01-01")) {
            map.remove("ns_st_ddt");
            map.put("ns_st_ddt", "*null");
        }
        Log.e("[COMSCORE]", new JSONObject(map).toString());
        return map;
    }

    /**
     * Live pauses carry no position. For on-demand content, a position at or past a known
     * contentLength sends nothing; with contentLength 1500000, a pause at 1500000 is skipped, yet
     * sendPauseEvent still records it.
     */
    private static void notifyPauseWithLiveCheck(boolean isLive, long positionInMilliseconds) {
        if (isLive) {
            Log.e("[COMSCORE]", "pause - livePosition");
            getStreamingAnalytics().notifyPause();
        } else {
            if (contentLength != 0 && positionInMilliseconds >= contentLength)
                return;
            else getStreamingAnalytics().notifyPause(positionInMilliseconds);
            Log.e("[COMSCORE]", "pause - position= " + positionInMilliseconds);
        }
    }

    /**
     * Used by sendPlayEvent, where isLive is true only for live content that is not an ad.
     */
    private static void notifyPlayWithLiveCheck(boolean isLive, long positionInMilliseconds) {
        if (isLive) {
            Log.e("[COMSCORE]", "play - livePosition");
            getStreamingAnalytics().notifyPlay();
        } else {
            getStreamingAnalytics().notifyPlay(positionInMilliseconds);
            Log.e("[COMSCORE]", "play - position= " + positionInMilliseconds);
        }
    }

    /**
     * Used by sendPlayEventDFP: live items and ads report no position, and on-demand content at or
     * past a known contentLength is not reported.
     */
    private static void notifyPlayWithLiveCheckDFP(boolean isLive, boolean adv, long positionInMilliseconds) {
        if (isLive || adv) {
            Log.e("[COMSCORE]", "play - ");
            getStreamingAnalytics().notifyPlay();
        } else {
            if (contentLength != 0 && positionInMilliseconds >= contentLength)
                return;
            else getStreamingAnalytics().notifyPlay(positionInMilliseconds);
            Log.e("[COMSCORE]", "play - position= " + positionInMilliseconds);
        }
    }

    /**
     * Searches the configured channel map by case-insensitive name and returns the value of the
     * first key that matches in key-set order. A missing or empty map, or no match, gives *null.
     * Callers pass trimmed names with spaces turned into underscores.
     */
    private static String getAuditeChannelId(String channelName) {
        String auditeChannelId = "*null";
        if (Application.getInstance().getConfiguration() != null && Application.getInstance().getConfiguration().getAuditelChannelID() != null &&
                !Application.getInstance().getConfiguration().getAuditelChannelID().isEmpty()) {
            for (String name : Application.getInstance().getConfiguration().getAuditelChannelID().keySet()) {
                if (name.equalsIgnoreCase(channelName)) {
                    auditeChannelId = Application.getInstance().getConfiguration().getAuditelChannelID().get(name);
                    break;
                }
            }
        }
        return auditeChannelId;

    }

    /**
     * e.g. 2 minutes gives 120000.
     */
    private static long getMillisecFromMinutes(int minutes) {
        return minutes * 60 * 1000;
    }

    /**
     * e.g. 90 seconds gives 90000; setLabels uses it for ns_st_cl and contentLength.
     */
    private static long getMillisecFromSeconds(int seconds) {
        return seconds * 1000;
    }
}
