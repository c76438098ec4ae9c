/*
 * Connects app lifecycle callbacks, page and click events and media playlists to the Caldalin
 * tracking singleton. Fragment resume and pause set and clear the current activity name around an
 * optional page track. trackPage(Object) instead always sends for any Activity, Fragment or
 * CustomTracker. Page parameters are lowercased, and when they carry no media categories they are
 * kept as the last page tracking. Media "init" events go out at most once a minute per media file,
 * using a list that a handler timer purges between onApplicationStart and onApplicationStop, and
 * playlists are handed item by item to a new builder of the configured class.
 */
package com.caldalin.webtrekksdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import it.evrinex.ApplicationLifecycle;
import it.evrinex.advertising.Midroll;
import it.evrinex.advertising.Postroll;
import it.evrinex.advertising.Preroll;
import it.evrinex.media.model.Bumper;
import it.evrinex.media.model.MovieItem;
import it.evrinex.media.model.Playlist;
import it.evrinex.media.model.PlaylistItem;
import it.evrinex.media.model.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class CaldaLinFacade implements ApplicationLifecycle.Listener {
    /**
     * Keys that trackClick looks up in its event map; their values become action parameters "1",
     * "2" and "3".
     */
    public static String CALDALIN_ACTION = "ck1";
    public static String CALDALIN_SESSION = "ck2";
    public static String CALDALIN_LINK = "ck3";

    /**
     * Instantiated by reflection on every wrap and wrapForDfp call, so it needs an accessible
     * no-argument constructor.
     */
    private final Class<? extends WebTreekPlaylistBuilder> builderClass;
    private final Caldalin caldalin;
    /**
     * A Handler built with no Looper binds to the constructing thread's Looper, so the purge
     * runnable runs on that thread.
     */
    private final Handler timerHandler = new Handler();
    /**
     * One entry per media file whose init was sent, with its last send time; sendInitIfNeeded
     * reads and updates it and timerRunnable prunes it.
     */
    private ArrayList<LastSent> lastTrackingMediaItem;
    private Runnable timerRunnable;

    public CaldaLinFacade(Application application, Class<? extends WebTreekPlaylistBuilder> builderClass) {
        caldalin = Caldalin.getInstance();
        caldalin.initCaldalin(application);
        this.builderClass = builderClass;
        // Must follow initCaldalin because it reads the tracking configuration from the
        // initialised singleton.
        applyConfigurationWorkaround();
        lastTrackingMediaItem = new ArrayList<>();
        // Only builds the purge runnable; nothing is scheduled until onApplicationStart.
        clearSentList();
    }

    /* Registers every activity configuration again under its trimmed class name */
    private void applyConfigurationWorkaround() {
        final Map<String, ActivityConfiguration> configs = caldalin.getTrackingConfiguration().getActivityConfigurations();
        // Trimmed entries are collected separately because adding to configs while iterating its
        // entries would break the iteration.
        Map<String, ActivityConfiguration> newConfigs = new HashMap<>(configs.size());
        for (Map.Entry<String, ActivityConfiguration> entry : configs.entrySet()) {
            String trimmedKey = entry.getKey().trim();
            ActivityConfiguration config = entry.getValue();
            config.setClassName(trimmedKey);
            newConfigs.put(trimmedKey, config);
        }
        // Untrimmed keys stay, so one config object becomes reachable under both, e.g. " Home "
        // and "Home", and lookups by the exact class name succeed.
        configs.putAll(newConfigs);
    }

    public interface CustomTracker {
        void onTrack(TrackingParameter parameter);
    }

    /**
     * Mutates the four maps in place and returns the same object so it can feed straight into
     * setLastTracking.
     */
    private TrackingParameter toLowerCase(TrackingParameter parameter) {
        toLowerCase(parameter.getPageParameter());
        toLowerCase(parameter.getPageCategories());
        toLowerCase(parameter.getActionParameter());
        toLowerCase(parameter.getDefaultParameter());
        return parameter;
    }

    private void toLowerCase(Map<?, String> map) {
        for (Map.Entry<?, String> entry : map.entrySet()) {
            // Null values are left as they are, and an entry whose key prints as "cd" in any case
            // keeps its original casing.
            if (entry.getValue() != null && !entry.getKey().toString().equalsIgnoreCase("cd")) {
                entry.setValue(entry.getValue().toLowerCase());
            }
        }
    }


    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onApplicationStart() {
        // The first purge runs a minute after start; the runnable then reposts itself every 60000
        // ms.
        timerHandler.postDelayed(timerRunnable, 60000);
    }

    @Override
    public void onApplicationStop() {
        // Stops the repeating purge while the app is stopped; the list keeps whatever entries it
        // holds.
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void onFragmentResumed(Fragment fragment) {
        // The name is set before trackPage so the per-activity auto-track lookup there uses this
        // fragment's class name.
        caldalin.startActivity(fragment.getClass().getName());
        // Not forced, so it sends only when global or per-activity auto tracking is on.
        trackPage(fragment, false);
    }

    @Override
    public void onFragmentPaused(Fragment fragment) {
        caldalin.stopActivity();
    }

    /**
     * Parameters built here are neither lowercased nor recorded as the last page tracking.
     */
    public void trackClick(HashMap<String, String> eventParameters) {

        TrackingParameter parameters = new TrackingParameter();

        parameters.add(TrackingParameter.Parameter.DEV_LANG, "it");
        Map<TrackingParameter.Parameter, String> mediaParameter = new TreeMap<>();

        // The event map is keyed by the enum constant's string form.
        if (eventParameters.containsKey(TrackingParameter.Parameter.ACTION_NAME.toString())) {
            parameters.add(TrackingParameter.Parameter.ACTION_NAME, eventParameters.get(TrackingParameter.Parameter.ACTION_NAME.toString()));
        }

        // Example: {"ck1": "play"} becomes action parameter "1" = "play"; a missing key or a null
        // value adds nothing.
        if (eventParameters.containsKey(CALDALIN_ACTION)) {
            String value = eventParameters.get(CALDALIN_ACTION);
            if (value !=null)
                parameters.getActionParameter().put("1", value );
        }

        if (eventParameters.containsKey(CALDALIN_SESSION)) {
            String value = eventParameters.get(CALDALIN_SESSION);
            if (value !=null)
                parameters.getActionParameter().put("2", value);
        }

        if (eventParameters.containsKey(CALDALIN_LINK)) {
            String value = eventParameters.get(CALDALIN_LINK);
            if (value !=null)
                parameters.getActionParameter().put("3", value);
        }


        if (eventParameters.containsKey("pu")) {
        }

        caldalin.track(parameters);
    }


    public void trackPage(Object activityOrFragment) {
        checkInput(activityOrFragment);
        // Brackets the track with startActivity and stopActivity, so afterwards no activity is
        // current even if one was before.
        caldalin.startActivity(activityOrFragment.getClass().getName());
        trackPage(activityOrFragment, true);
        caldalin.stopActivity();
    }

    private void trackPage(Object activityOrFragment, boolean force) {
        TrackingConfiguration config = caldalin.getTrackingConfiguration();
        boolean trackPage = config.isAutoTracked();

        // With force set, the result is true whatever the configuration says.
        trackPage |= force;

        if (config.getActivityConfigurations() != null && config.getActivityConfigurations().containsKey(caldalin.getCurrentActivityName())) {
            // Because of |=, the per-activity setting can only turn tracking on, never off.
            trackPage |= config.getActivityConfigurations().get(caldalin.getCurrentActivityName()).isAutoTrack();
        }

        if (trackPage) {
            TrackingParameter parameters = new TrackingParameter();
            // Objects that are not a CustomTracker still send, with an empty parameter set.
            if (activityOrFragment instanceof CustomTracker) {
                CustomTracker tracker = (CustomTracker) activityOrFragment;
                tracker.onTrack(parameters);
            }

            caldalin.track(setLastTracking(toLowerCase(parameters)));
        }
    }

    public void wrap(MovieItem movieItem, Playlist playlist) {
        try {
            // Each call gets a new builder, seeded with the movie item before any build call.
            WebTreekPlaylistBuilder builder = builderClass.newInstance();
            builder.setMovieItem(movieItem);
            for (int i = 0; i < playlist.size(); i++) {
                PlaylistItem item = playlist.get(i);
                // Only the first matching type in the order Bumper, Preroll, Midroll, Postroll,
                // Video is used; items of none of these are skipped.
                if (item instanceof Bumper) {
                    builder.build((Bumper) item);
                } else if (item instanceof Preroll) {
                    builder.build((Preroll) item);
                } else if (item instanceof Midroll) {
                    builder.build((Midroll) item);
                } else if (item instanceof Postroll) {
                    builder.build((Postroll) item);
                } else if (item instanceof Video) {
                    builder.build((Video) item);
                }
            }
        } catch (Exception e) {
            // Reflection failures and exceptions thrown by build all reach the caller unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Same dispatch as wrap, for one item with its own fresh builder.
     */
    public void wrapForDfp(MovieItem movieItem, PlaylistItem playlistItem) {
        try {
            WebTreekPlaylistBuilder builder = builderClass.newInstance();
            builder.setMovieItem(movieItem);
            if (playlistItem instanceof Bumper) {
                builder.build((Bumper) playlistItem);
            } else if (playlistItem instanceof Preroll) {
                builder.build((Preroll) playlistItem);
            } else if (playlistItem instanceof Midroll) {
                builder.build((Midroll) playlistItem);
            } else if (playlistItem instanceof Postroll) {
                builder.build((Postroll) playlistItem);
            } else if (playlistItem instanceof Video) {
                builder.build((Video) playlistItem);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void track(TrackingParameter params) {
        String mediaAction = params.getDefaultParameter().get(TrackingParameter.Parameter.MEDIA_ACTION);
        // The default parameters must hold MEDIA_ACTION, since equalsIgnoreCase is called on it;
        // every action other than init, in any case, is sent at once.
        if (!mediaAction.equalsIgnoreCase("init")) {
            caldalin.track(setLastTracking(params));
        } else {
            sendInitIfNeeded(params);
        }
    }

    /**
     * Null until a tracked parameter set without media categories passes through setLastTracking.
     */
    private TrackingParameter lastPageTracking;

    @Nullable
    public TrackingParameter getLastPageTracking() {
        return lastPageTracking;
    }

    private TrackingParameter setLastTracking(TrackingParameter params) {
        // Media events are sent but do not replace the stored page tracking.
        if (params.getMediaCategories().isEmpty()) {
            this.lastPageTracking = params;
        }

        return params;
    }

    private static void checkInput(Object activityOrFragment) {
        if (activityOrFragment instanceof Fragment) {
            return;
        }

        if (activityOrFragment instanceof CustomTracker) {
            return;
        }

        if (activityOrFragment instanceof Activity) {
            return;
        }

        // Fragment, CustomTracker and Activity are accepted; any other type stops trackPage before
        // anything is tracked.
        throw new RuntimeException(activityOrFragment.getClass() + " must be an instance of Activity|Fragment|CustomTracker");
    }

    /**
     * Example: init for "a.mp4" at 0 s is sent and listed, a repeat at 30 s is dropped, and one at
     * 61 s is sent and restamped to 61 s.
     */
    private void sendInitIfNeeded(TrackingParameter params) {
        boolean mediaItemInList = false;
        long currentTime = System.currentTimeMillis();

        for (final LastSent lastTrack : lastTrackingMediaItem) {
            /* MEDIA ITEM WAS ALREADY TRACKED - CHECK TIME */
            if (lastTrack.getMediaItem().equalsIgnoreCase(params.getDefaultParameter().get(TrackingParameter.Parameter.MEDIA_FILE))) {
                mediaItemInList = true;
                /* MORE THEN 1 MINUTE HAS ELAPSED FROM LAST SENT INIT */
                if (currentTime - lastTrack.getSendTime() > 60 * 1000) {
                    caldalin.track(setLastTracking(params));
                    lastTrack.setSendTime(currentTime);
                }
                // Stops at the first matching entry, so at most one init goes out per call.
                break;
            }
        }

        /* MEDIA ITEM WAS NOT CHECK BEFORE */
        if (!mediaItemInList) {
            caldalin.track(setLastTracking(params));
            lastTrackingMediaItem.add(new LastSent(currentTime, params));
        }
    }

    private void clearSentList() {
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                // Iterator.remove drops entries during the loop without breaking the iteration.
                for (Iterator<LastSent> iter = lastTrackingMediaItem.iterator(); iter.hasNext(); ) {
                    // Once purged, the next init for that file is treated as new and sent at once.
                    if (currentTime - iter.next().getSendTime() > 60 * 1000) {
                        iter.remove();
                    }
                }
                timerHandler.postDelayed(this, 60000);
            }
        };
    }
}
