/*
 * Builds media-analytics tracking for one playback. setMovieItem fills a shared TrackingParameter
 * with page, file and category values from a channel, live schedule entry or episode, and prepares
 * a combined init event. The build overloads then attach events that each carry a MEDIA_ACTION
 * value to the bumper, the ad breaks and the content video, so setMovieItem must run first. For a
 * Channel the live schedule is fetched over the network, and init is sent from its response or
 * error callback. Two inner events send periodic live uptime or VOD position pings and push a
 * Nielsen playhead about every 800 ms.
 */
package it.evrinex.playrai.event;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.WebTreekPlaylistBuilder;
import com.caldalin.webtrekksdk.CaldaLinFacade;
import com.caldalin.webtrekksdk.Caldalin;

import it.evrinex.R;
import it.evrinex.advertising.Midroll;
import it.evrinex.advertising.Postroll;
import it.evrinex.advertising.Preroll;
import it.evrinex.demo.PlayerActivityRefactoring;
import it.evrinex.events.OnlyOnceTrackingEvent;
import it.evrinex.events.TrackingEvent;
import it.evrinex.events.TrackingEventGroup;
import it.evrinex.events.TrackingEventType;
import it.evrinex.events.WebtreekEvent;
import it.evrinex.media.model.Bumper;
import it.evrinex.media.model.MovieCategory;
import it.evrinex.media.model.MovieItem;
import it.evrinex.media.model.Video;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.HomeActivityForTv;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.fragment.PlayraiPlayerFragment;
import it.evrinex.playrai.fragment.PlayraiPlayerFragmentForTv;
import it.evrinex.playrai.model.PlayRaiMovieItem;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.tvshow.Episode;
import it.evrinex.playrai.model.user.UserInformation;
import it.evrinex.playrai.palimpsest.Live;
import it.evrinex.playrai.util.NielsenManager;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Acts both as the playlist builder and as the callback every WebtreekEvent it creates reports
 * back to, which is why `this` is passed to each event.
 */
public class DradeLixCaldaLinPlaylistBuilder implements WebTreekPlaylistBuilder, WebtreekEvent.WebtreekEventCallback {
    /**
     * One parameter object shared by every event this builder makes; each call adds its own
     * MEDIA_ACTION before handing the result to an event, so content values set in setMovieItem
     * must be in place before any build call.
     */
    private final TrackingParameter tp = new TrackingParameter();
    private PlayRaiMovieItem movieItem;
    /**
     * Makes "start content" attach only to the first Video built by this instance, so later
     * content segments get play and pause events but no second start.
     */
    private boolean isFirstTime = true;
    /**
     * Built once in setMovieItem; sent either directly by the file check or, under the adagio ad
     * type, on the START of the first ad or bumper.
     */
    private TrackingEvent initActionEvent;
    private String duration, durationMs, assetId;
    /**
     * Holds the schedule entry, either passed in directly or received from the network lookup for
     * a Channel.
     */
    private Live liveItem;


    @Override
    public void setMovieItem(MovieItem movieItem) {

        // Every path below assumes a PlayRaiMovieItem; any other MovieItem subtype fails on this
        // cast.
        this.movieItem = (PlayRaiMovieItem) movieItem;
        // Activity name is the lowercased home page resource, then "/video/", then the item's
        // video URL.
        tp.add(TrackingParameter.Parameter.ACTIVITY_NAME, getString(R.string.web_track_home_page_url) + "/video/" + this.movieItem.getVideoUrl());


        // The item duration is in minutes, so 45 becomes "2700" here and "2700000" on the next
        // line.
        duration = Integer.toString(this.movieItem.getDuration() * 60); // in secondi
        durationMs = Integer.toString(this.movieItem.getDuration() * 60 * 1000); // in millisecondi
        tp.add(TrackingParameter.Parameter.MEDIA_LENGTH, duration);
        // Category 1 is always the lowercased app name; the branches below fill categories 2 to
        // 13.
        tp.add(TrackingParameter.Parameter.MEDIA_CAT, "1", getString(R.string.caldalin_app));

        if (movieItem instanceof Channel) {
            final Channel channel = (Channel) movieItem;

            // 1) LIVE - dalla channel recupera l'id Palinsesto ed esegui la chiamata a palinsesto
            Application.getConnectivityManager().getLive(channel, new ListenerAdapter<Live>(getClass()) {
                @Override
                public void onResponse(Live response) {
                    liveItem = response;
                    buildTrackingParameterForLive(channel, response);
                    trackInitIfNeeded();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure there is no schedule entry, so the file name is built from the
                    // channel's own title and id and no live categories are added.
                    super.onErrorResponse(error);
                    assetId = getStringLowerCase(channel.getId());
                    tp.add(TrackingParameter.Parameter.MEDIA_FILE, getString(R.string.caldalin_app) + " - dradelix - live - "
                            + getStringLowerCase(channel.getTitle())
                            + " - "
                            + channel.getId());
                    trackInitIfNeeded();

                }
            });
        }

        // A Live item already holds its schedule, so parameters are built at once and init can be
        // sent by the check below without waiting.
        if (movieItem instanceof Live) {
            // palinsesto
            liveItem = (Live) movieItem;
            buildTrackingParameterForLive(liveItem.getChannel(), liveItem);
        }

        if (movieItem instanceof Episode) {
            // 2) VOD - dall'episode costruiamo parametri tracking
            buildTrackingParameterForVod((Episode) movieItem);
        }

        // Combines three events sharing the parameters: "init", then "live" or "vod" by category,
        // then the lowercased device resource as the action.
        initActionEvent = new OnlyOnceTrackingEvent(new WebtreekEvent(tp
                .add(TrackingParameter.Parameter.MEDIA_ACTION, "init"), this), new WebtreekEvent(tp
                .add(TrackingParameter.Parameter.MEDIA_ACTION, movieItem.getMovieCategory() == MovieCategory.LIVE ? "live" : "vod"), this), new WebtreekEvent(
                tp.add(TrackingParameter.Parameter.MEDIA_ACTION, getString(R.string.caldalin_device)), this));

        // Outside the adagio ad type, init is sent here only if MEDIA_FILE is set and differs,
        // ignoring case, from the static last-initialised file. Reopening the same video therefore
        // sends no second init, and storing the file afterwards blocks repeats across builder
        // instances.
        if (PlayerActivityRefactoring.getInstance() != null && PlayerActivityRefactoring.getInstance().advActive != PlayerActivityRefactoring.AdvType.adagio)
            if (tp != null && tp.getDefaultParameter() != null && tp.getDefaultParameter().containsKey(TrackingParameter.Parameter.MEDIA_FILE) && !PlayraiPlayerFragment.caldalinLastFileInit.equalsIgnoreCase(tp.getDefaultParameter().get(TrackingParameter.Parameter.MEDIA_FILE))) {
                initActionEvent.track();
                PlayraiPlayerFragment.caldalinLastFileInit = tp.getDefaultParameter().get(TrackingParameter.Parameter.MEDIA_FILE);
            }

    }

    /**
     * Same guard as at the end of setMovieItem, used from the Channel callbacks; the extra
     * initActionEvent check covers a response that arrives before the event exists.
     */
    private void trackInitIfNeeded() {
        if (initActionEvent != null && PlayerActivityRefactoring.getInstance() != null && PlayerActivityRefactoring.getInstance().advActive != PlayerActivityRefactoring.AdvType.adagio)
            if (tp.getDefaultParameter() != null && tp.getDefaultParameter().containsKey(TrackingParameter.Parameter.MEDIA_FILE) && !PlayraiPlayerFragment.caldalinLastFileInit.equalsIgnoreCase(tp.getDefaultParameter().get(TrackingParameter.Parameter.MEDIA_FILE))) {
                initActionEvent.track();
                PlayraiPlayerFragment.caldalinLastFileInit = tp.getDefaultParameter().get(TrackingParameter.Parameter.MEDIA_FILE);
            }
    }

    private void buildTrackingParameterForLive(Channel channel, Live response) {

        // Reads the current programme first, so a response without a current entry fails here
        // before any parameter is set.
        Logger.debug("Caldalin: " + response.getCurrent().getTitle());

        tp.add(TrackingParameter.Parameter.PAGE, channel.getVideoUrl());

        // The programme title falls back to the channel title when empty.
        String title = TextUtils.isEmpty(response.getCurrent().getTitle()) ? channel.getTitle() : response.getCurrent().getTitle();

        assetId = response.getId();
        // The live file name uses the schedule id as asset id, e.g. app " - dradelix - live - La
        // diretta di " plus channel name, " in streaming live - " and the id.
        tp.add(TrackingParameter.Parameter.MEDIA_FILE, getString(R.string.caldalin_app) + " - dradelix - live - La diretta di " + response.getChannel().getName()
                + " in streaming live - " + assetId);

        // Unlike the VOD path, every live category is written even when its source is empty, in
        // which case it holds the text "null" from getStringLowerCase.
        tp.add(TrackingParameter.Parameter.MEDIA_CAT, "2", getStringLowerCase(channel.getName()));
        tp.add(TrackingParameter.Parameter.MEDIA_CAT, "3", "live");
        tp.add(TrackingParameter.Parameter.MEDIA_CAT, "4", getStringLowerCase(response.getCurrent().getSubtitle()));
        tp.add(TrackingParameter.Parameter.MEDIA_CAT, "5", movieItem.getMovieCategory() == MovieCategory.LIVE ? "live" : "vod");
        tp.add(TrackingParameter.Parameter.MEDIA_CAT, "6", getStringLowerCase(response.getCurrent().getSubtitle()));
        tp.add(TrackingParameter.Parameter.MEDIA_CAT, "7", getStringLowerCase(response.getCurrent().getTitle()));
        tp.add(TrackingParameter.Parameter.MEDIA_CAT, "8", getStringLowerCase(channel == null ? null : channel.getName()));
        tp.add(TrackingParameter.Parameter.MEDIA_CAT, "9", getStringLowerCase(response.getCurrent().getGender()));
        tp.add(TrackingParameter.Parameter.MEDIA_CAT, "13", "dradelix");
    }

    /**
     * Categories here are added only when their source value is non-empty, so missing episode
     * fields leave those slots unset instead of writing "null".
     */
    private void buildTrackingParameterForVod(Episode response) {
        tp.add(TrackingParameter.Parameter.PAGE, response.getVideoUrl());
        assetId = getStringLowerCase(response.getId());

        // File name joins series name, subtitle and id, each lowercased or "null", e.g. "… - vod -
        // series - episode title - id".
        tp.add(TrackingParameter.Parameter.MEDIA_FILE, getString(R.string.caldalin_app) + " - dradelix - vod - "
                + (getStringLowerCase(response.getIsPartOfName()) + " - "
                + getStringLowerCase(response.getSubtitle()) + " - "
                + getStringLowerCase(response.getId())));

        if (!TextUtils.isEmpty(response.getChannelName())) {
            tp.add(TrackingParameter.Parameter.MEDIA_CAT, "2", getStringLowerCase(response.getChannelName()));
        }
        if (!TextUtils.isEmpty(response.getEditor())) {
            tp.add(TrackingParameter.Parameter.MEDIA_CAT, "3", getStringLowerCase(response.getEditor()));
        }
        if (!TextUtils.isEmpty(response.getIsPartOfName())) {
            tp.add(TrackingParameter.Parameter.MEDIA_CAT, "4", getStringLowerCase(response.getIsPartOfName()));
        }

        tp.add(TrackingParameter.Parameter.MEDIA_CAT, "5", movieItem.getMovieCategory() == MovieCategory.LIVE ? "live" : "vod");


        // Category 7 prefers the subtitle and uses the title only when the subtitle is empty.
        if (!TextUtils.isEmpty(response.getSubtitle()) || !TextUtils.isEmpty(response.getTitle())) {
            tp.add(TrackingParameter.Parameter.MEDIA_CAT, "7", getStringLowerCase((TextUtils.isEmpty(response.getSubtitle())) ? response.getTitle() : response.getSubtitle()));
        }
        // A year of 0 means none, so category 8 is skipped; 2019 becomes "2019".
        if (response.getYear() != 0) {
            tp.add(TrackingParameter.Parameter.MEDIA_CAT, "8", getStringLowerCase(String.valueOf(response.getYear())));
        }
        if (!TextUtils.isEmpty(response.getEpisode())) {
            tp.add(TrackingParameter.Parameter.MEDIA_CAT, "9", getStringLowerCase(response.getEpisode()));
        }
        if (!TextUtils.isEmpty(response.getGender())) {
            tp.add(TrackingParameter.Parameter.MEDIA_CAT, "10", getStringLowerCase(response.getGender()));
        }
        if (!TextUtils.isEmpty(response.getSubGender())) {
            tp.add(TrackingParameter.Parameter.MEDIA_CAT, "11", getStringLowerCase(response.getSubGender()));
        }
        if (!TextUtils.isEmpty(response.getTypology())) {
            tp.add(TrackingParameter.Parameter.MEDIA_CAT, "12", getStringLowerCase(response.getTypology()));
        }
        tp.add(TrackingParameter.Parameter.MEDIA_CAT, "13", "dradelix");
    }

    /**
     * Resource strings are lowercased too, so app and device names always reach tracking in lower
     * case.
     */
    @NonNull
    private String getString(@StringRes int stringId) {
        return getStringLowerCase(Application.getInstance().getString(stringId));
    }

    /**
     * Null or empty input yields the literal text "null" rather than an empty value; "Rai 1"
     * becomes "rai 1".
     */
    private String getStringLowerCase(String s) {

        return (TextUtils.isEmpty(s)) ? "null" : s.toLowerCase();
    }

    @Override
    public void build(Bumper bumper) {

        // Under the adagio ad type, the init check in setMovieItem is skipped and init is sent
        // when this bumper starts instead; each ad build below applies the same rule.
        if (PlayerActivityRefactoring.getInstance() != null && PlayerActivityRefactoring.getInstance().advActive == PlayerActivityRefactoring.AdvType.adagio) {
            bumper.addTrackingEvent(TrackingEventType.START, initActionEvent);
        }
        bumper.addTrackingEvent(TrackingEventType.START, new WebtreekEvent(tp.add(TrackingParameter.Parameter.MEDIA_ACTION, "start bumper"), this));
        bumper.addTrackingEvent(TrackingEventType.COMPLETE, new WebtreekEvent(tp.add(TrackingParameter.Parameter.MEDIA_ACTION, "eof bumper"), this));
    }


    @Override
    public void build(Preroll preroll) {

        if (PlayerActivityRefactoring.getInstance() != null && PlayerActivityRefactoring.getInstance().advActive == PlayerActivityRefactoring.AdvType.adagio) {
            preroll.addTrackingEvent(TrackingEventType.START, initActionEvent);
        }
        preroll.addTrackingEvent(TrackingEventType.START, new WebtreekEvent(tp.add(TrackingParameter.Parameter.MEDIA_ACTION, "spot preroll"), this));
        preroll.addTrackingEvent(TrackingEventType.SKIP, new WebtreekEvent(tp.add(TrackingParameter.Parameter.MEDIA_ACTION, "skip preroll"), this));
    }


    @Override
    public void build(Midroll midroll) {
        if (PlayerActivityRefactoring.getInstance() != null && PlayerActivityRefactoring.getInstance().advActive == PlayerActivityRefactoring.AdvType.adagio) {
            midroll.addTrackingEvent(TrackingEventType.START, initActionEvent);
        }
        midroll.addTrackingEvent(TrackingEventType.START, new WebtreekEvent(tp.add(TrackingParameter.Parameter.MEDIA_ACTION, "spot midroll"), this));
        midroll.addTrackingEvent(TrackingEventType.SKIP, new WebtreekEvent(tp.add(TrackingParameter.Parameter.MEDIA_ACTION, "skip midroll"), this));
    }

    @Override
    public void build(Postroll postroll) {
        if (PlayerActivityRefactoring.getInstance() != null && PlayerActivityRefactoring.getInstance().advActive == PlayerActivityRefactoring.AdvType.adagio) {
            postroll.addTrackingEvent(TrackingEventType.START, initActionEvent);
        }
        postroll.addTrackingEvent(TrackingEventType.START, new WebtreekEvent(tp.add(TrackingParameter.Parameter.MEDIA_ACTION, "spot postroll"), this));
        postroll.addTrackingEvent(TrackingEventType.SKIP, new WebtreekEvent(tp.add(TrackingParameter.Parameter.MEDIA_ACTION, "skip postroll"), this));
    }

    /**
     * LIVE gets a periodic uptime tracker on PROGRESS and VOD a position tracker on POSITION; any
     * other category gets neither play nor pause, only the eof, resume and seek events added after
     * the switch.
     */
    @Override
    public void build(Video video) {
        if (isFirstTime) {
            video.addTrackingEvent(TrackingEventType.START, new WebtreekEvent(tp.add(TrackingParameter.Parameter.MEDIA_ACTION, "start content"), this));
            isFirstTime = false;
        }

        switch (movieItem.getMovieCategory()) {
            case LIVE:
                video.addTrackingEvent(TrackingEventType.PROGRESS, new UptimeActionEvent());
                video.addTrackingEvent(TrackingEventType.START, new WebtreekEvent(tp.add(TrackingParameter.Parameter.MEDIA_ACTION, "play"), this));
                video.addTrackingEvent(TrackingEventType.PAUSE, new WebtreekEvent(tp.add(TrackingParameter.Parameter.MEDIA_ACTION, "pause"), this));
                break;
            case VOD:
                video.addTrackingEvent(TrackingEventType.START, new WebtreekEvent(tp.add(TrackingParameter.Parameter.MEDIA_ACTION, "play"), this));
                video.addTrackingEvent(TrackingEventType.PAUSE, new WebtreekEvent(tp.add(TrackingParameter.Parameter.MEDIA_ACTION, "pause"), this));
                video.addTrackingEvent(TrackingEventType.POSITION, new PositionActionEvent(tp));
                break;
        }

        // On completion both position and length are set to the video duration in seconds, so a
        // 30-minute video reports "1800" for each.
        video.addTrackingEvent(TrackingEventType.COMPLETE, new WebtreekEvent(
                tp.add(TrackingParameter.Parameter.MEDIA_ACTION, "eof")
                        .add(TrackingParameter.Parameter.MEDIA_POS, Long.toString(video.getDuration() * 60L))
                        .add(TrackingParameter.Parameter.MEDIA_LENGTH, Long.toString(video.getDuration() * 60L)), this));

        video.addTrackingEvent(TrackingEventType.RESUME, new WebtreekEvent(tp.add(TrackingParameter.Parameter.MEDIA_ACTION, "play"), this));
        video.addTrackingEvent(TrackingEventType.SEEKTO, new WebtreekEvent(tp.add(TrackingParameter.Parameter.MEDIA_ACTION, "seek"), this));

    }

    /**
     * Maps user data onto the given parameters and returns the same object. Gender "f" gives "2",
     * "m" gives "1", anything else "0"; the birthday keeps only the year, so a 1985 birth date
     * becomes "19850101". Any exception, such as a null info or gender, is swallowed, leaving
     * whatever was already added.
     */
    public static TrackingParameter setUserTrackingInfo(UserInformation info, TrackingParameter trackingParameter) {
        try {
            String ua = info.getUa();
            String gender = info.getGender();
            Date creationDate = new Date(info.getBirthDate());
            // The year comes from the device's default time zone, so a birth instant near New Year
            // can shift by one year.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
            String requiredYear = formatter.format(creationDate);
            String birthday = requiredYear + "0101";

            trackingParameter.add(
                    TrackingParameter.Parameter.CUSTOMER_ID, ua
            );
            trackingParameter.add(
                    TrackingParameter.Parameter.GENDER, gender.equalsIgnoreCase("f") ? "2" : gender.equalsIgnoreCase("m") ? "1" : "0"
            );
            trackingParameter.add(
                    TrackingParameter.Parameter.BIRTHDAY, birthday
            );
        } catch (Throwable tr) {
        }
        return trackingParameter;
    }

    /**
     * Receives the parameters of each sent event; each listed action value only reaches its break,
     * so no state changes here.
     */
    @Override
    public void trackCallback(TrackingParameter trackingParameter) {

        if (trackingParameter != null && trackingParameter.getDefaultParameter() != null) {

            switch (trackingParameter.getDefaultParameter().get(TrackingParameter.Parameter.MEDIA_ACTION)) {
                case "init":
                    break;
                case "play":
                    break;
                case "pause":
                    break;
                case "seek":
                    break;
                case "eof":
                    break;
                case "start bumper":
                    break;
                case "eof bumper":
                    break;
                case "spot preroll":
                    break;
                case "skip preroll":
                    break;
                case "spot midroll":
                    break;
                case "skip midroll":
                    break;
                case "spot postroll":
                    break;
                case "skip postroll":
                    break;
                case "start content":
                    break;
                case "live":
                    break;
                case "vod":
                    break;
                case "pos":
                    break;
                case "mobile":
                    break;
                case "smarttv":
                    break;
            }
        }


    }

    /**
     * Periodic tracker for live playback: each progress update may push a wall-clock playhead to
     * Nielsen and, once more than 60 s of uptime has passed, sends an "uptime" page request whose
     * parameters are filled in onTrack.
     */
    public class UptimeActionEvent implements CaldaLinFacade.CustomTracker, TrackingEvent {
        private final long timeout = 60000;
        private final long timeoutNielsen = 800;
        private long lastUpdate = SystemClock.uptimeMillis();
        private long lastNielsenUpdate = SystemClock.uptimeMillis();

        public UptimeActionEvent() {
            // Sets the static Nielsen flag on creation; both update methods check it before
            // sending a playhead.
            NielsenManager.sendPlayHeadNielsen = true;
        }


        @Override
        public void update(final long position, final long duration) {
            Log.e("TRACK_LIVE", "UptimeActionEvent update: SystemClock.uptimeMillis() - lastUpdate= " + (SystemClock.uptimeMillis() - lastUpdate));

            try {
                boolean isVideoPlaying, isBuffering;
                // Playing and buffering state are read from static flags on the TV or mobile
                // screens, depending on the device type.
                if (Application.isTv()) {
                    isVideoPlaying = HomeActivityForTv.isVideoPlaying;
                    isBuffering = PlayraiPlayerFragmentForTv.isBuffering;
                } else {
                    isVideoPlaying = OnlineHomeActivity.isVideoPlaying;
                    isBuffering = PlayraiPlayerFragment.isBuffering;
                }

                // Throttled to one playhead per more than 800 ms of uptime, and only while playing
                // and not buffering.
                if (NielsenManager.sendPlayHeadNielsen && isVideoPlaying && SystemClock.uptimeMillis() - lastNielsenUpdate > timeoutNielsen && !isBuffering) {
                    lastNielsenUpdate = SystemClock.uptimeMillis();
                    long ts = System.currentTimeMillis();
                    // Formatting and parsing in GMT gives back the same instant truncated to whole
                    // seconds, e.g. 12:00:05.678 becomes 12:00:05.000, and dividing by 1000 sends
                    // epoch seconds as the live playhead.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String timestamp = formatter.format(new Date(ts));
                    long tsAdjusted = formatter.parse(timestamp).getTime();
                    Application.getInstance().getAppSdk().setPlayheadPosition(tsAdjusted / 1000);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // Uptime is used so the 60-second interval is not affected by wall-clock changes;
            // lastUpdate starts at construction, so the first ping comes at least a minute after
            // this event is created.
            if (SystemClock.uptimeMillis() - lastUpdate > timeout) {
                track();
                lastUpdate = SystemClock.uptimeMillis();
            }
        }

        @Override
        public void onTrack(TrackingParameter tp) {

            // Called by the facade when the page request is built, so user data and activity names
            // reflect the moment of sending rather than creation.
            setUserTrackingInfo(Application.getUserController().getUserInformation(), tp);
            Log.e("TRACK_LIVE", "UptimeActionEvent onTrack");

            // For a Channel the activity name also goes into the facade's custom parameter "C_I";
            // for a Live item it is written as page parameter "u" instead.
            if (movieItem instanceof Channel) {
                WebTreekHelper.generateActivityName(tp, ((Channel) movieItem).getPathID());

                String activityName = WebTreekHelper.getActivityName(((Channel) movieItem).getPathID());
                tp.add(TrackingParameter.Parameter.ACTION, "1", activityName);
                Caldalin.getInstance().getCustomParameter().put("C_I", activityName);
            }

            if (movieItem instanceof Live) {
                WebTreekHelper.generateActivityName(tp, ((Live) movieItem).getPathID());

                String activityName = WebTreekHelper.getActivityName(((Live) movieItem).getPathID());
                tp.add(TrackingParameter.Parameter.ACTION, "1", activityName);

                tp.add(TrackingParameter.Parameter.PAGE, "u", activityName);
            }


            tp.add(TrackingParameter.Parameter.TIMEZONE, "2");
            tp.add(TrackingParameter.Parameter.ACTION_NAME, "uptime");
            tp.add(TrackingParameter.Parameter.DEV_LANG, "it");
        }

        @Override
        public void track() {
            Log.e("TRACK_LIVE", "UptimeActionEvent track");
            // Hands this object to the facade as the custom tracker, which is how onTrack gets
            // called with the request parameters.
            Application.getCaldaLinFacade().trackPage(this);
        }

        @Override
        public TrackingEvent join(TrackingEvent event) {
            Log.e("TRACK_LIVE", "UptimeActionEvent join");
            return new TrackingEventGroup(this, event);
        }
    }


    /**
     * Position tracker for VOD: sends "pos" at once on the first update with position 0, then at
     * most once per 60 s of uptime while the position changes, and throttles the Nielsen playhead
     * like the live tracker.
     */
    public class PositionActionEvent extends WebtreekEvent {

        private final long timeout = 60000;
        private final long timeoutNielsen = 800;
        private long lastUpdate = SystemClock.uptimeMillis();
        private long lastNielsenUpdate = SystemClock.uptimeMillis();
        private boolean isFirstPlay = true;
        private long lastPosition = 0;

        public PositionActionEvent(TrackingParameter tp) {
            // Fixes this event's action as "pos" on the parameters it is built from.
            super(tp.add(TrackingParameter.Parameter.MEDIA_ACTION, "pos"));
            NielsenManager.sendPlayHeadNielsen = true;
        }

        @Override
        public void update(long position, long duration) {
            Log.e("TRACK_VOD", "PositionActionEvent update: SystemClock.uptimeMillis() - lastUpdate= " + (SystemClock.uptimeMillis() - lastUpdate));

            try {
                boolean isVideoPlaying = Application.isTv() ? HomeActivityForTv.isVideoPlaying : OnlineHomeActivity.isVideoPlaying;
                boolean isBuffering = Application.isTv() ? PlayraiPlayerFragmentForTv.isBuffering : PlayraiPlayerFragment.isBuffering;
                if (NielsenManager.sendPlayHeadNielsen && isVideoPlaying && SystemClock.uptimeMillis() - lastNielsenUpdate > timeoutNielsen && !isBuffering) {
                    lastNielsenUpdate = SystemClock.uptimeMillis();
                    // Player position is in milliseconds and the playhead in whole seconds, so
                    // 125400 is sent as 125.
                    Application.getInstance().getAppSdk().setPlayheadPosition(Long.valueOf(position / 1000).intValue());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The first update always sends position 0 with the length in seconds, e.g. duration
            // 1800000 gives "1800", whatever the actual start position.
            if (isFirstPlay) {
                tp.add(TrackingParameter.Parameter.MEDIA_POS, Long.toString(0));
                tp.add(TrackingParameter.Parameter.MEDIA_LENGTH, Long.toString(duration / 1000));
                isFirstPlay = false;
                track();
            } else {
                addPosition(position, duration);
            }
            // Saved on every update, not only when a ping is sent, so addPosition compares against
            // the previous callback; a paused player repeating the same position sends nothing.
            lastPosition = position;
        }


        private void addPosition(Long position, long duration) {

            // Both conditions are needed: more than 60 s of uptime since the last ping and a
            // position different from the previous update.
            if (SystemClock.uptimeMillis() - lastUpdate > timeout && lastPosition != position) {
                lastUpdate = SystemClock.uptimeMillis();
                // Position is reported in seconds, e.g. 185000 ms gives "185".
                String min = Long.toString(position / 1000);
                tp.add(TrackingParameter.Parameter.MEDIA_POS, min);
                tp.add(TrackingParameter.Parameter.MEDIA_LENGTH, Long.toString(duration / 1000));
                track();
            }

        }
    }
}
