/*
 * Hosts the main online screen: it keeps a home fragment in the content container, sends incoming
 * links to an OnlineFlowManager, and runs the navigation drawer, a search hint popup, overlay info
 * fragments and the Cast button. When stored user information exists, onCreate starts a chain of
 * callbacks. The chain runs from a configuration fetch through the refresh token check, profile
 * data defaults and privacy status to the CWise session, and it logs the user out on most
 * failures. Lifecycle methods work in pairs: onStart/onStop register the connectivity receiver,
 * onResume/onPause attach and detach Cast listeners and route discovery, and onResume/onStop
 * register the activity with the drawer fragment and the connectivity manager. The isResumed and
 * isOnSaveInstance flags gate the popup and home-reload fragment transactions, and Cast state sits
 * in static fields shared by every instance.
 */
package it.evrinex.playrai.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.comscore.Analytics;
import com.facebook.appevents.AppEventsLogger;
import com.gigya.socialize.android.GSAPI;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.activity.ActivityWithDrawer;
import it.evrinex.custom.FadeInNetworkImageView;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.chrome_cast.Chromecast;
import it.evrinex.playrai.connectivity.GetSessionCWiseResponse;
import it.evrinex.playrai.connectivity.PrivacyPolicyResponse;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.connectivity.RenewRefreshTokenResponse;
import it.evrinex.playrai.connectivity.UserInfoResponse;
import it.evrinex.playrai.connectivity.UserUAResponse;
import it.evrinex.playrai.event.OnBackgroundListener;
import it.evrinex.playrai.flow.FlowManager;
import it.evrinex.playrai.flow.Link;
import it.evrinex.playrai.flow.OnlineFlowManager;
import it.evrinex.playrai.flow.OpenProtectedContentFragment;
import it.evrinex.playrai.fragment.GenericInfoFragment;
import it.evrinex.playrai.fragment.HomePageFragment;
import it.evrinex.playrai.fragment.NavigationDrawerFragment;
import it.evrinex.playrai.fragment.NetConnectivityInfoFragment;
import it.evrinex.playrai.fragment.NoConnectivityInfoFragment;
import it.evrinex.playrai.fragment.PlayraiPlayerFragment;
import it.evrinex.playrai.fragment.PresentazioneContinuaFragment;
import it.evrinex.playrai.fragment.TutorialFragmentNew;
import it.evrinex.playrai.interfaces.LoginFragmentInteratiaction;
import it.evrinex.playrai.interfaces.LogoutObserver;
import it.evrinex.playrai.interfaces.PermissionReceivedListener;
import it.evrinex.playrai.interfaces.SeekObserver;
import it.evrinex.playrai.model.Background;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.GenericInfoPopup;
import it.evrinex.playrai.model.user.UserInformation;
import it.evrinex.playrai.util.ConnectionChangeReceiver;
import it.evrinex.playrai.util.OrientationHelper;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.SystemUtils;
import it.evrinex.util.FragmentUtils;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.Logger;

import java.io.Serializable;

/**
 * The receiver callbacks onConnectionResumed and onConnectionLost come from
 * ConnectionChangeReceiver.ConnectivityCallback. The receiver is created in onCreate with this
 * activity as its delegate.
 */
public class OnlineHomeActivity extends ActivityWithDrawer implements HomeActivity, LoginFragmentInteratiaction, LogoutObserver, ConnectionChangeReceiver.ConnectivityCallback, SeekObserver {
    /**
     * These are the drawer slide offsets that onDrawerSlide compares against exactly: 0 means
     * fully closed and 1 means fully open.
     */
    private static final float NAVIGATION_DRAWER_CLOSED_VALUE = 0.0f;
    private static final float NAVIGATION_DRAWER_OPENED_VALUE = 1.0f;
    private static final String TAG = "HomeActivity";
    public static final String SHOW_START_SCREEN = "START_SCREEN";
    /**
     * Built with this activity as its host. onCreate and onNewIntent hand the "LINK" and
     * "ATOMSEARCH" intent extras to it, and getFlowManager exposes it.
     */
    private final FlowManager flowManager = new OnlineFlowManager(this);
    private final SessionManagerListener<CastSession> mSessionManagerListener = new OnlineHomeActivity.MySessionManagerListener();
    private final OrientationHelper orientationHelper = new OrientationHelper(this);
    private NavigationDrawerFragment navigationDrawerFragment;
    public long lastRefresh = Application.getConnectivityManager().currentTimeMillis();
    /**
     * Set by onActivityResult for REQUEST_UPDATE_PROFILE, which runs before the next onResume.
     * That onResume then skips the drawer refresh once and clears the flag, because refreshData
     * reloads the drawer itself.
     */
    public boolean isFromReturnModifyAccount = false;
    public static boolean reloadHomePage = false;
    public static boolean considerPlaylist = false;
    public static boolean callNextVideo = false;
    public static boolean isVideoPlaying;
    public static String onPlay = "";
    public static long videoDuration;
    private PermissionReceivedListener permissionReceiver;
    private ConnectionChangeReceiver receiver;
    private FadeInNetworkImageView background;
    private View foreground;
    private View logo;
    private TextView title;
    public Fragment connectivityPopup;
    public Fragment noConnectivityPopup;
    public Fragment genericPopup;
    public PlayraiPlayerFragment playraiPlayerFragment;
    /**
     * Static, so the Cast context outlives this activity instance. It is filled in onCreate when
     * avviaChromecast is true, or lazily in refreshCastButton.
     */
    public static CastContext mCastContext;
    private CastStateListener castStateListener;
    private IntroductoryOverlay mIntroductoryOverlay;
    public MenuItem mediaRouteMenuItem;
    private MediaRouteSelector mMediaRouteSelector;
    private MediaRouter mMediaRouter;
    private MediaRouter.Callback mMediaRouterCallback;
    /**
     * Static current Cast session. It is set on session start or resume by
     * MySessionManagerListener, cleared only when the ending session is this same one, and looked
     * up in onResume when null.
     */
    public static CastSession mCastSession;
    float dx = 0;
    float dy = 0;
    float x = 0;
    float y = 0;
    /**
     * Holds the result of Chromecast.checkPlayService from onCreate. When it is false, no Cast
     * context, state listener, route selector or Cast menu button is set up.
     */
    public static boolean avviaChromecast;
    /**
     * onActivityResult compares request codes against these. Only REQUEST_FORCE_LOGOUT also needs
     * RESULT_OK before it reinitialises CWise.
     */
    private static final int REQUEST_FORCE_LOGOUT = 0;
    public static final int REQUEST_UPDATE_PROFILE = 1;
    private static final int ACCOUNT_REQUEST = 123;
    /**
     * False after onPause and onStop, and true only at the end of onResume. showConnectivityPopup,
     * showGenericPopup, showNoConnectivityPopup and updateHomeFragmentStatus all do nothing while
     * it is false.
     */
    private Boolean isResumed = false;
    private MenuItem searchMenuItem;
    /**
     * Set from TutorialFragmentNew.showIfNeeded in onCreate. While it is true,
     * showIntroductoryOverlay does not show the Cast overlay and only sets
     * retryIntroductionOverlay.
     */
    public boolean tutorialIsShowed = false;
    public boolean retryIntroductionOverlay = false;
    /**
     * Created during instance construction on the UI thread, so its posted runnables run on the
     * main looper. This lets them touch menu items and fragments directly.
     */
    public Handler mainHanlder = new Handler();
    /**
     * A single search hint popup, created lazily on the first showNewSearchInfoSearchDialog call
     * and reused afterwards.
     */
    private PopupWindow popupWindow = null;
    private boolean navigationDrawerOpen = false;
    /**
     * True once the popup has been dismissed, and reset to false each time it is shown.
     * dismissPopUpSearchInfo uses it to skip posting a dismiss for a popup that is already gone.
     */
    private boolean popupDismitted = false;
    /**
     * True from onSaveInstanceState until the next onResume. During that window, fragment commits
     * from callbacks are skipped, since committing after the state has been saved throws
     * IllegalStateException.
     */
    public boolean isOnSaveInstance;
    public static final String INTRODUCTION_OVERLAY_DISMISSED = "introduction_overlay_dismissed";
    /**
     * Records any dismissal, whether from a button or from the window itself, so that later
     * dismiss requests become no-ops.
     */
    private PopupWindow.OnDismissListener popupWindowDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            popupDismitted = true;
        }
    };
    /**
     * The "source_activity" extra read in onCreate. The value "AtomaticSearchActivity" changes how
     * back and the search menu item behave, so the user does not stack a second search screen.
     */
    private String activitySource;

    /**
     * Both buttons close the hint. "Don't show" also saves VISUALIZE_NEW_SEARCH_POPUP as true,
     * which makes showNewSearchInfoSearchDialog return early from then on.
     */
    private View.OnClickListener searchPopupInfo = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.search_info_close_button_top:
                    dismissPopUpSearchInfo();
                    break;
                case R.id.search_info_text_dontshow:
                    dismissPopUpSearchInfo();
                    Application.getSharedPreferences().edit().putBoolean(VISUALIZE_NEW_SEARCH_POPUP, true).apply();
                    break;

            }
        }

    };

    /**
     * When this is non-null, dispatchKeyEvent sends the volume keys here instead of to the system.
     */
    private HomeActivity.KeyPressedListener keyListener;

    public static final String VISUALIZE_NEW_SEARCH_POPUP = "VISUALIZE_NEW_SEARCH_POPUP";

    /**
     * The slide offset last seen at an end stop, either 0 or 1. onDrawerSlide uses it to tell
     * whether a drag started from the closed position.
     */
    private float initialOffset = 0;

    /**
     * Raised in onRouteAdded and lowered in onRouteRemoved on MyMediaRouterCallback, so it tracks
     * how many routes discovery has found.
     */
    private int mRouteCount = 0;

    private View root;

    public static boolean trialEnabled;
    public static boolean chromeSameVideo;
    /**
     * Registered in onResume and unregistered in onPause. On each status update it ends the
     * current Cast session, and with it the casting, when the remote stream is a live stream and
     * is paused.
     */
    private RemoteMediaClient.Callback mRemoteMediaClientCallback = new RemoteMediaClient.Callback() {

        @Override
        public void onStatusUpdated() {
            if (mCastContext != null && mCastContext.getSessionManager() != null && mCastSession != null && mCastSession.getRemoteMediaClient().isLiveStream() && mCastSession.getRemoteMediaClient().isPaused()) {
                mCastContext.getSessionManager().endCurrentSession(true);
            }
        }

    };

    /**
     * Scheduled by onConnectionLost 30 s after the loss check. It hides the Cast menu item only if
     * the network is still missing when it runs, and onConnectionResumed can cancel it before
     * then.
     */
    private Runnable hideCastIcon = new Runnable() {
        @Override
        public void run() {
            if (!SystemUtils.isNetworkAvailable(getApplicationContext()) && mediaRouteMenuItem != null && mediaRouteMenuItem.isVisible()) {
                mediaRouteMenuItem.setVisible(false);
            }
        }
    };

    /**
     * NEW_TASK lets the intent start from a non-activity context such as the Application.
     * SINGLE_TOP sends it to onNewIntent when this activity is already on top, instead of creating
     * a second instance.
     */
    public static <T extends Link & Serializable> Intent createIntent(@Nullable final T link) {
        final Intent intent = new Intent(Application.getInstance(), OnlineHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("LINK", link);
        return intent;
    }

    /**
     * Same as the single-argument factory, but it also clears PlayraiPlayerFragment.isInPicture
     * and records the caller in "source_activity", which onCreate reads into activitySource.
     */
    public static <T extends Link & Serializable> Intent createIntent(@Nullable final T link, String source_activity) {
        PlayraiPlayerFragment.isInPicture = false;
        final Intent intent = new Intent(Application.getInstance(), OnlineHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("LINK", link);
        intent.putExtra("source_activity", source_activity);

        return intent;
    }

    /**
     * CLEAR_TOP also finishes any activities stacked above an existing instance, so the link opens
     * in that instance.
     */
    public static <T extends Link & Serializable> Intent createIntentClearTop(@Nullable final T link) {
        final Intent intent = new Intent(Application.getInstance(), OnlineHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("LINK", link);
        return intent;
    }

    /**
     * Does nothing unless the fragment is hosted by an OnlineHomeActivity. In that case the
     * background model draws into that activity's root, background image and foreground views.
     */
    public static void setBackground(@NonNull final BaseFragment fragment, @NonNull final Background background) {
        if (fragment.getActivity() instanceof OnlineHomeActivity) {
            final OnlineHomeActivity production = (OnlineHomeActivity) fragment.getActivity();
            background.apply((RaiConnectivityManager) fragment.getConnectivityManager(), production.root, production.background, production.foreground);
        }
    }


    @Override
    protected void onPause() {
        // This mirrors the registrations in onResume, so that listeners and route discovery do not
        // keep running while the activity is paused.
        if (mCastContext != null) {
            mCastContext.removeCastStateListener(castStateListener);
        }
        if (mMediaRouter != null) {
            mMediaRouter.removeCallback(mMediaRouterCallback);
        }

        if (mCastSession != null && mCastSession.getRemoteMediaClient() != null) {
            mCastSession.getRemoteMediaClient().unregisterCallback(mRemoteMediaClientCallback);
        }
        super.onPause();
        Logger.debug("onlineHomeActivity onPause seek");
        Analytics.notifyExitForeground();

        // The seek save is delayed by 1.5 s through the root view's message queue, so it runs
        // after the pause has completed.
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                Application.getMediaSessionStore().setSeek();
            }
        }, 1500);
        // Cleared so that popups and home reloads triggered while paused are skipped.
        isResumed = false;
        Application.setVisible(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("onlineHomeActivity onDestroy seek");
        // Saves the seek state once more as the activity is torn down.
        Application.getMediaSessionStore().setSeek();
    }


    public NavigationDrawerFragment getNavigationDrawerFragment() {
        return navigationDrawerFragment;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Orientation is set before any fragment exists, hence the null argument.
        orientationHelper.setOrientationForFragment(null);

        // Only read when the extra is present, so activitySource stays null for intents built by
        // the single-argument factories.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("source_activity"))
            activitySource = getIntent().getStringExtra("source_activity");
        avviaChromecast = Chromecast.checkPlayService(this);
        // The receiver is registered in onStart and unregistered in onStop. Both the delegate and
        // the handler point back to this activity.
        receiver = new ConnectionChangeReceiver();
        receiver.setDelegate(this);
        receiver.setMainActivityHandler(this);

        // The layout must be chosen before super.onCreate. The views looked up right after it come
        // from the layout that is now in place, so the Cast-free layout is used when Play services
        // fail the check.
        if (Chromecast.checkPlayService(this))
            contentViewResource = R.layout.activity_home;
        else
            contentViewResource = R.layout.activity_home_no_cast;
        super.onCreate(savedInstanceState);
        background = (FadeInNetworkImageView) findViewById(R.id.background);
        foreground = findViewById(R.id.foreground);
        logo = findViewById(R.id.logo);
        title = (TextView) findViewById(R.id.title);
        root = findViewById(R.id.root);

        if (avviaChromecast) {
            mCastContext = Chromecast.getCastContext(this);

            // The Cast introduction is tried on every state change away from NO_DEVICES_AVAILABLE.
            // IntroductoryOverlay's single-time setting keeps it from repeating once it has been
            // shown.
            castStateListener = new CastStateListener() {// Shows the cast introduction once cast devices are available
                @Override
                public void onCastStateChanged(int castState) {
                    if (castState != CastState.NO_DEVICES_AVAILABLE) {
                        OnlineHomeActivity.this.showIntroductoryOverlay();
                    }
                }
            };

            mMediaRouter = MediaRouter.getInstance(getApplicationContext());

            // Discovery is limited to receivers that run the app id in chromecast_app_id. The Cast
            // menu button in onCreateOptionsMenu uses the same selector.
            mMediaRouteSelector = new MediaRouteSelector.Builder()
                    .addControlCategory(
                            CastMediaControlIntent.categoryForCast(
                                    this.getResources().getString(R.string.chromecast_app_id)))
                    .build();
            mMediaRouterCallback = new MyMediaRouterCallback();

        }

        final Link link = (Link) getIntent().getSerializableExtra("LINK");
        final Link atomSearchLink = (Link) getIntent().getSerializableExtra("ATOMSEARCH");

        // Home is placed without a back stack entry, so it stays the base screen. Any link opened
        // next goes on top of it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, Fragment.instantiate(this, HomePageFragment.class.getName())).commit();

        if (link != null) {
            getFlowManager().open(link);
        }
        if (atomSearchLink != null) {
            getFlowManager().open(atomSearchLink);
        }

        // The trial check runs only if no earlier result has saved the trial as expired. Its
        // answer ends up in the static trialEnabled flag.
        if (!Application.getSharedPreferences().getBoolean("USER_IS_TRIAL_EXPIRED", false))
            getConnectivityManager().isTrialExpired(new Response.Listener<Boolean>() {
                @Override
                public void onResponse(final Boolean trialExpired) {
                    trialEnabled = !trialExpired;
                }
            });

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayShowTitleEnabled(false);

        // The session checks start only for a user with stored information. Configuration errors
        // are ignored, so a failed fetch leaves the stored session as it is.
        if (Application.getUserController().getUserInformation() != null) {
            Application.getConnectivityManager().getConfiguration(new Response.Listener<Configuration>() {// Get Configuration
                @Override
                public void onResponse(Configuration response) {
                    checkInitialUserInformationState(response, Application.getUserController().getUserInformation());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // NO-OP
                }
            });
        }
        // This is recorded so the Cast introduction overlay can wait until the tutorial is gone.
        tutorialIsShowed = TutorialFragmentNew.showIfNeeded(this);
        // Saves the seek state right at startup.
        Application.getMediaSessionStore().setSeek();


    }

    /**
     * Shows the search hint only when the user has not chosen "don't show" and the current
     * configuration enables isAbSearchNew. It is placed at the top-right corner, just under the
     * toolbar.
     */
    public void showNewSearchInfoSearchDialog() {

        if (!Application.getSharedPreferences().getBoolean(VISUALIZE_NEW_SEARCH_POPUP, false) && (Application.getInstance().getConfiguration() != null
                && Application.getInstance().getConfiguration().isAbSearchNew())) {
            final View container = findViewById(R.id.container);
            if (container != null) {
                LayoutInflater layoutInflater
                        = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // A view is inflated on each call. The window, however, is only created on the
                // first call and keeps the view it was built with.
                View popupView = layoutInflater.inflate(R.layout.popup_info_search_dialog, null);
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(
                            popupView,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    popupWindow.setOnDismissListener(popupWindowDismissListener);

                }

                View buttonClosePopup = popupView.findViewById(R.id.search_info_close_button_top);
                View buttonTextDonShow = popupView.findViewById(R.id.search_info_text_dontshow);
                InstrumentationCallbacks.setOnClickListenerCalled(buttonClosePopup, searchPopupInfo);
                InstrumentationCallbacks.setOnClickListenerCalled(buttonTextDonShow, searchPopupInfo);


                final View toolbarview = findViewById(R.id.toolbar);
                final LinearLayout.LayoutParams toolbarViewLayoutParams = (LinearLayout.LayoutParams) toolbarview.getLayoutParams();
                // Posting to the container delays the work until after layout, so the toolbar
                // height and margins used for the offset are real values.
                container.post(new Runnable() {
                    @Override
                    public void run() {

                        // Never shown over an already visible hint or while the drawer is open.
                        if (!popupWindow.isShowing() && !navigationDrawerOpen) {
                            popupWindow.setAnimationStyle(R.style.AnimationSearchPopupInfo);
                            if (SystemUtils.checkPlayServices()) {

                                // With no Cast devices, the hint shows at once. Once devices
                                // exist, it waits until the Cast introduction overlay has been
                                // dismissed, so the two never overlap.
                                if (Chromecast.getCastContext(OnlineHomeActivity.this) != null && Chromecast.getCastContext(OnlineHomeActivity.this).getCastState() == CastState.NO_DEVICES_AVAILABLE) {
                                    // The y offset is the toolbar height plus its top and bottom
                                    // margins. For example, a height of 56 px with margins of 8
                                    // and 0 places the popup 64 px below the top of the container.
                                    popupWindow.showAtLocation(container, Gravity.TOP | Gravity.RIGHT, 0, toolbarview.getHeight() + toolbarViewLayoutParams.topMargin + toolbarViewLayoutParams.bottomMargin);
                                    popupDismitted = false;
                                } else {
                                    if (Application.getSharedPreferences().getBoolean(INTRODUCTION_OVERLAY_DISMISSED, false)) {
                                        popupWindow.showAtLocation(container, Gravity.TOP | Gravity.RIGHT, 0, toolbarview.getHeight() + toolbarViewLayoutParams.topMargin + toolbarViewLayoutParams.bottomMargin);
                                        popupDismitted = false;
                                    }
                                }
                            } else {
                                popupWindow.showAtLocation(container, Gravity.TOP | Gravity.RIGHT, 0, toolbarview.getHeight() + toolbarViewLayoutParams.topMargin + toolbarViewLayoutParams.bottomMargin);
                                popupDismitted = false;
                            }

                        }

                    }
                });

            }
        }
    }


    /**
     * Returns early while finishing, so no dismiss is posted to a window that is going away.
     */
    public void dismissPopUpSearchInfo() {
        if (OnlineHomeActivity.this.isFinishing())
            return;

        View container = findViewById(R.id.container);
        if (container != null && !popupDismitted) {
            // The dismiss is posted to the container's queue, so it runs after any pending post
            // from showNewSearchInfoSearchDialog that might show the popup.
            container.post(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow != null)
                        popupWindow.dismiss();
                }
            });
        }

    }

    /**
     * A user without both an SSO id and an email is logged out at once. A missing refresh token is
     * first renewed with the configuration's API key. Only a response of "OK" that carries a
     * non-empty token is saved, and only then does the check move on. Any other response logs the
     * user out.
     */
    private void checkInitialUserInformationState(final Configuration configuration, final UserInformation userInformation) {
        if (!TextUtils.isEmpty(userInformation.getIdSso()) && !TextUtils.isEmpty(userInformation.getEmail())) {
            if (TextUtils.isEmpty(userInformation.getRefreshToken()))
                Application.getConnectivityManager().renewRefreshToken(userInformation.getIdSso(), configuration.getUserServices().getDradeLixDomainApiKey(), new ListenerAdapter<RenewRefreshTokenResponse>(getClass()) {
                    @Override
                    public void onResponse(RenewRefreshTokenResponse response) {
                        if (response != null && response.response.equalsIgnoreCase("OK") && !TextUtils.isEmpty(response.refreshToken)) {
                            Application.getUserController().getUserInformation().setxAuthDataAfterUpdate(response.authorization, response.refreshToken, Application.getSharedPreferences().edit());
                            checkForCaldalinData(configuration, Application.getUserController().getUserInformation());
                        } else {
                            Application.getUserController().logout();
                        }
                    }
                });
            else
                checkForCaldalinData(configuration, Application.getUserController().getUserInformation());
        } else {
            Application.getUserController().logout();
        }
    }

    /**
     * When ua, gender and birth date are all present, the data is left as it is. Otherwise blanks
     * are filled and saved: a missing ua or gender becomes "" and a null birth date becomes "0".
     * Both paths then go on to the privacy check.
     */
    private void checkForCaldalinData(final Configuration configuration, final UserInformation userInformation) {
        if (!TextUtils.isEmpty(userInformation.getUa()) && !TextUtils.isEmpty(userInformation.getGender()) && userInformation.getBirthDate() != null) {
            setupPrivacyAndCWise(configuration);
        } else {
            String ua = userInformation.getUa();
            String gender = userInformation.getGender();
            String birthDate = userInformation.getBirthDate() == null ? "" : userInformation.getBirthDate() + "";

            ua = ua == null || TextUtils.isEmpty(ua) ? "" : ua;
            gender = gender == null || TextUtils.isEmpty(gender) ? "" : gender;
            birthDate = TextUtils.isEmpty(birthDate) ? "0" : birthDate;

            Application.getUserController().getUserInformation().setDMPData(ua, gender, birthDate, Application.getSharedPreferences().edit());

            setupPrivacyAndCWise(configuration);
        }
    }

    private void requestUA(final Configuration configuration, UserInformation userInformation) {
        Application.getConnectivityManager().getUserUA(userInformation.getIdSso(), new Response.Listener<UserUAResponse>() {
            @Override
            public void onResponse(UserUAResponse response) {
                if (response != null && !TextUtils.isEmpty(response.getUa())) {
                    Application.getUserController().getUserInformation().setUa(Application.getSharedPreferences().edit(), response.getUa());
                    setupPrivacyAndCWise(configuration);
                } else {
                    Application.getUserController().logout();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Application.getUserController().logout();
            }
        });
    }

    /**
     * A privacy policy that has not been accepted replaces the home content with
     * PresentazioneContinuaFragment, and CWise is not started. When it has been accepted, the
     * privacy and personalisation flags are saved for a logged-in user before CWise starts. A
     * failed request logs the user out.
     */
    private void setupPrivacyAndCWise(final Configuration configuration) {
        Application.getConnectivityManager().getPrivacyPolicy(configuration.getUserServices().getRaiSsoPrivacyCheck(), new Response.Listener<PrivacyPolicyResponse>() {// Get privacy policy status
            @Override
            public void onResponse(PrivacyPolicyResponse response) {
                if (!response.isPrivacyAccepted()) {// if privacyAccepted is false
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, Fragment.instantiate(OnlineHomeActivity.this, PresentazioneContinuaFragment.class.getName())).commit();   // Start Presentazione Continua
                } else {// if privacyAccepted is true
                    if (Application.getUserController() != null) {
                        if (Application.getUserController().getUserInformation() != null) {// If user is logged in
                            SharedPreferences.Editor editor = Application.getSharedPreferences().edit();
                            Application.getUserController().getUserInformation().setPrivacyAccepted(response.isPrivacyAccepted(), editor);
                            Application.getUserController().getUserInformation().setPersonalizzazioneAccepted(response.isPersonalizzazioneAccepted(), editor);
                        }
                    }
                    initContentWise(configuration.getUserServices().getRaiSsoCwiseActive());// Inizilize CWise
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Application.getUserController().logout();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == OnlineHomeActivity.REQUEST_FORCE_LOGOUT && resultCode == RESULT_OK) {
            initContentWise(Application.getInstance().getConfiguration().getUserServices().getRaiSsoCwiseActive());
        }
        if (requestCode == OnlineHomeActivity.REQUEST_UPDATE_PROFILE) {
            isFromReturnModifyAccount = true;
            refreshData();
        }

    }

    /**
     * Pulls fresh user info into the stored user and rebuilds the drawer and home.
     * personalizzazioneIsChanged is raised when the returned personalisation value equals
     * homeIsPersonalizedWithOnlyUserContent; for example, true and true sets it, while true and
     * false leaves it alone. An error shows a toast and changes nothing.
     */
    private void refreshData() {
        Application.getConnectivityManager().getUserInfo(new Response.Listener<UserInfoResponse>() {
            @Override
            public void onResponse(UserInfoResponse response) {
                if (Application.getUserController().getUserInformation() != null) {
                    SharedPreferences.Editor editor = Application.getSharedPreferences().edit();
                    Application.getUserController().getUserInformation().update(editor, response);
                    if (response.getPersonalizzazione() != null && ((HomePageFragment.homeIsPersonalizedWithOnlyUserContent && response.getPersonalizzazione()) || (!HomePageFragment.homeIsPersonalizedWithOnlyUserContent && !response.getPersonalizzazione())))
                        HomePageFragment.personalizzazioneIsChanged = true;
                    refreshUI();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(OnlineHomeActivity.this, getString(R.string.editaccount_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only runs when the drawer fragment exists. It redraws every drawer item, then asks
     * updateHomeFragmentStatus to rebuild the home, which that method skips if the activity is not
     * resumed.
     */
    private void refreshUI() {
        if (navigationDrawerFragment != null) {
            if (navigationDrawerFragment.getAdapter() != null)
                navigationDrawerFragment.getAdapter().notifyAllItemsChanged();
            updateHomeFragmentStatus();
        }
    }


    @Override
    protected void onStop() {


        if (receiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. The exception is logged so that onStop still finishes.
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Logger.error(e);
            }

        }
        isResumed = false;
        super.onStop();

        // Each fragment that implements OnBackgroundListener is told that the app went to the
        // background, which mirrors the onAppForeground loop in onStart.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OnBackgroundListener) {
                ((OnBackgroundListener) fragment).onAppBackground();
            }
        }

        // This undoes the registrations made at the end of onResume.
        navigationDrawerFragment.unregister(this);
        Application.getConnectivityManager().unregister(this);

    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        final Link link = (Link) intent.getSerializableExtra("LINK");
        final Link atomSearchLink = (Link) intent.getSerializableExtra("ATOMSEARCH");

        if (link != null) {
            getFlowManager().open(link);
        }

        if (atomSearchLink != null)
            getFlowManager().open(atomSearchLink);

    }

    @Override
    protected void onTitleChanged(final CharSequence title, final int color) {
        if (title == null) {
            this.title.setVisibility(View.GONE);
            logo.setVisibility(View.VISIBLE);
        } else {
            this.title.setText(title);
            this.title.setVisibility(View.VISIBLE);
            logo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

        // When this screen was opened from AtomaticSearchActivity and one entry or fewer is on the
        // back stack, back finishes the activity instead of popping a fragment.
        if (activitySource != null && activitySource.equalsIgnoreCase("AtomaticSearchActivity") && getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onBackStackChanged() {
        closeDrawers();
        invalidateOptionsMenu();
    }

    @Override
    protected void onCreateDrawer(final View drawer) {
        navigationDrawerFragment = new NavigationDrawerFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.drawer, navigationDrawerFragment).commit();
    }

    @Override
    public RaiConnectivityManager getConnectivityManager() {
        return (RaiConnectivityManager) super.getConnectivityManager();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.home, menu);

        searchMenuItem = menu.findItem(R.id.action_search);
        // Users that checkElasticSearchForUser accepts go to AtomaticSearchActivity; everyone else
        // goes to SearchActivity. If this screen was itself opened from the atomatic search, it
        // finishes instead. Returning false leaves the click unconsumed, so onOptionsItemSelected
        // still runs and hides the search hint.
        searchMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                if (checkElasticSearchForUser(Application.getInstance().getConfiguration())) {
                    if (activitySource != null && activitySource.equalsIgnoreCase("AtomaticSearchActivity")) {
                        finish();
                    } else
                        startActivity(new Intent(OnlineHomeActivity.this, AtomaticSearchActivity.class));
                } else {
                    startActivity(new Intent(OnlineHomeActivity.this, SearchActivity.class));
                }
                return false;
            }
        });


        // The Cast button exists only when Play services passed in onCreate. It is recreated each
        // time invalidateOptionsMenu rebuilds the menu, for example on Cast session changes.
        if (avviaChromecast) {
            CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);
            mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);
            mediaRouteMenuItem.getActionView().setContentDescription(getString(R.string.voice_over_chromecast));

            if (mediaRouteMenuItem.getActionView() instanceof MediaRouteButton) {
                ((MediaRouteButton) mediaRouteMenuItem.getActionView()).setRouteSelector(mMediaRouteSelector);
            }

        }
        return true;
    }

    @Override
    public void setContentFragment(final Class fragmentClass, final Bundle... args) {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null && fragmentClass == fragment.getClass() && ParseUtils.equals(fragment.getArguments(), args.length == 0 ? null : args[0])) {
            closeDrawers();
            return;
        }

        if (fragmentClass.equals(HomePageFragment.class)) {
            for (Fragment fragmentToCheck : getSupportFragmentManager().getFragments()) {
                if (fragmentToCheck instanceof HomePageFragment && fragmentToCheck.isVisible()) {
                    closeDrawers();
                    showNewSearchInfoSearchDialog();
                    return;

                }
            }

        }

        super.setContentFragment(fragmentClass, args);
    }

    @Override
    public void setContentFragment(final Fragment fragment, final Bundle... args) {
        // The back stack is cleared first, so a HomePageFragment request leaves just the base home
        // in place. Any other fragment replaces the container with one back stack entry, and back
        // then returns to home.
        FragmentUtils.clearBackStack(getSupportFragmentManager());
        if (fragment instanceof HomePageFragment) {
            closeDrawers();
            showNewSearchInfoSearchDialog();
            return;
        }
        if (args.length != 0) fragment.setArguments(args[0]);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    @Override
    public FlowManager getFlowManager() {
        return flowManager;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyListener == null) {
            return super.dispatchKeyEvent(event);
        }
        switch (event.getKeyCode()) {

            case KeyEvent.KEYCODE_VOLUME_UP:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyListener != null)
                        keyListener.onVolumeUp();
                }
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyListener != null)
                        keyListener.onVolumeDown();

                }
                return true;

            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void setKeyListener(HomeActivity.KeyPressedListener listener) {
        keyListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Listens for connectivity broadcasts while started. Each register here is matched by the
        // unregister in onStop.
        registerReceiver(receiver, intentFilter);
        Application.setVisible(true);

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OnBackgroundListener) {
                ((OnBackgroundListener) fragment).onAppForeground();
            }
        }


    }

    @Override
    protected void onResume() {
        Application.setVisible(true);
        AppEventsLogger.activateApp(this.getApplication());
        Analytics.notifyEnterForeground();

        isOnSaveInstance = false;

        if (avviaChromecast) { // if avviaChromecast == true
            if (mCastContext != null) {// Is mCastContex Inz
                mCastContext.addCastStateListener(castStateListener);
                // Cast listeners are registered only when the context exists; onPause removes them
                // again. The discovery flag makes the media router actively scan for matching
                // receivers while the activity is resumed.
                mCastContext.getSessionManager().addSessionManagerListener(mSessionManagerListener, CastSession.class);// Create a listener to know the state, eg. When is trying to connect
                if (mCastSession != null && mCastSession.getRemoteMediaClient() != null) {
                    mCastSession.getRemoteMediaClient().registerCallback(mRemoteMediaClientCallback);// Listener for status of stream playing on chromecast
                }
                if (mCastSession == null) {
                    mCastSession = Chromecast.getCastSession(this);
                }
                mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
            }

        }

        super.onResume();

        // Resets any earlier trial choice each time the activity resumes.
        OpenProtectedContentFragment.resetTrialHasBeenChosen();
        // The drawer is refreshed on each resume, except once after a profile edit, when
        // refreshData reloads it instead.
        if (navigationDrawerFragment != null && !isOnSaveInstance && !isFromReturnModifyAccount) {
            navigationDrawerFragment.refresh();
        } else {
            isFromReturnModifyAccount = false;
        }
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                // A data connection other than Wi-Fi brings up the paid mobile data notice, unless
                // the user chose to forget it through NET_CONNECT_FORGET.
                if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                    final boolean netPay = Application.getSharedPreferences().getBoolean("NET_CONNECT_FORGET", false);
                    if (!netPay) {
                        if (!isOnSaveInstance)
                            showConnectivityPopup();
                    }
                }
            }
        }

        // For a logged-in user, the seek state is only read when the last update succeeded.
        // Otherwise it is saved and then read again.
        if (Application.getUserController().isLoggedIn()) {
            if (Application.getMediaSessionStore().isLastUpdateOK()) {
                Application.getMediaSessionStore().getSeek();
            } else {
                Application.getMediaSessionStore().setSeekAndGetSeek();
            }
        }
        // Set only after the resume work above, and followed by the registrations that onStop
        // undoes.
        isResumed = true;
        navigationDrawerFragment.register(this);
        Application.getConnectivityManager().register(this);
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Fetches the configuration after each resume and shows its generic info popup when the
        // popup is active, the user has not set GENERIC_POPUP_FORGET, avviaChromecast is true and
        // mCastContext is null.
        Application.getConnectivityManager().getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(final Configuration configuration) {
                if (configuration == null) return;

                final GenericInfoPopup genericInfoPopup = configuration.getGenericInfoPopup();
                if (genericInfoPopup != null && genericInfoPopup.isActive()) {
                    final boolean bool = Application.getSharedPreferences().getBoolean("GENERIC_POPUP_FORGET", false);
                    if (!bool) {
                        if (avviaChromecast && mCastContext == null) {
                            showGenericPopup(genericInfoPopup.getTitle(), genericInfoPopup.getMessage());
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // no-op
            }
        });
    }

    /**
     * Shows at most one such fragment, and only while resumed and before the state is saved. The
     * search hint is hidden first, and the fragment is added to the popup container with a back
     * stack entry so that back removes it.
     */
    public void showConnectivityPopup() {
        if (connectivityPopup == null && !isOnSaveInstance && isResumed) {
            dismissPopUpSearchInfo();
            connectivityPopup = NetConnectivityInfoFragment.instantiate(getBaseContext(), NetConnectivityInfoFragment.class.getCanonicalName(), NetConnectivityInfoFragment.createArguments(getResources().getString(R.string.mobile_net_pay)));
            getSupportFragmentManager().beginTransaction().add(R.id.popup, connectivityPopup).addToBackStack(null).commit();
        }
    }

    public void showGenericPopup(String title, String message) {
        if (genericPopup == null && !isOnSaveInstance && isResumed) {
            dismissPopUpSearchInfo();
            genericPopup = GenericInfoFragment.instantiate(getBaseContext(), GenericInfoFragment.class.getCanonicalName(), GenericInfoFragment.createArguments(message, title));
            getSupportFragmentManager().beginTransaction().add(R.id.popup, genericPopup).addToBackStack(null).commit();
        }
    }

    public void showNoConnectivityPopup() {
        if (noConnectivityPopup == null && !isOnSaveInstance && isResumed) {
            dismissPopUpSearchInfo();
            noConnectivityPopup = NoConnectivityInfoFragment.instantiate(getBaseContext(), NoConnectivityInfoFragment.class.getCanonicalName(), NoConnectivityInfoFragment.createArguments(getResources().getString(R.string.mobile_no_connection)));
            getSupportFragmentManager().beginTransaction().add(R.id.popup, noConnectivityPopup).addToBackStack(null).commit();
        }
    }

    @Override
    protected void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (navigationDrawerFragment != null) {
            if (navigationDrawerFragment.getAdapter() == null) {
                navigationDrawerFragment.refresh();
            }
        }
        navigationDrawerFragment.register(this);
    }


    @Override
    protected void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
    }

    @Override
    protected void onDrawerSlide(View drawerView, float slideOffset) {

        // At offset 0 the drawer counts as closed. If a home is visible, the search hint is
        // offered and the method returns before the drag check below.
        if (slideOffset == NAVIGATION_DRAWER_CLOSED_VALUE) {
            initialOffset = slideOffset;
            navigationDrawerOpen = false;
            for (Fragment fragmentToCheck : getSupportFragmentManager().getFragments()) {
                if (fragmentToCheck instanceof HomePageFragment && fragmentToCheck.isVisible()) {
                    showNewSearchInfoSearchDialog();
                    return;
                }
            }

        } else if (slideOffset == NAVIGATION_DRAWER_OPENED_VALUE) {
            initialOffset = slideOffset;
            navigationDrawerOpen = true;
        }

        // A drag that starts from closed hides the hint. For example, from closed (initialOffset
        // 0) a drag to 0.2 dismisses it, but a drag from fully open (initialOffset 1) back to 0.8
        // does not.
        if (slideOffset > initialOffset && initialOffset == NAVIGATION_DRAWER_CLOSED_VALUE && !navigationDrawerOpen) {
            dismissPopUpSearchInfo();
        }


    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Any action bar item click hides the search hint before the normal handling runs.
        dismissPopUpSearchInfo();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        // The flag is saved before it is set to true, so it holds the value from just before
        // saving. isOnSaveInstance then stays true until onResume clears it.
        outState.putBoolean("isOnSaveInstance", isOnSaveInstance);
        super.onSaveInstanceState(outState);
        isOnSaveInstance = true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the saved value, which is the flag as it stood before the save.
        isOnSaveInstance = savedInstanceState.getBoolean("isOnSaveInstance");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onRequestAccountPermission(PermissionReceivedListener permissionReceivedListener) {
        permissionReceiver = permissionReceivedListener;
        permissionReceiver.onPermissionReceived();
    }

    /**
     * Gigya gets the first chance at the result; only unhandled codes reach the fragments that
     * asked (ShareActionsFragment's storage request) and the switch.
     * ACCOUNT_REQUEST needs exactly one granted result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (GSAPI.getInstance().handleAndroidPermissionsResult(requestCode, permissions,
                grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ACCOUNT_REQUEST:
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionReceiver.onPermissionReceived();
                }

                break;
        }


    }

    /**
     * With CWise on and user information present, a session is fetched using the user's ua, and
     * its id and expiry are saved on the user. Otherwise it only logs, and errors are only
     * printed.
     */
    public void initContentWise(boolean raiSsoCwiseActive) {
        if (raiSsoCwiseActive) { // if raiSsoCwiseActive true
            if (Application.getUserController() != null && Application.getUserController().getUserInformation() != null) {
                String ua = Application.getUserController().getUserInformation().getUa();// Get User UA
                getConnectivityManager().getCWiseSessionSafe(ua, new Response.Listener<GetSessionCWiseResponse>() {// Start new session
                    @Override
                    public void onResponse(GetSessionCWiseResponse response) {
                        // Inizlize session
                        System.out.println("CWISE: OK");
                        Application.getUserController().getUserInformation().setSessioData(response.getSessionId(), response.getExpirationDate());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("CWISE: SESSION_ERROR");
                    }
                });
            } else {
                Log.d("CWISE", "user not Logged");
            }
        } else {

            System.out.println("Cwise non attivo");
        }
    }


    /**
     * With isPredictMethod set, the answer is true only for a user with information, a loaded
     * configuration with CWise active, and a non-empty CWise session id. Without it, only the
     * configuration flag counts.
     */
    public Boolean isCWiseActive(Boolean isPredictMethod) {
        if (isPredictMethod) { //if isPredictMethod == true
            //Controllo anche che si aLoggato
            if (Application.getUserController().getUserInformation() == null)
                return false;
            if (Application.getInstance().getConfiguration() != null && Application.getInstance().getConfiguration().getUserServices().getRaiSsoCwiseActive())// if config and raiSsoCwiseActive is true
                return TextUtils.isEmpty(Application.getUserController().getUserInformation().getCwiseSessionId()) ? false : true;// if cWiseSessionId is empty
            else
                return false;
        } else {
            return Application.getInstance().getConfiguration() != null && Application.getInstance().getConfiguration().getUserServices().getRaiSsoCwiseActive();// if config and raiSsoCwiseActive is true
        }

    }

    /**
     * True only for a user with stored information and a loaded configuration whose ThinkAnalytics
     * flag is on.
     */
    public Boolean isTAActive() {
        if (Application.getUserController().getUserInformation() == null)
            return false;
        return Application.getInstance().getConfiguration() != null && Application.getInstance().getConfiguration().getUserServices().getThinkAnalyticsActive();
    }

    /**
     * Builds on isCWiseActive, adding the get-retrieve flag and, in the predict case, the user's
     * personalisation consent. A NullPointerException from a missing value along these calls
     * yields false.
     */
    public Boolean isPredictGetRetrieveActive(Boolean isPredictMethod) {
        try {
            if (isPredictMethod) {//if isPredictMethod == true
                return (!isCWiseActive(true) || (Application.getUserController().getUserInformation() == null)  // User is not logged or CWise is not active
                        || !Application.getUserController().getUserInformation().isPersonalizzazioneAccepted() // User is logged but user not accept the privacy policy filter
                        || !Application.getInstance().getConfiguration().getUserServices().getRaiSsoCwiseGetRetrieveActive()) ? false : true; //// if config and raiSsoCwiseGetRetrieveActive is active

            } else {
                return (!isCWiseActive(false) || !Application.getInstance().getConfiguration().getUserServices().getRaiSsoCwiseGetRetrieveActive()) ? false : true; //// if config and raiSsoCwiseGetRetrieveActive is active
            }
        } catch (NullPointerException e) {
            return false;
        }

    }

    public boolean isPersonalized() {
        return HomePageFragment.homeIsPersonalized;
    }

    public MenuItem getSearchMenuItem() {
        return searchMenuItem;
    }


    //        La pagina viene aggiornata
    @Override
    public void updateHomeFragmentStatus() {

        if (!isOnSaveInstance && isResumed) {
            FragmentUtils.clearBackStack(getSupportFragmentManager());
            getSupportFragmentManager().beginTransaction().replace(R.id.container, Fragment.instantiate(this, HomePageFragment.class.getName())).commit();
        }
    }


    @Override
    public void updateLastSeen() {
        refreshLastSeen();
    }

    public void refreshHomePage() {
        // Notifies the recycler adapter of every HomePageFragment held by the fragment manager,
        // whether or not it is visible.
        for (int i = 0; i < getSupportFragmentManager().getFragments().size(); ++i) {
            if (getSupportFragmentManager().getFragments().get(i) instanceof HomePageFragment) {
                HomePageFragment homePageFragment = (HomePageFragment) getSupportFragmentManager().getFragments().get(i);
                homePageFragment.getRecyclerView().getAdapter().notifyDataSetChanged();
            }
        }
    }

    public void refreshLastSeen() {
        for (int i = 0; i < getSupportFragmentManager().getFragments().size(); ++i) {
            if (getSupportFragmentManager().getFragments().get(i) instanceof HomePageFragment) {
                HomePageFragment homePageFragment = (HomePageFragment) getSupportFragmentManager().getFragments().get(i);
                homePageFragment.refreshOnlyLastSeenNow();
            }
        }
    }

    public void setPopUpDismissed(boolean value) {
        this.popupDismitted = value;
    }

    /**
     * Tries the Cast introduction again after one second, for example after the tutorial or layout
     * got in the way.
     */
    public void retryToShowIntroductoryOverlay() {
        mainHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                showIntroductoryOverlay();
            }
        }, 1000);
    }


    /**
     * Only counts added and removed routes and logs selection changes. Session tracking is done by
     * MySessionManagerListener.
     */
    private class MyMediaRouterCallback extends MediaRouter.Callback {

        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
            Log.d("CHROMECAST", "onRouteAdded");
            ++mRouteCount;
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo info) {

            Log.d("CHROMECAST", "onRouteRemoved");
            --mRouteCount;
        }

        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {

            Log.d("CHROMECAST", "onRouteSelected");

        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info) {
            Log.d("CHROMECAST", "onRouteUnselected: info=" + info);
        }
    }

    private void showIntroductoryOverlay() {  // Shows the introduction overlay on the cast button of the action bar
        // The tutorial and the Cast introduction never show together. The retry flag is left set
        // so a later retryToShowIntroductoryOverlay call can try again.
        if (tutorialIsShowed) {
            retryIntroductionOverlay = true;
            return;//tutorial non puo' essere contemporaneamente mostrato con l'intro
        }

        // Any earlier overlay is removed so that only one is attached to the button.
        if (mIntroductoryOverlay != null) {
            mIntroductoryOverlay.remove();
        }

        if ((mediaRouteMenuItem != null) && mediaRouteMenuItem.isVisible()) {
            // Posted so that the action view has had a layout pass. Its width and height are
            // checked before showing.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mIntroductoryOverlay = new IntroductoryOverlay.Builder(OnlineHomeActivity.this, mediaRouteMenuItem)
                            .setTitleText(getString(R.string.introducing_cast))// title
                            .setOverlayColor(R.color.chromecast_overlay)
                            .setSingleTime()// show a single time the same intro overlay
                            .setOnOverlayDismissedListener(
                                    new IntroductoryOverlay.OnOverlayDismissedListener() {
                                        @Override
                                        public void onOverlayDismissed() {
                                            // Saving the dismissal lets
                                            // showNewSearchInfoSearchDialog show the hint once
                                            // Cast devices are present.
                                            Application.getSharedPreferences().edit().putBoolean(INTRODUCTION_OVERLAY_DISMISSED, true).apply();
                                            mIntroductoryOverlay = null;
                                        }
                                    })
                            .build();
                    // A button without size yet cannot anchor the overlay, so the retry flag is
                    // set instead. The search hint is hidden only when the overlay has never been
                    // dismissed before.
                    if ((mediaRouteMenuItem.getActionView().getWidth() > 0)
                            && (mediaRouteMenuItem.getActionView().getHeight() > 0)) {
                        retryIntroductionOverlay = false;
                        if (!Application.getSharedPreferences().getBoolean(INTRODUCTION_OVERLAY_DISMISSED, false)) {
                            dismissPopUpSearchInfo();
                        }
                        mIntroductoryOverlay.show();
                    } else {
                        retryIntroductionOverlay = true;
                    }
                }
            });
        }


    }

    @Override
    public void onConnectionResumed() {
        Log.d("CHROMECAST", "onConnectionResumed");
        // After 5 s, any pending hideCastIcon is cancelled and the Cast button is shown again.
        mainHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mainHanlder != null)
                    mainHanlder.removeCallbacks(hideCastIcon);
                if (mediaRouteMenuItem != null) {
                    mediaRouteMenuItem.setVisible(true);
                }
            }
        }, 5000);

    }

    @Override
    public void onConnectionLost() {
        Log.d("CHROMECAST", "onConnectionLost");
        // Waits 2 s and acts only if the network is still down. It shows the no-connectivity
        // popup, refreshes the player's Cast button and schedules hideCastIcon 30 s later. For
        // example, a loss at t=0 is checked at 2 s and hides the icon at 32 s unless a resume
        // cancels it first.
        mainHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!SystemUtils.isNetworkAvailable(OnlineHomeActivity.this)) {
                    showNoConnectivityPopup();
                    if (playraiPlayerFragment != null && playraiPlayerFragment.isResumed()) {
                        playraiPlayerFragment.refreshCastButton();
                    }
                    if (mainHanlder != null)
                        mainHanlder.postDelayed(hideCastIcon, 30000);
                }
            }
        }, 2000);

    }

    /**
     * The button is hidden when Play services is unavailable or no Cast devices exist, and shown
     * in the other three Cast states. The context is fetched lazily, and any exception, such as a
     * null menu item, is printed and ignored.
     */
    public void refreshCastButton() {
        try {
            if (playraiPlayerFragment != null) {
                playraiPlayerFragment.refreshCastButton();
            }
            GoogleApiAvailability ga = GoogleApiAvailability.getInstance();
            int isGooglePlayServicesAvailable = ga.isGooglePlayServicesAvailable(this);
            boolean googlePlayDisponibile = isGooglePlayServicesAvailable == ConnectionResult.SUCCESS;
            if (!googlePlayDisponibile) {
                mediaRouteMenuItem.setVisible(false);
            } else {
                if (mCastContext == null) {
                    mCastContext = Chromecast.getCastContext(this);
                }
                if (mCastContext != null) {
                    Log.d("CHROMECAST", "refreshCastButton - " + mCastContext.getCastState());
                    switch (mCastContext.getCastState()) {
                        case CastState.NO_DEVICES_AVAILABLE:
                            mediaRouteMenuItem.setVisible(false);
                            break;
                        case CastState.NOT_CONNECTED:
                        case CastState.CONNECTING:
                        case CastState.CONNECTED:
                            mediaRouteMenuItem.setVisible(true);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the static mCastSession in step with the session manager. Started, resumed and ended
     * sessions rebuild the menu, and with it the Cast button.
     */
    private class MySessionManagerListener implements SessionManagerListener<CastSession> {

        @Override
        public void onSessionEnded(CastSession session, int error) {
            // Cleared only when the ending session is the one being tracked, so an end event for
            // another session keeps the current one.
            if (session == mCastSession) {
                mCastSession = null;
            }
            invalidateOptionsMenu();
            Log.d("CHROMECAST", "onSessionEnded");
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            mCastSession = session;
            invalidateOptionsMenu();
            Log.d("CHROMECAST", "onSessionResumed");

        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            mCastSession = session;
            invalidateOptionsMenu();
            Log.d("CHROMECAST", "onSessionStarted");

        }

        @Override
        public void onSessionStarting(CastSession session) {
            Log.d("CHROMECAST", "onSessionStarting");
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
            Log.d("CHROMECAST", "onSessionStartFailed");
        }

        @Override
        public void onSessionEnding(CastSession session) {
            Log.d("CHROMECAST", "onSessionEnding");
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
            Log.d("CHROMECAST", "onSessionREsuming");
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
            Log.d("CHROMECAST", "onSessionREsumeFailed");
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
            Log.d("CHROMECAST", "onSessionSuspended");

        }
    }

    /**
     * Chooses the atomatic search. It is off with no configuration and on for everyone when
     * isAbSearchAll is set. Otherwise a logged-in user qualifies when their SSO id ends with any
     * domain in getAbSearch or equals any id in getAbSearchIds; for example, an id "abc123" listed
     * in getAbSearchIds returns true.
     */
    private boolean checkElasticSearchForUser(Configuration configuration) {
        if (configuration == null)
            return false;
        if (configuration.isAbSearchAll())
            return true;
        else {
            if (Application.getUserController() != null) {
                if (Application.getUserController().isLoggedIn()) {
                    if (Application.getUserController() != null && Application.getUserController().getUserInformation() != null) {
                        if (configuration.getAbSearch() != null) {
                            for (String domain : configuration.getAbSearch()) {

                                if (Application.getUserController().getUserInformation().getIdSso().endsWith(domain))
                                    return true;
                            }
                        }
                    }
                    if (Application.getUserController() != null && Application.getUserController().getUserInformation() != null) {
                        if (configuration.getAbSearchIds() != null) {
                            for (String id : configuration.getAbSearchIds()) {

                                if (Application.getUserController().getUserInformation().getIdSso().equals(id))
                                    return true;
                            }
                        }
                    }
                }

            }
        }
        return false;
    }


    public String getActivitySource() {
        return activitySource;
    }

}
