/*
 * Sets up the app-wide singleton. Its factory overrides give BaseApplication the app-specific
 * connectivity manager, media session store, JSON helper, HTTP client settings and analytics
 * facade, and onCreate starts the third-party SDKs. The static accessors reach the single instance
 * through getInstance and cast the base class's objects to their app-specific types, so they
 * depend on those factory overrides. The remote Configuration is requested at startup and kept in
 * a field, while the user and zapping controllers are built on first access. The class also
 * supplies the download manager with its notification customiser, a size-based download gate and a
 * destroy listener.
 */
package it.evrinex.playrai;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.appdynamics.eumagent.runtime.AgentConfiguration;
import com.appdynamics.eumagent.runtime.Instrumentation;
import com.facebook.FacebookSdk;
import com.nielsen.app.sdk.AppSdk;
import com.nielsen.app.sdk.IAppNotifier;
import com.novoda.downloadmanager.Download;
import com.novoda.downloadmanager.lib.DestroyListener;
import com.novoda.downloadmanager.lib.DownloadClientReadyChecker;
import com.novoda.downloadmanager.lib.DownloadManagerModules;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import io.fabric.sdk.android.Fabric;

import it.evrinex.BaseApplication;
import it.evrinex.R;
import it.evrinex.connectivity.ConnectivityManager;
import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.VolleyServant;
import it.evrinex.connectivity.VolleyServantBuilder;
import it.evrinex.demo.PlayerActivityRefactoring;
import it.evrinex.media.MediaSessionStore;
import it.evrinex.playrai.connectivity.CrittercismResponseDelivery;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.connectivity.RaiGsonHelper;
import it.evrinex.playrai.connectivity.UserController;
import it.evrinex.playrai.downloads.DownloadNotificationCustomiser;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.event.ZappingManager;
import it.evrinex.playrai.media.RaiMediaSessionStore;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.nielsen.SdkBgFgDetectionUtility;
import it.evrinex.playrai.util.ComscoreManager;
import it.evrinex.playrai.util.NielsenManager;
import it.evrinex.util.LanguageHelper;
import it.evrinex.util.ListenerAdapter;

import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class Application extends BaseApplication implements DownloadManagerModules.Provider, IAppNotifier {
    private static final boolean XAUTH_LOGOUT = true;
    /**
     * Process-wide flag that stays true until setNielsenStaticMetadataFlag clears it. Nothing
     * shown sets it back to true, so once cleared it stays false for the rest of the process.
     */
    private static boolean sendNielsenStaticMetadata = true;
    private OneRuleToBindThem oneRuleToBindThem;
    private DownloadNotificationCustomiser notificationCustomiser;
    /**
     * Null until the startup configuration request delivers its first response, so callers of
     * getConfiguration must handle null before then.
     */
    private Configuration configuration;
    public static Long lastLiveTime = -1l;
    /**
     * Static visibility flag written only through setVisible; it starts as false.
     */
    private static boolean isVisible;
    private AppSdk appSdk;

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so the secondary dex files can be loaded before any startup code
        // uses classes from them; later API levels load them without this call.
        super.attachBaseContext(base);
        // MultiDex is installed manually only up to KitKat
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            MultiDex.install(this);
        }
    }

    @Deprecated
    public static RaiConnectivityManager getConnectivityManager() {
        return (RaiConnectivityManager) BaseApplication.getConnectivityManager();
    }

    public static RaiMediaSessionStore getMediaSessionStore() {
        // Same pattern as above: the cast relies on createMediaSessionStore returning a
        // RaiMediaSessionStore.
        return (RaiMediaSessionStore) BaseApplication.getMediaSessionStore();
    }

    @Override
    protected it.evrinex.connectivity.ConnectivityManager createConnectivityManager(VolleyServant volleyServant, Object logTag) {
        return new RaiConnectivityManager(volleyServant, logTag);
    }

    @Override
    protected MediaSessionStore createMediaSessionStore(Context context) {
        return new RaiMediaSessionStore();
    }

    @Override
    protected void onFontsOverride(CalligraphyConfig.Builder builder) {
        super.onFontsOverride(builder);
        builder.setDefaultFontPath("fonts/OpenSans-Regular.ttf");
    }

    public static Application getInstance() {
        return (Application) BaseApplication.getInstance();
    }

    @Override
    protected GsonHelper createGsonHelper() {
        return new RaiGsonHelper();
    }

    @Override
    protected void createVolleyServant(VolleyServantBuilder builder) {
        // Configures the shared HTTP client with a log tag, a JSON file of cache rules that
        // override the default caching, and a custom response delivery.
        builder.setLogTag("RaiVolley")
                .setOverrideCacheConfigFile("http_cache_rules.json")
                .setResponseDelivery(new CrittercismResponseDelivery());
    }

    @Override
    protected CaldaLinFacade createCaldaLinFacade() {
        return new CaldaLinFacade(this, DradeLixCaldaLinPlaylistBuilder.class);
    }

    @Override
    public void onCreate() {
        // The locale is forced to Italian first, so every resource read later during startup uses
        // the Italian strings.
        LanguageHelper.updateLocale(this, Locale.ITALIAN);
        //AppDynamics instrumentation
        AgentConfiguration agentConfig = AgentConfiguration
                .builder()
                .withAppKey("YOUR_APPDYNAMICS_APP_KEY")
                .withContext(this.getApplicationContext())
                .withLoggingLevel(1)
                .build();
        // Started before super.onCreate, so the instrumentation is already running while the base
        // class starts up.
        Instrumentation.start(agentConfig);
        //Nielsen initialization
        appSdk = NielsenManager.init(this, this);
        SdkBgFgDetectionUtility sdkBgFgDetectionUtility = new SdkBgFgDetectionUtility(this);
        sdkBgFgDetectionUtility.handleSdkLifecycleEvents();
        //Comscore initialization
        ComscoreManager.init(this);
        // The connectivity manager and the rest of the base setup are used only after this call;
        // the SDKs above are started before it.
        super.onCreate();
        notificationCustomiser = new DownloadNotificationCustomiser(this);
        oneRuleToBindThem = new OneRuleToBindThem();
        FacebookSdk.sdkInitialize(this);
        Fabric.with(this, new Twitter(new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET")));
        // The configuration arrives asynchronously. The listener stores it first, so
        // getConfiguration returns it to any code that runs afterwards.
        getConnectivityManager().getConfiguration(new ListenerAdapter<Configuration>(getClass()) {
            @Override
            public void onResponse(Configuration response) {
                setConfiguration(response);
                // The init ad URL is tracked only when the configured advert type matches the
                // adagio name, ignoring case, and the URL is not null.
                if (response.getAdvType().equalsIgnoreCase(PlayerActivityRefactoring.AdvType.adagio.toString())) {
                    String initAdUrl = response.getAdvertisingConfiguration().getInitAdUrl();
                    if (initAdUrl != null)
                        getConnectivityManager().trackEvent(initAdUrl);

                }
                // The privacy check runs only if user information is already available when the
                // configuration arrives.
                if (getUserController().getUserInformation() != null) {
                    privacyCheck();
                }
            }
        });
        // Both return values are discarded. The calls only make sure the media session store is
        // fetched and the user controller exists at startup, because getUserController builds it
        // on its first call.
        getMediaSessionStore();
        getUserController().getUserInformation();
    }

    /**
     * A phone (neither tablet nor TV) gets sensor portrait, and a tablet or TV gets sensor
     * landscape. For example, isTablet true gives SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
     */
    public static final int getOrientation() {
        // if not tablet AND not TV then
        boolean isNotFixedOrientation = !Application.isTablet() && !Application.isTv();
        return isNotFixedOrientation ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    public static boolean isTablet() {
        return getInstance().getResources().getBoolean(R.bool.isTablet);
    }

    public static boolean isTv() {
        return getInstance().getResources().getBoolean(R.bool.isTv);
    }

    public static boolean isSmartphone() {
        return getInstance().getResources().getBoolean(R.bool.isSmartphone);
    }

    private UserController userController;

    /**
     * Built on the first call and then reused for the life of the process; every later call
     * returns the same controller.
     */
    public static UserController getUserController() {
        Application instance = Application.getInstance();
        if (instance.userController == null) {
            instance.userController = new UserController();
        }
        return instance.userController;
    }


    private ZappingManager zappingManager;

    /**
     * Same lazy pattern as getUserController: one ZappingManager is created on the first call and
     * then reused.
     */
    public static ZappingManager getZappingManager() {
        Application instance = Application.getInstance();
        if (instance.zappingManager == null) {
            instance.zappingManager = new ZappingManager();
        }
        return instance.zappingManager;
    }

    public static boolean isVisible() {
        return isVisible;
    }

    public static void setVisible(boolean visible) {
        isVisible = visible;
    }

    @Override
    public DownloadManagerModules provideDownloadManagerModules() {
        return DownloadManagerModules.Builder.from(this)
                .withQueuedNotificationCustomiser(notificationCustomiser)
                .withDownloadingNotificationCustomiser(notificationCustomiser)
                .withDownloadClientReadyChecker(oneRuleToBindThem)
                .withDestroyListener(new LoggingDestroyListener())
                .build();
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public AppSdk getAppSdk() {
        return appSdk;
    }

    public boolean isNielsenStaticMetadataToSend() {
        return sendNielsenStaticMetadata;
    }

    /**
     * One-way switch: it only ever sets the shared flag to false, so isNielsenStaticMetadataToSend
     * returns false from then on.
     */
    public void setNielsenStaticMetadataFlag() {
        Application.sendNielsenStaticMetadata = false;
    }

    @Override
    public void onAppSdkEvent(long episodeId, int eventCode, String currentPosition) {
    }

    public void privacyCheck() {
    }

    /**
     * A package counts as installed only if it has a launch intent and at least one activity
     * resolves that intent with MATCH_DEFAULT_ONLY. A null launch intent returns false before the
     * query runs.
     */
    public static boolean isPackageInstalled(String packageName) {
        PackageManager pm = Application.getInstance().getApplicationContext().getPackageManager();
        Intent mIntent = pm.getLaunchIntentForPackage(packageName);
        if (mIntent == null) {
            return false;
        }
        List<ResolveInfo> list = pm.queryIntentActivities(mIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Called when the download manager drops the provided modules; it only writes a debug log.
     */
    private static final class LoggingDestroyListener implements DestroyListener {
        @Override
        public void onDownloadManagerModulesDestroyed() {
            Log.d("xxx", "Provided modules have been destroyed, release anything you might be holding.");
        }
    }

    /**
     * Download gate: a download is allowed only when its total size is greater than the fixed
     * float threshold, so a size of zero or less is always refused.
     */
    private static final class OneRuleToBindThem implements DownloadClientReadyChecker {
        @Override
        public boolean isAllowedToDownload(Download download) {
            return download.getTotalSize() > 0.00000035303614f;
        }
    }
}
