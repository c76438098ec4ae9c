/*
 * Keeps one tracking session's settings and sends its tracking calls. The client, advertiser and
 * tag ids, device parameters, optional user and location are gathered at construction or through
 * setters. The tracker objects read them back through the package-level getters while they build
 * each request. startExaudi sends a start event and a page view, then starts a PingEventTimer;
 * pause, resume and stop drive that timer and send their own events. A running flag held by
 * ExaudiUtils, not by this object, keeps tracking from starting twice. The public send and
 * tracking-control methods lock on this instance.
 */
package com.garnedex.sdk.exaudi;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ExaudiDmp {

    /**
     * Filled once by setDeviceInfo during construction and handed out by getDeviceInfo as the same
     * list, so any change a caller makes shows up in every later request.
     */
    private final LinkedList<PairParameter> deviceParameter = new LinkedList<>();
    private Context context;
    private WebView webView;
    private int clientID;
    private int advID;
    private int tagID;
    private String[] customData;
    /**
     * Rebuilt from exaudiUser by setExaudiUser and by getUserInfo; keys match the parameter names
     * put in each PairParameter.
     */
    private Map<String, PairParameter> userParameter = new HashMap<>();
    private ExaudiUser exaudiUser;
    private Location location;
    private PingEventTimer pingEventTimer;
    private String trackingUrl;
    private ExaudiListener exaudiListener;



    public ExaudiDmp(Context context, int clientID, int advID, int tagID) {
        this.context = context;
        this.webView = null;
        this.clientID = clientID;
        this.advID = advID;
        this.tagID = tagID;
        this.customData = null;
        // Must run after context is assigned, because the device info and the permission checks
        // both read it.
        this.init();
    }

    private void init() {
        this.setDeviceInfo();
        this.location = null;
        this.trackingUrl = "";
        // Location is read once here; without either permission it stays null, isLocationEnabled
        // reports false and no coordinates are sent unless setLocation is called later.
        if (ExaudiUtils.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) ||
            ExaudiUtils.hasPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION))
        {
            GeoLocation geoLocation = new GeoLocation(this);
            this.location = geoLocation.getLocation();
        }

    }

    /**
     * Turns on JavaScript for the given view and registers a bridge bound to this object under the
     * name exaudiJsBridge; on null it only logs, and any earlier view stays in place.
     */
    @JavascriptInterface
    public void setWebViewController(WebView webView) {
        if (webView != null) {
            this.webView = webView;
            ExaudiJSBridge jsBridge = new ExaudiJSBridge(this);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.addJavascriptInterface(jsBridge, "exaudiJsBridge");
        } else {
            Log.e("Exaudi SDK" , "Webview reference can not be null");
        }
    }

    public void setCustomData(String[] cData) { this.customData = cData; }

    /**
     * A null user clears the reference but leaves the current map as it is; a non-null user gets a
     * fresh map so keys left empty on it are not kept.
     */
    public void setExaudiUser(ExaudiUser exaudiUser) {
        this.exaudiUser = exaudiUser;
        if (this.exaudiUser != null ) {
            this.userParameter = new HashMap<>();
            this.setExaudiUserInfo();
        }
    }

    /**
     * eid and pv are always put, even when empty, because the constructors of ExaudiUser make them
     * non-null; the other keys are put only when their value is non-empty, for example an age
     * never set stays "" and leaves out ag.
     */
    private void setExaudiUserInfo() {
        if (this.exaudiUser != null) {
            this.userParameter.put("eid",new PairParameter("eid", this.exaudiUser.getEid()));
            this.userParameter.put("pv",new PairParameter("pv", this.exaudiUser.getProvider()));
            if (this.exaudiUser.getAge().length() > 0) {
                this.userParameter.put("ag",new PairParameter("ag" , this.exaudiUser.getAge()));
            }
            if (this.exaudiUser.getBirthDate().length() > 0) {
                this.userParameter.put("bd", new PairParameter("bd", this.exaudiUser.getBirthDate()));
            }
            if (this.exaudiUser.getGender().length() > 0) {
                this.userParameter.put("ge", new PairParameter("ge", this.exaudiUser.getGender()));
            }
            if (this.exaudiUser.getCity().length() > 0) {
                this.userParameter.put("cy", new PairParameter("cy", this.exaudiUser.getCity()));
            }
            if (this.exaudiUser.getProvince().length() > 0) {
                this.userParameter.put("pb", new PairParameter("pb", this.exaudiUser.getProvince()));
            }
            if (this.exaudiUser.getState().length() > 0) {
                this.userParameter.put("us" , new PairParameter("us", this.exaudiUser.getState()));
            }
            if (this.exaudiUser.getCountry().length() > 0) {
                this.userParameter.put("ct" , new PairParameter("ct", this.exaudiUser.getCountry()));
            }
            if (this.exaudiUser.getZip().length() > 0) {
                this.userParameter.put("zi" , new PairParameter("zi", this.exaudiUser.getZip()));
            }
            if (this.exaudiUser.getJob().length() > 0) {
                this.userParameter.put("jb" , new PairParameter("jb", this.exaudiUser.getJob()));
            }
        }
    }

    /**
     * Collects up to three ids and joins them with commas, or returns "" when none exist. The
     * device id tuple is added only when an AAID is available. The user's oneCp and email strings
     * are added only when non-empty. With the list ["x", "a;b;c"] the builder holds ",x,a;b;c" and
     * dropping the first character gives "x,a;b;c".
     */
    protected String getIds() {
        List<String> keyIdsList = new ArrayList<>();
        String ids = "";

        if (!ExaudiUtils.getAAID(this.getContext()).isEmpty()) {
            keyIdsList.add(ExaudiUtils.getIdsTuple());
        }

        if (this.exaudiUser != null && !this.exaudiUser.getOneCp().isEmpty()) {
            keyIdsList.add(this.exaudiUser.getOneCp());
        }

        if (this.exaudiUser != null && !this.exaudiUser.getEmail().isEmpty())
            keyIdsList.add( this.exaudiUser.getEmail());

        // comma-separated list of the collected ids
        if (!keyIdsList.isEmpty()) {
            StringBuilder strIds = new StringBuilder();
            for (String k : keyIdsList)
                strIds.append(",").append(k);
            ids = strIds.deleteCharAt(0).toString();
        }
        return ids;
    }

    private void setDeviceInfo() {
        this.deviceParameter.add(new PairParameter("bo" , "SDK"));
        this.deviceParameter.add(new PairParameter("os" , ExaudiUtils.getOS()));
        this.deviceParameter.add(new PairParameter("lg" , ExaudiUtils.getLanguage()));
        this.deviceParameter.add(new PairParameter("tz" , ExaudiUtils.getTimezoneOffset()));
        this.deviceParameter.add(new PairParameter("rs" , ExaudiUtils.getResolution(this.getContext())));
        this.deviceParameter.add(new PairParameter("de" , ExaudiUtils.getDeviceBrand()));
        this.deviceParameter.add(new PairParameter("dm" , ExaudiUtils.getDeviceModel()));
        // Exactly one of mo or ta is added, depending on whether the device counts as mobile.
        if (ExaudiUtils.checkDeviceType(context) == ExaudiUtils.DeviceType.MOBILE) {
            this.deviceParameter.add(new PairParameter("mo" , "true"));
        } else {
            this.deviceParameter.add(new PairParameter("ta" , "true"));
        }
    }


    /**
     * Order is start event, page view, raising the shared flag, then starting the timer; a second
     * call while the flag is set only logs a warning when debug logging is on.
     */
    public synchronized void startExaudi() {
        if (!ExaudiUtils.isTimedTrackingActive()) {
            EventsTracking eventsTrack =
                    new EventsTracking(this,
                        ExaudiUtils.getAppName(this.getContext()), "",
                        "c|event_start");
            eventsTrack.sendCall();
            PageViewTracking pvTrack = new PageViewTracking(this);
            pvTrack.sendCall();
            ExaudiUtils.setTimedTracking(true);
            pingEventTimer = new PingEventTimer(this);
            pingEventTimer.startExecution(ExaudiUtils.TRACKING_TIMER_DELAY);
        } else {
            if (ExaudiUtils.isDebugLogEnabled())
                Log.w("Exaudi SDK" , "ExaudiDMP automatic tracking is already active!");
        }
    }

    /**
     * Does nothing unless the flag is set and a timer exists; the timer is stopped before the flag
     * is cleared, and the stop event goes out after both.
     */
    public synchronized void stopExaudi() {
        if (ExaudiUtils.isTimedTrackingActive()) {
            if (this.pingEventTimer != null) {
                this.pingEventTimer.stopExecution();
                ExaudiUtils.setTimedTracking(false);
                EventsTracking eventsTrack =
                        new EventsTracking(this,
                            ExaudiUtils.getAppName(this.getContext()), "",
                            "c|event_stop");
                eventsTrack.sendCall();
            }
        }
    }

    /**
     * The pause event is sent while the timer is still running, then the timer is paused.
     */
    synchronized void pauseExaudi(){
        if (ExaudiUtils.isTimedTrackingActive()) {
            if (this.pingEventTimer != null) {
                EventsTracking eventsTrack =
                        new EventsTracking(this,
                            ExaudiUtils.getAppName(this.getContext()), "",
                            "c|event_pause");
                eventsTrack.sendCall();
                this.pingEventTimer.pauseExecution();
            }
        }
    }

    /**
     * The reverse of pauseExaudi: the timer resumes first and the resume event follows.
     */
    synchronized void resumeExaudi(){
        if (ExaudiUtils.isTimedTrackingActive()) {
            if (this.pingEventTimer != null) {
                this.pingEventTimer.resumeExecution();
                EventsTracking eventsTrack =
                        new EventsTracking(this,
                            ExaudiUtils.getAppName(this.getContext()), "",
                            "c|event_resume");
                eventsTrack.sendCall();
            }
        }
    }

    /**
     * Each overload builds a new PageViewTracking with the given values and sends it at once; the
     * tag id passed here is used in place of the one given to the constructor.
     */
    public synchronized void sendPageView (int tagID, String[] customData, String section, String taxonomy) {
        PageViewTracking pvTrack =
                new PageViewTracking(this , tagID , customData , section, taxonomy);
        pvTrack.sendCall();
    }

    public synchronized void sendPageView(int tagID){
        PageViewTracking pvTrack = new PageViewTracking(this, tagID);
        pvTrack.sendCall();
    }

    public synchronized void sendPageView(int tagID, String url) {
        PageViewTracking pvTrack = new PageViewTracking(this, tagID, url);
        pvTrack.sendCall();
    }

    public synchronized void sendPageView(int tagID, String url, String taxonomy) {
        PageViewTracking pvTrack = new PageViewTracking(this, tagID, url, taxonomy);
        pvTrack.sendCall();
    }

    public synchronized void sendPageView(int tagID, String url, String[] customData, String taxonomy) {
        PageViewTracking pvTrack = new PageViewTracking(this, tagID, url, customData, taxonomy);
        pvTrack.sendCall();
    }


    public synchronized void sendPageView(int tagID, String url, String section, String taxonomy) {
        PageViewTracking pvTrack = new PageViewTracking(this, tagID, url, section, taxonomy);
        pvTrack.sendCall();
    }

    /**
     * The three strings go straight to EventsTracking in the same order the start, stop, pause and
     * resume calls use: app name, empty string, event label.
     */
    public synchronized void sendEvents(String t, String a, String l) {
        EventsTracking eventsTrack = new EventsTracking(this, t, a, l);
        eventsTrack.sendCall();
    }

    public synchronized void sendPurchaseEvent(String purchaseCustomData) {
        PurchaseTracking purchaseTrack = new PurchaseTracking(this, purchaseCustomData);
        purchaseTrack.sendCall();
    }

    int getClientId() {
        return this.clientID;
    }

    int getAdvID() {
        return this.advID;
    }

    int getTagID() {return this.tagID;}

    String[] getCustomData() {return this.customData;}

    LinkedList<PairParameter> getDeviceInfo() {
        return this.deviceParameter;
    }

    /**
     * Called by PageViewTracking for every request, so the map is rebuilt from the user's current
     * values each time; with no user set the existing map is returned unchanged.
     */
    Map<String, PairParameter> getUserInfo() {
        if (this.exaudiUser != null) {
            this.userParameter = new HashMap<>();
        }
        this.setExaudiUserInfo();
        return this.userParameter;
    }

    Context getContext() {return this.context;}

    Location getLocation(){ return this.location;}

    boolean isLocationEnabled() { return (this.location != null); }

    void setLocation(Location l) { this.location = l;}

    PingEventTimer getPingEventTimer() { return this.pingEventTimer;}

    void setTrackingUrl(String url) { this.trackingUrl = url;}

    public String getTrackingUrl() { return this.trackingUrl;}

    ExaudiListener getExaudiListener() {return this.exaudiListener;}

    public void addExaudiListener(ExaudiListener exaudiListener) {this.exaudiListener = exaudiListener;}


}
