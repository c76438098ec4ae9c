/*
 * Remembers where playback of each on-demand video stopped, keyed by the video's root URL, in a
 * map mirrored to a private SharedPreferences file. The constructor loads every stored entry: two
 * reserved keys hold the result and time of the last sync, and every other key is parsed as a
 * Session. setLastPlaybackPosition and removeSession update the map and the file together, then
 * call protected hooks that subclasses can override. mergeWith folds in outside sessions, keeping
 * the newer copy per key, without calling the hooks.
 */
package it.evrinex.media;

import android.content.Context;
import android.content.SharedPreferences;

import it.evrinex.BaseApplication;
import it.evrinex.media.model.MovieCategory;
import it.evrinex.media.model.MovieItem;
import it.evrinex.media.model.PlaylistItem;
import it.evrinex.media.model.Video;
import it.evrinex.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MediaSessionStore {

    /**
     * One resume point: when it was written, the position and total length, and a user name
     * string. It round-trips through toString and the String constructor as
     * "lastUpdate;position;totalTime;uname".
     */
    public static class Session {
        private long lastUpdate;
        private long position;
        private long totalTime;
        private String uname;

        public Session(long lastUpdate, long position, long totalTime, String uname) {
            this.lastUpdate = lastUpdate;
            this.position = position;
            this.totalTime = totalTime;
            this.uname= uname;
        }

        /**
         * Missing trailing fields default to 0 or "", so "1000;42" gives lastUpdate 1000, position
         * 42, totalTime 0 and uname "". A non-numeric value in a numeric field throws
         * NumberFormatException from the constructor.
         */
        public Session(String serializedSession) {
            String[] values = serializedSession.split(";");
            if (values.length > 0) {
                this.lastUpdate = Long.parseLong(values[0]);
            } else {
                this.lastUpdate = 0;
            }
            if (values.length > 1) {
                this.position = Long.parseLong(values[1]);
            } else {
                this.position = 0;
            }
            if (values.length > 2) {
                this.totalTime = Long.parseLong(values[2]);
            } else {
                this.totalTime = 0;
            }
            if (values.length > 3) {
            	this.uname = values[3];
            } else {
            	this.uname = "";
            }
        }

        public Session(long position, long totalTime, final String uname) {
            // Stamps lastUpdate with the clock of BaseApplication's connectivity manager;
            // mergeWith compares these stamps to choose which copy wins.
            this(BaseApplication.getConnectivityManager().currentTimeMillis(), position, totalTime, uname);
        }

        /**
         * Updates the fields in place and stamps them again, so the map keeps the same Session
         * object.
         */
        public void setPosition(long position, long totalTime, final String uname) {
            this.lastUpdate = BaseApplication.getConnectivityManager().currentTimeMillis();
            this.position = position;
            this.totalTime = totalTime;
            this.uname = uname;
        }

        public long getLastUpdate() {
            return lastUpdate;
        }

        public long getPosition() {
            return position;
        }

        public long getTotalTime() {
            return totalTime;
        }

        public String getUname() {
		return uname;
	    }

        public String toString() {
            return this.lastUpdate + ";" + this.position + ";" + this.totalTime + ";" + this.uname;
        }
    }

    private static final String SHARED_PREFERENCES_NAME = "MediaSessionsV2";
    private static final String IS_LAST_UPDATE_OK_KEY = "isLastUpdateOK";
    private static final String SUCCESS_UPDATE_DATE_KEY = "successUpdateDate";

    //variabili per salvare sul pref l'ultima data di aggiornamento della sync per i seek
    private boolean isLastUpdateOK = false;
    private long successUpdateDate;
    
    public boolean isLastUpdateOK() {
		return isLastUpdateOK;
	}
   	
    private HashMap<String, Session> sessions;

    public long getSuccessUpdateDate() {
		return successUpdateDate;
	}


	public MediaSessionStore() {
        this.sessions = new HashMap<>();
        // Every key except the two reserved ones is read as a session, so nothing else may be
        // written to this preferences file.
        for (Map.Entry<String, ?> e : getSharedPreferences().getAll().entrySet()) {
            if (e.getKey() != null) {
        	if ( e.getKey().equals(IS_LAST_UPDATE_OK_KEY))
        		isLastUpdateOK = Boolean.parseBoolean(e.getValue().toString());
        	else if ( e.getKey().equals(SUCCESS_UPDATE_DATE_KEY))
        		successUpdateDate = Long.parseLong(e.getValue().toString());
        	else this.sessions.put(e.getKey(), new Session(e.getValue().toString()));
            }
        }
    }

    private static final SharedPreferences getSharedPreferences() {
        return BaseApplication.getInstance().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Drops the "&output=55" parameter so URLs that differ only by it share one session.
     */
    private static final String keyFrom(Video video) {
        return video.getMediapolisRootUrl().replace("&output=55", "");
    }

    public final long getLastPlaybackPosition(PlaylistItem playlistItem) {
        if (playlistItem instanceof Video) {
            final String key = keyFrom((Video) playlistItem);
            final Session session = sessions.get(key);
            if (session == null) {
                return 0;
            }

            return session.getPosition();
        }
        return 0;
    }
    
    //Se s'è aggiornato l'ultima volta mi segno la data
    public void setLastUpdateResult(boolean result){
    	Logger.debug("Seek Last update result "+result);
    	// The flag is always written, but the time only when result is true, so after a failure
    	// successUpdateDate keeps the last success. The SimpleDateFormat only formats the log
    	// line.
    	SharedPreferences.Editor editor=getSharedPreferences().edit();
    	isLastUpdateOK = result;
    	editor.putBoolean(IS_LAST_UPDATE_OK_KEY, result);
    	if (result){
    		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy hh:mm:ss");
        	long dateMillis=new Date().getTime();
        	Logger.debug("data last update seek ok aggiornata a "+dateFormat.format(new Date(dateMillis)));
        	editor.putLong(SUCCESS_UPDATE_DATE_KEY, dateMillis);
        	successUpdateDate = dateMillis;
    	}
    	editor.apply();
    }

    public final void setLastPlaybackPosition(MovieItem movieItem, PlaylistItem playlistItem, long position, long duration, String uname) {
    	String key;
    	Logger.debug("inizio setLastPlaybackPosition"); 
    	// Live content and non-Video items are never recorded and trigger no hook.
    	if (movieItem.getMovieCategory() == MovieCategory.LIVE || !(playlistItem instanceof Video)) return; //se è una diretta o non è un video
    	
    	Logger.debug("setLastPlaybackPosition position"+position); 
    	Logger.debug("setLastPlaybackPosition duration"+duration); 
    	Logger.debug("setLastPlaybackPosition uname"+uname); 
    	
        key = keyFrom((Video) playlistItem);
        
        Logger.debug("setLastPlaybackPosition key"+key);
        
        SharedPreferences.Editor editor = getSharedPreferences().edit();

        // A position at or past 99% of the duration counts as finished and clears the session.
        // With duration 100000, position 98999 is saved but 99000 removes it; with duration 0, any
        // position of 0 or more clears it.
        if (position < (duration * 0.99)) {
            Session session = this.sessions.get(key);
            if (session == null) {
            	Logger.debug("setLastPlaybackPosition current null-->storing session");
                this.sessions.put(key, session = new Session(position, duration,uname));
            } else {
            	Logger.debug("setLastPlaybackPosition current not null-->set position");
                session.setPosition(position, duration, uname);
            }
            editor.putString(key, session.toString());
        } else {
        	Logger.debug("setLastPlaybackPosition reset position to 0");
            this.sessions.remove(key);
            editor.remove(key);
        }
        editor.apply();

        // Callback of added session or removed
        if (position < (duration * 0.99)) {
        	
        	Logger.debug("setLastPlaybackPosition onSessionAdded");
            onSessionAdded(key, position, duration,uname);
        } else {
        	Logger.debug("setLastPlaybackPosition onSessionRemoved");
        	onSessionRemoved(key);
        }
    }

    public final void removeSession(PlaylistItem playlistItem) {
        if (playlistItem instanceof Video) {
            final String key = keyFrom((Video) playlistItem);
            this.sessions.remove(key);
            // Unlike the other writers this uses commit, which writes synchronously before the
            // hook runs.
            getSharedPreferences().edit().remove(key).commit();
            onSessionRemoved(key);
        }
    }

    public final void mergeWith(HashMap<String, Session> others) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        for (Map.Entry<String, Session> channelEntry : others.entrySet()) {
            String key = channelEntry.getKey();
            Session session = this.sessions.get(channelEntry.getKey());
            Session otherSession = channelEntry.getValue();
            // An incoming session wins only when the key is new here or its stamp is strictly
            // newer; on a tie the local copy stays.
            if (session == null || otherSession.getLastUpdate() > session.getLastUpdate()) {
                Logger.debug("merge seek " + key);
                this.sessions.put(key, otherSession);
                editor.putString(key, otherSession.toString());
            }
        }
        editor.apply();
    }

    /**
     * Returns the live map, not a copy; changes made through it are not written to preferences.
     */
    public final HashMap<String, Session> getSessions() {
        return this.sessions;
    }

    protected void onSessionAdded(String key, long position, long duration, String uname) {
    }

    protected void onSessionRemoved(String key) {
    }
}
