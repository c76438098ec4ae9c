/*
 * Acts as a service locator for the app. Static getters lazily create shared objects on the single
 * instance through protected factory hooks that subclasses override: parsers, the media and menu
 * stores, the datasource, the Volley servant, connectivity managers, the lifecycle tracker and the
 * tracking facade. onCreate stores the instance, computes the user agent, installs multidex,
 * configures Calligraphy fonts and creates the tracking facade. Every static getter dereferences
 * that instance, so each one needs onCreate to have run first. onTerminate closes the servant, the
 * lifecycle and the datasource. The ExoPlayer data source factories reuse the user agent set in
 * onCreate.
 */
package it.evrinex;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.connectivity.ConnectivityManager;
import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.SaxHelper;
import it.evrinex.connectivity.VolleyServant;
import it.evrinex.connectivity.VolleyServantBuilder;
import it.evrinex.db.ApplicationDatasource;
import it.evrinex.media.HomeMenuStorer;
import it.evrinex.media.MediaSessionStore;
import it.evrinex.util.IOUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class BaseApplication extends Application {

  /**
   * Assigned in onCreate; calling a static getter before then throws NullPointerException.
   */
  private static BaseApplication instance;

  public static GsonHelper getGsonHelper() {
    // Checks for null, then creates and caches the object, so the hook runs once as long as it
    // returns a non-null value.
    if (instance.gsonHelper == null) {
      instance.gsonHelper = instance.createGsonHelper();
    }
    return instance.gsonHelper;
  }

  public static SaxHelper getSaxHelper() {
    if (instance.saxHelper == null) {
      instance.saxHelper = instance.createSaxHelper();
    }
    return instance.saxHelper;
  }

  public static MediaSessionStore getMediaSessionStore() {
    if (instance.mediaSessionStore == null) {
      instance.mediaSessionStore = instance.createMediaSessionStore(instance);
    }
    return instance.mediaSessionStore;
  }

  public static HomeMenuStorer getHomeMenuStorer() {
    if (instance.homeMenuStorer == null) {
      instance.homeMenuStorer = instance.createHomeMenuStorer(instance);
    }
    return instance.homeMenuStorer;
  }

  protected GsonHelper createGsonHelper() {
    return new GsonHelper();
  }

  protected ConnectivityManager createConnectivityManager(VolleyServant volleyServant, Object tag) {
    return new ConnectivityManager(volleyServant, tag);
  }

  protected SaxHelper createSaxHelper() {
    return new SaxHelper();
  }

  protected MediaSessionStore createMediaSessionStore(Context context) {
    return new MediaSessionStore();
  }

  private HomeMenuStorer createHomeMenuStorer(Context context) {
    return new HomeMenuStorer(context);
  }

  protected ApplicationDatasource createApplicationDatasource(Context context) {
    // By default this returns null, so getDatasource returns null and calls this hook again on
    // every call unless a subclass overrides it.
    return null;
  }

  /**
   * Subclasses configure the builder here before it is built; the default keeps the builder's
   * settings.
   */
  protected void createVolleyServant(VolleyServantBuilder builder) {
  }

  protected ApplicationLifecycle createApplicationLifecycle(Application application) {
    // the lifecycle registers its own callbacks on the application
    ApplicationLifecycle lifecycle = new ApplicationLifecycle(application);
    return lifecycle;
  }

  public static ApplicationDatasource getDatasource() {
    if (instance.applicationDatasource == null) {
      instance.applicationDatasource = instance.createApplicationDatasource(instance);
    }
    return instance.applicationDatasource;
  }

  public static VolleyServant getVolleyServant() {
    if (instance.volleyServant == null) {
      // A fresh builder goes through the subclass hook, and the built servant is cached for all
      // later callers.
      VolleyServantBuilder builder = new VolleyServantBuilder();
      instance.createVolleyServant(builder);
      instance.volleyServant = builder.build();
    }
    return instance.volleyServant;
  }

  @Deprecated
  public static ConnectivityManager getConnectivityManager() {
    if (instance.connectivityManagerWithoutTag == null) {
      // Cached with a null tag, unlike getConnectivityManagerFor, which builds a new manager on
      // every call.
      instance.connectivityManagerWithoutTag = getConnectivityManagerFor(null);
    }
    return instance.connectivityManagerWithoutTag;
  }

  public static ConnectivityManager getConnectivityManagerFor(Object tag) {
    // Every manager created here shares the one cached VolleyServant and carries the caller's tag,
    // which is used for cancelling requests.
    return instance.createConnectivityManager(getVolleyServant(), tag);
  }

  public static ApplicationLifecycle getApplicationLifecycle() {
    if (instance.applicationLifecycle == null) {
      instance.applicationLifecycle = instance.createApplicationLifecycle(instance);
    }
    return instance.applicationLifecycle;
  }

  private GsonHelper gsonHelper;

  private SaxHelper saxHelper;

  private CaldaLinFacade caldaLinFacade;
  private VolleyServant volleyServant;

  private ConnectivityManager connectivityManagerWithoutTag;

  private MediaSessionStore mediaSessionStore;
  private HomeMenuStorer homeMenuStorer;

  private ApplicationDatasource applicationDatasource;

  private ApplicationLifecycle applicationLifecycle;

  public static SharedPreferences getSharedPreferences() {
    // Every caller shares one private preferences file under this fixed name.
    return instance.getSharedPreferences("APPLICATION_SHARED_PREFERENCES", Context.MODE_PRIVATE);
  }

  protected CaldaLinFacade createCaldaLinFacade() {
    // A null return means no tracking listener is registered, and getCaldaLinFacade retries
    // creation on each call.
    return null;
  }

  public static BaseApplication getInstance() {
    return instance;
  }

  protected String userAgent;

  @Override
  public void onTerminate() {
    IOUtils.close(volleyServant);
    // Closing the lifecycle clears its listeners, including the tracking facade.
    IOUtils.close(applicationLifecycle);
    IOUtils.close(applicationDatasource);
    super.onTerminate();
  }

  @Override
  public void onCreate() {
    // Assigned first so subclass hooks and getCaldaLinFacade below can use the static getters.
    instance = this;
    // Set before anything builds an HTTP data source factory, which reads this field.
    userAgent = Util.getUserAgent(this, "evrinex");
    MultiDex.install(this);
    final CalligraphyConfig.Builder builder = new CalligraphyConfig.Builder().setFontAttrId(it.evrinex.library.R.attr.fontPath);
    // Subclasses can add font settings before the configuration is built and installed as the
    // default.
    onFontsOverride(builder);
    CalligraphyConfig.initDefault(builder.build());
    // Creates the facade eagerly. This also creates the ApplicationLifecycle, so both are in place
    // before the first activity resumes.
    getCaldaLinFacade();

    super.onCreate();
  }

  protected void onFontsOverride(CalligraphyConfig.Builder builder) {
  }

  public static CaldaLinFacade getCaldaLinFacade() {
    if (instance.caldaLinFacade == null) {
      instance.caldaLinFacade = instance.createCaldaLinFacade();
      if (instance.caldaLinFacade != null) {
        // Added as a lifecycle listener only when the facade is first created, because later calls
        // find it cached.
        getApplicationLifecycle().addListener(instance.caldaLinFacade);
      }
    }
    return instance.caldaLinFacade;
  }

  /** Returns a {@link DataSource.Factory}. */
  public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
    // The HTTP factory built below handles network URIs, and the default factory also serves local
    // and asset URIs.
    return new DefaultDataSourceFactory(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
  }

  /** Returns a {@link HttpDataSource.Factory}. */
  public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
    // The bandwidth meter receives transfer events, so its estimate is based on this factory's
    // downloads.
    return new DefaultHttpDataSource.Factory().setUserAgent(userAgent).setTransferListener(bandwidthMeter);
  }

  public boolean useExtensionRenderers() {
    return true;
  }

}
