/*
 * Keeps playback positions (seeks) in sync with the user's remote account on a timer. post() reads
 * the configured seek refresh interval and schedules run() on the main thread, or uses 30 seconds
 * if the configuration fails. run() postpones the upload while the app is hidden or a video plays;
 * otherwise setSeek() sends the sessions newer than the last successful update, plus any position
 * parked in shared preferences. Every path through that loop calls post() again. A second,
 * per-video timer in saveSharePreferenceSeekItem() writes the current position to shared
 * preferences every two minutes, so it is kept until the next upload.
 */
package it.evrinex.playrai.media;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import it.evrinex.media.MediaSessionStore;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.UserApi;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.user.UserSeek;
import it.evrinex.playrai.model.user.UserSeeks;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RaiMediaSessionStore extends MediaSessionStore implements UserApi.Listener<UserSeeks>, Runnable {

    private static final String CURRENT_SEEK_ITEM = "CURRENT_SEEK_ITEM";
    /**
     * Interval in milliseconds between saves of the parked seek item; it pairs with the 120 added
     * to currentTime on each save.
     */
    private final static long TWO_MINUTES = 120000;
    /**
     * Delay in milliseconds that post() uses when the configuration cannot be loaded.
     */
    private final static long DEFAULT_TIMEOUT_IF_NOT_PRESENT = 30000;
    /**
     * Bound to the main looper, so run() always executes on the UI thread whichever thread calls
     * post().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Timer state for the parked seek item; replaced on each non-null save and cancelled through
     * removeSeekCallbacks().
     */
    private Handler handlerSeek;
    private Runnable runnableSeek;

    public RaiMediaSessionStore() {
        // Starts the periodic sync as soon as the store is created.
        post();
    }

    @Override
    protected void onSessionAdded(String videoUrlAkaId, long timeLong, long durationLong, String uname) {
        super.onSessionAdded(videoUrlAkaId, timeLong, durationLong, uname);
    }

    @Override
    protected void onSessionRemoved(String videoUrlAkaId) {
        super.onSessionRemoved(videoUrlAkaId);
        UserSeeks seekToClean = new UserSeeks(getSessions());
        seekToClean.put(videoUrlAkaId, new Session(0L, 0L, ""));
    }

    /*
     * Get seeks
     */

    @Override
    public void whenUserNotLogged() {
        // Nothing is fetched without a login, but the timer keeps running so later cycles try
        // again.
        post();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug("RaiMediaSessionStore getSeek KO...");
        // A failed fetch is recorded and the timer still restarts, so the next cycle retries.
        setLastUpdateResult(false);
        post();
    }

    @Override
    public void onResponse(UserSeeks response) {
        Logger.debug("RaiMediaSessionStore getSeek OK... retrieved " + response.size() + " seeks");
        setLastUpdateResult(true);
        // Remote seeks are merged into the local sessions before the next cycle is scheduled.
        mergeWith(response);
        post();
    }

    /*
     * Runnable management
     */

    private void post() {
        // Drops any pending run first so that only the delay chosen below is queued.
        handler.removeCallbacks(this);
        Application.getConnectivityManager().getConfiguration(new ListenerAdapter<Configuration>(getClass()) {
            @Override
            public void onResponse(Configuration configuration) {
                // The interval comes from the refresh policies of the remote configuration and is
                // passed to postDelayed as milliseconds.
                long timeToExecute = configuration.getRefreshPolicies().getSeekRefreshInterval();
                handler.postDelayed(RaiMediaSessionStore.this, timeToExecute);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                handler.postDelayed(RaiMediaSessionStore.this, DEFAULT_TIMEOUT_IF_NOT_PRESENT);
            }
        });
    }


    @Override
    public void run() {
        Logger.debug("RaiMediaSessionStore inizio metodo run seek");
        // Removes any other queued copy of this runnable before deciding whether to sync.
        handler.removeCallbacks(this);
        // While the app is in the background or a video is playing, the upload is moved to the
        // next interval rather than dropped; the unsent sessions stay in the store.
        if(Application.isVisible()==false || OnlineHomeActivity.isVideoPlaying==true) {
            Logger.debug("RaiMediaSessionStore (run seek) application visible "+Application.isVisible());
            Logger.debug("RaiMediaSessionStore (run seek) video playing "+OnlineHomeActivity.isVideoPlaying);
            post();
            return;
        }
        Logger.debug("RaiMediaSessionStore (run) calling setSeek...");
        setSeek();
    }

    /*
     * UserSeeks set
     */

    public void setSeek() {

        Logger.debug("calling setSeek...");
        //get updated stored preference

        final UserSeeks seeksToUpdate = new UserSeeks(getSessions());

        // Keeps only sessions updated at or after the last successful update: with a success time
        // of 1000, a session updated at 999 is dropped and one updated at 1000 is sent.
        Iterator<Map.Entry<String, Session>> it = seeksToUpdate.entrySet().iterator();

        //non invio i seek fatti prima dell'ultimo setSeek, perché lo stato è già remoto
        while(it.hasNext())
        {
            final Map.Entry<String, Session> next = it.next();

            final Session nextSession = next.getValue();

            if(nextSession.getLastUpdate() < getSuccessUpdateDate()) {
                it.remove();
            }
        }

        //start seek handle

        UserSeek userSeek = Application.getMediaSessionStore().getSeekFromSharePreference();

        boolean itemInList = false;
        if (userSeek != null) {
            Set<String> seeksUrl = seeksToUpdate.keySet();
            for (String seeksUrl2 : seeksUrl) {
                if (seeksUrl2.equals(userSeek.getUrlVideoMediapolis())) {
                    itemInList = true;
                    break;
                }
            }

            //se è vero questo, vuol dire che il seek è già salvato da qualche parte (La lista UserSeeks), e quindi posso cancellare l'item seek dalle shared preferences
            if (itemInList == true) {
                Application.getMediaSessionStore().saveSharePreferenceSeekItem(null);
                userSeek = null;
            }
        }

        //se è true devo aggiungere nella lista UserSeeks il seek contenuto nelle shared preferences
        if (userSeek != null) {
            Session sessionGson = new Session(userSeek.getOpTimestamp(), userSeek.getCurrentTime(), userSeek.getTotalTime(), userSeek.getUname());
            seeksToUpdate.put(userSeek.getUrlVideoMediapolis(), sessionGson);

            //Una volta aggiunto il seek alla lista, devo cancellare nuovamente il seek dalle shared preferences
            Application.getMediaSessionStore().saveSharePreferenceSeekItem(null);
        }

        //end seek handler

        String date = new SimpleDateFormat("dd/MM/yy hh:mm:ss").format(new Date(getSuccessUpdateDate()));
        //Aggiornare il seek in maniera asincrona
        if (seeksToUpdate.size() > 0) {
            Logger.debug("New seeks respect to last success update " + date);
            Logger.debug("RaiMediaSessionStore (setSeek) calling setSeek...with " + seeksToUpdate.size() + " seeks");
            // The upload is asynchronous and its outcome only updates the last-update result
            // through setSeekListener; the next cycle is scheduled at once in both branches.
            Application.getConnectivityManager().setSeek(seeksToUpdate, setSeekListener);

            post();
        } else {
            Logger.debug("No new seeks respect to last success update " + date);
            post();
        }
    }

    /**
     * Upload callbacks for the timer path record success or failure but do not reschedule, because
     * setSeek() has already called post(); a missing login is only logged.
     */
    private UserApi.Listener<UserSeeks> setSeekListener = new UserApi.Listener<UserSeeks>() { //Listener per setSeek asincrono
        @Override
        public void whenUserNotLogged() {
            Logger.debug("RaiMediaSessionStore: user not logged");
        }
        @Override
        public void onErrorResponse(VolleyError error) {
            Logger.debug("RaiMediaSessionStore error calling setSeek! " + error.getMessage());
            setLastUpdateResult(false);
        }
        @Override
        public void onResponse(UserSeeks response) {
            Logger.debug("RaiMediaSessionStore setSeek OK");
            setLastUpdateResult(true);
        }
    };

    /*
     * UserSeeks get
     */

    public void getSeek() {
        Logger.debug("calling getSeek...");
        // Passes this store as the listener, so the result reaches onResponse or onErrorResponse
        // above, and each of those, like whenUserNotLogged, restarts the timer.
        Application.getConnectivityManager().getSeek(this);
    }

    /*
     * Set seeks, then get seeks
     */

    public void setSeekAndGetSeek() {
        Logger.debug("calling setSeekAndGetSeek...");
        //get updated stored preference

        final UserSeeks seeksToUpdate = new UserSeeks(getSessions());

        // Same filter as setSeek(), but here the item parked in shared preferences is not merged
        // into the upload.
        Iterator<Map.Entry<String, Session>> it = seeksToUpdate.entrySet().iterator();

        //non invio i seek fatti prima dell'ultimo setSeek, perché lo stato è già remoto
        while(it.hasNext())
        {
            final Map.Entry<String, Session> next = it.next();

            final Session nextSession = next.getValue();

            if(nextSession.getLastUpdate() < getSuccessUpdateDate()) {
                it.remove();
            }
        }

        //invio il seek dell'elemento parziale

        String date = new SimpleDateFormat("dd/MM/yy hh:mm:ss").format(new Date(getSuccessUpdateDate()));
        // When something new is sent, the fetch is chained after a successful upload; when nothing
        // is new, the fetch starts at once.
        if (seeksToUpdate.size() > 0) {
            Logger.debug("(setSeekAndGetSeek) New seeks respect to last success update " + date);
            Logger.debug("RaiMediaSessionStore (setSeekAndGetSeek) calling setSeek...with " + seeksToUpdate.size() + " seeks");
            Application.getConnectivityManager().setSeek(seeksToUpdate, setSeekAndGetSeekListener);
        } else {
            Logger.debug(" (setSeekAndGetSeek) No new seeks respect to last success update " + date);
            Application.getConnectivityManager().getSeek(this);
        }

    }

    /**
     * Unlike setSeekListener, a successful upload triggers a fetch; after a failure or a missing
     * login no fetch follows.
     */
    private UserApi.Listener<UserSeeks> setSeekAndGetSeekListener = new UserApi.Listener<UserSeeks>() {
        //Listener per setSeek asincrono
        @Override
        public void whenUserNotLogged() {
            Logger.debug("RaiMediaSessionStore: user not logged");
        }
        @Override
        public void onErrorResponse(VolleyError error) {
            Logger.debug("RaiMediaSessionStore error calling setSeek! " + error.getMessage());
            setLastUpdateResult(false);
        }
        @Override
        public void onResponse(UserSeeks response) {
            Logger.debug("RaiMediaSessionStore setSeek OK");
            // getSeek() only starts an asynchronous request, so the result flag below is set
            // before the fetched seeks arrive.
            RaiMediaSessionStore.this.getSeek();
            setLastUpdateResult(true);
        }
    };

    /*
     * Save the current seek item in shared preferences (or clear it when null)
     */

    public void saveSharePreferenceSeekItem(final UserSeek userSeek) {
        // A null item only removes the stored JSON; commit() writes it synchronously.
        if (userSeek == null) {
            Application.getSharedPreferences().edit().putString(CURRENT_SEEK_ITEM, null).commit();
        } else {
            removeSeekCallbacks();
            // The no-argument Handler binds to the calling thread's looper, so a non-null save
            // must come from a thread that has one, such as the main thread.
            handlerSeek = new Handler();
            // Each call first cancels the previous runnable, then replaces the stored handler and
            // runnable, so only one periodic save runs.
            runnableSeek = new Runnable() {
                @Override
                public void run() {
                    //saving json to shared preference asyncronous
                    Gson gson = new Gson();
                    // The JSON is written before the position advances, so each write stores the
                    // value reached at the previous tick: with currentTime 0 and totalTime 300 it
                    // stores 0, 120 and 240, then stops once currentTime becomes 360.
                    String json = gson.toJson(userSeek);
                    Application.getSharedPreferences().edit().putString(CURRENT_SEEK_ITEM, json).commit();

                    //every two minutes save current time and timestamp of current seek user
                    userSeek.setOpTimestamp(System.currentTimeMillis());
                    // Advances the position by 120 for each two-minute tick without reading the
                    // player.
                    userSeek.setCurrentTime(userSeek.getCurrentTime()+120);

                    // Rescheduling stops once the estimated position reaches the total time.
                    if (userSeek.getCurrentTime() < userSeek.getTotalTime()) {

                        //set handler seek to every two minutes
                        handlerSeek.postDelayed(this, TWO_MINUTES);
                    }
                }
            };

            // post() instead of postDelayed, so the first write happens on the next pass of the
            // looper.
            handlerSeek.post(runnableSeek);
        }
    }


    public UserSeek getSeekFromSharePreference() {
        Gson gson = new Gson();
        String json = Application.getSharedPreferences().getString(CURRENT_SEEK_ITEM, null);

        // Gson returns null for a null string, so a missing entry gives null here.
        UserSeek userSeek = gson.fromJson(json, UserSeek.class);

        return userSeek;
    }

    public void removeSeekCallbacks() {
        // There is nothing to cancel until a non-null item has been saved at least once.
        if (handlerSeek != null) {
            handlerSeek.removeCallbacks(runnableSeek);
        }
    }

}
