/*
 * Runs the app's startup sequence as a chain of asynchronous steps, where each step's callback
 * starts the next. On phones it checks connectivity, then Play services, then the remote
 * configuration for an update prompt, then location, then privacy policy acceptance, then the
 * login token, and finally opens the home screen. On TV it skips straight to the location check
 * and then to the user check. The timeout field and the token retry counter hold state across the
 * steps. Two nested dialog fragments call back into the activity to resume the chain.
 */
package it.evrinex.playrai.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.BaseActivity;
import it.evrinex.R;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.chrome_cast.Chromecast;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.connectivity.RefreshTokenResponse;
import it.evrinex.playrai.fragment.PopupInfoFragment;
import it.evrinex.playrai.model.CheckUpdate;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.Policy;
import it.evrinex.playrai.model.user.UserInformation;
import it.evrinex.playrai.util.DeeplinkHelper;
import it.evrinex.util.AndroidUtils;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

public class SplashActivity extends BaseActivity<RaiConnectivityManager> implements PopupInfoFragment.PopupInfoClickListener {

    /**
     * Probe timeout in milliseconds. It starts at 2000 and is raised to 8000 once the user taps
     * retry; nothing in this class lowers it again.
     */
    private int TIME_AGAIN_HASINTERNETCONNECTED = 2000;
    /**
     * Both policy constants are compared against the result code in onActivityResult; this one is
     * also sent as the request code when the policy screen is opened.
     */
    public static final int PRIVACY_POLICY_OK = 5;
    public static final int PRIVACY_POLICY_KO = -5;
    /**
     * Shared-preferences key for the last accepted policy version, read with a default of 0.
     */
    public static final String PRIVACY_POLICY_VER = "privacy_policy_ver";
    private static final String TAG = "InternetConnection";
    private Snackbar connectionSnackBar;
    public View view;
    /**
     * Counts refresh attempts that returned an empty authorization or HTTP 401. checkUser logs out
     * once it reaches MAX_TOKEN_REQUESTS, and that logout is the only place it is reset.
     */
    private int tokenRequests = 0;
    private final int MAX_TOKEN_REQUESTS = 3;

    /**
     * The intent is built on the application context, so FLAG_ACTIVITY_NEW_TASK is needed to start
     * it from outside an activity. SINGLE_TOP reuses a splash screen already on top.
     */
    public static Intent createIntent() {
        Intent intent = new Intent(Application.getInstance(), SplashActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The orientation comes from the application and is applied before the layout is created.
        setRequestedOrientation(Application.getOrientation());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        String text = getString(R.string.label_version) + " 2.4.0";
        TextView version = (TextView) findViewById(R.id.version_label);
        version.setText(text);
        view = findViewById(R.id.container);
        // TV skips the connectivity probe, the Play services check and the update check.
        if (Application.isTv()) {
            checkGeoService();
        } else {
            checkConnection();
        }
    }

    /**
     * Works in two stages. When the system reports no network at all, it opens the offline home
     * and finishes. Otherwise it probes a real URL on a worker thread, because the probe blocks
     * for up to the timeout and network calls are not allowed on the main thread.
     */
    private void checkConnection() {

        if (AndroidUtils.hasInternetConnection()) {
            // The probe waits on its own thread; its answer is handled on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final boolean available = internetConnectionAvailable(TIME_AGAIN_HASINTERNETCONNECTED);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (available) {
                                checkPlayServices();
                            } else {

                                // With no container view, no snackbar is shown and nothing calls
                                // the next step. The indefinite snackbar stays until its retry
                                // action is tapped.
                                if (view != null) {
                                    connectionSnackBar = Snackbar
                                            .make(view, "Connessione Assente", Snackbar.LENGTH_INDEFINITE)
                                            .setAction("Riprova", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                    // The handler is created in a click callback on the
                                                    // main thread, so the retry runs there. It waits one
                                                    // second and then probes again with the longer
                                                    // timeout.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            TIME_AGAIN_HASINTERNETCONNECTED = 8000;//TimeOut Porlungato

                                                            checkConnection();
                                                        }
                                                    }, 1000);
                                                }
                                            });
                                    connectionSnackBar.show();
                                }
                            }
                        }
                    });
                }
            }).start();
        } else {
            Intent i = OfflineHomeActivity.createIntent();
            startActivity(i);
            finish();
        }
    }

    /**
     * Returns true only when a request to the configured check URL finishes without an IOException
     * within the timeout. Timeouts, interruption and execution failures all leave res at false.
     * For example, with timeout 2000 and a server that answers after three seconds, get throws
     * TimeoutException and the method returns false.
     */
    private static boolean internetConnectionAvailable(int timeout) {
        Boolean res = false;
        ExecutorService es = Executors.newSingleThreadExecutor();
        try {
            final Future<Boolean> askPing = es.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    try {

                        // getContent forces the request to be sent and the response read. The
                        // instrumentation callbacks bracket this request so it is reported as sent
                        // or as a network error.
                        URL url = new URL(Application.getInstance().getString(R.string.connection_check_url));
                        HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                        InstrumentationCallbacks.requestAboutToBeSent(urlc);
                        try {
                            urlc.getContent();
                            InstrumentationCallbacks.requestSent(urlc);
                            InstrumentationCallbacks.requestHarvestable(urlc);
                        } catch (IOException e) {
                            InstrumentationCallbacks.networkError(urlc, e);
                            // Rethrown so the outer catch turns it into false; the finally block
                            // still disconnects.
                            throw e;
                        } finally {
                            urlc.disconnect();
                        }
                    } catch (UnknownHostException ex) {
                        ex.printStackTrace();
                        return false;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }

                    return true;
                }

            });
            //TimeoutException is thrown if a call does not finish within time limit.
            res = askPing.get(timeout, TimeUnit.MILLISECONDS);
            // The future is already complete here. On the timeout path it is never reached, and
            // shutdownNow in the finally block interrupts the still-running worker instead.
            askPing.cancel(true);
        } catch (InterruptedException e) {
            Log.d(TAG, "InterruptException");
        } catch (ExecutionException e) {
            Log.d(TAG, "ExecutionException");
        } catch (TimeoutException e) {
            Log.d(TAG, "TimeoutException");
        } finally {
            // A new executor is made per call, so it must be shut down on every path, or its
            // thread would outlive the probe.
            es.shutdownNow();
        }
        return res;
    }

    /**
     * When Play services are missing and the user has not ticked "do not show", a dialog is shown.
     * That dialog continues the chain through checkVersion when it is cancelled or aborted. With
     * the preference already set, the chain goes straight on.
     */
    private void checkPlayServices() {
        if (Chromecast.checkPlayService(this)) {
            checkVersion();
        } else if (!Application.getSharedPreferences().getBoolean("PLAY_SERVICE_FORGET", false))
            PlayServiceDialogFragment
                    .newInstance(false)
                    .show(getSupportFragmentManager(), "dialog");
        else {
            checkVersion();
        }

    }

    /**
     * On a configuration error it goes back to checkConnection, so a failing fetch restarts the
     * whole probe. On success it decides whether to show the update dialog. If no dialog is shown,
     * or the check throws, it continues to the location check.
     */
    private void checkVersion() {
        getConnectivityManager().getConfiguration(new ListenerAdapter<Configuration>(this.getClass()) {

            @Override
            public void onErrorResponse(VolleyError error) {
                checkConnection();
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(Configuration configuration) {

                CheckUpdate checkUpdate = configuration.getCheckUpdate();
                if (checkUpdate.isActive()) {
                    try {
                        String packageName = getPackageName();
                        String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                        // Builds whose versionName contains "dev" never get the prompt. The prompt
                        // appears only when the installed version is lower than the target.
                        if (!version.contains("dev") && compareVersion(version, checkUpdate.getTargetVersion())) {
                            // A forced update uses a non-cancelable dialog whose dismissal
                            // finishes the activity. An optional one continues to checkGeoService
                            // when dismissed.
                            if (checkUpdate.isForce()) {
                                DialogFragment dialogFragment = MyAlertDialogFragment.newInstance(checkUpdate, packageName, true);
                                dialogFragment.setCancelable(false);
                                dialogFragment.show(getSupportFragmentManager(), "dialog");
                            } else {
                                DialogFragment dialogFragment = MyAlertDialogFragment.newInstance(checkUpdate, packageName, false);
                                dialogFragment.show(getSupportFragmentManager(), "dialog");
                            }
                            // Returning here leaves the dialog's onDismiss as the only caller of
                            // checkGeoService, so the next step does not run twice.
                            return;
                        }
                    } catch (Exception ex) {
                        Logger.error(ex);
                    }
                }

                checkGeoService();
            }

            // Returns true when the current version is strictly lower than the target.
            // Dot-separated parts are compared as integers from the left, with missing parts
            // counted as 0. "2.4.0" vs "2.10" gives 4 < 10, so true. "2.4.1" vs "2.4" gives 1 > 0
            // at the third part, so false. "2.4" vs "2.4.0" is equal throughout, so false.
            private boolean compareVersion(String currentVersion, String targetVersion) {

                try {
                    String[] curTokens = currentVersion.split(Pattern.quote("."));
                    String[] targetTokens = targetVersion.split(Pattern.quote("."));
                    int curLen = curTokens.length;
                    int targetLen = targetTokens.length;
                    int maxLen = Math.max(curLen, targetLen);
                    for (int i = 0; i < maxLen; i++) {
                        int cur = (i < curLen) ? Integer.valueOf(curTokens[i]) : 0;
                        int target = (i < targetLen) ? Integer.valueOf(targetTokens[i]) : 0;
                        // At the first part that differs, a larger current value means the
                        // installed build is newer, so no update is needed.
                        if (cur > target)
                            return false;//nel caso la nuova versione sia minore della corrente ma solo sui caratteri minori
                        if (cur != target)
                            return true;
                    }
                } catch (Exception ex) {
                    Logger.error(ex);
                    return true;
                }
                return false;
            }

        });
    }

    /**
     * Fetches the configuration and asks whether the device is in Italy. TV goes straight to
     * checkUser. On a phone outside Italy, unless the info popup has been suppressed by
     * preference, the geo message is shown in the popup container, and the chain resumes through
     * okPopupInfoClickListener. Otherwise it moves on to the privacy policy.
     */
    private void checkGeoService() {
        getConnectivityManager().getConfiguration(new ListenerAdapter<Configuration>(this.getClass()) {

            @Override
            public void onResponse(final Configuration configuration) {
                getConnectivityManager().isInItaly(configuration, new Response.Listener<Boolean>() {
                    @Override
                    public void onResponse(Boolean isInItaly) {
                        if (Application.isTv()) {
                            checkUser();
                        } else {
                            try {

                                if (!isInItaly && !Application.getSharedPreferences().getBoolean("NOT_SHOW_INFO_FRAGMENT", false)) {
                                    String text = configuration.getGeoServices().getMessage();
                                    String name = PopupInfoFragment.class.getCanonicalName();
                                    Bundle args = PopupInfoFragment.createArguments(text, true);
                                    PopupInfoFragment popupInfoFragment = (PopupInfoFragment) PopupInfoFragment.instantiate(SplashActivity.this, name, args);
                                    // commitAllowingStateLoss is used because this network
                                    // callback may arrive after the activity state is saved, when
                                    // a plain commit would throw.
                                    getSupportFragmentManager().beginTransaction().replace(R.id.popup, popupInfoFragment).addToBackStack(null).commitAllowingStateLoss();
                                } else {
                                    checkPrivacyPolicy();
                                }
                            } catch (Exception ex) {
                                Logger.error(ex);
                            }

                        }
                    }
                });
            }
        });
    }

    /**
     * Compares the remote policy version with the stored one. With stored 0 and remote 1, the
     * policy screen opens and its result is handled in onActivityResult. With stored 1 and remote
     * 1, or no policy in the configuration, it goes on to checkUser.
     */
    private void checkPrivacyPolicy() {
        getConnectivityManager().getConfiguration(new ListenerAdapter<Configuration>(this.getClass()) {
            @Override
            public void onResponse(Configuration configuration) {

                Policy privacyPolicy = configuration.getPrivacyPolicy();
                if (privacyPolicy != null) {
                    int storedVersion = Application.getSharedPreferences().getInt(PRIVACY_POLICY_VER, 0);
                    if (privacyPolicy.getVersion() > storedVersion) {
                        Intent privacyIntent = new Intent(SplashActivity.this, PrivacyPolicyActivity.class);
                        privacyIntent.putExtra("url_policy", privacyPolicy.getUrl());
                        privacyIntent.putExtra("version_policy", privacyPolicy.getVersion());
                        startActivityForResult(privacyIntent, SplashActivity.PRIVACY_POLICY_OK);
                    } else
                        checkUser();
                } else
                    checkUser();
            }
        });
    }

    /**
     * A user who is not logged in goes straight home. A logged-in user has the refresh token
     * checked; a non-empty authorization is saved and leads home. An empty authorization or HTTP
     * 401 counts as a failed attempt and retries. On the fourth call after three such failures
     * (counter 0, 1 and 2 sent requests, now 3), the counter is reset, the user is logged out and
     * home opens.
     */
    private void checkUser() {
        if (!Application.getUserController().isLoggedIn()) {
            gotoHome();
        } else if (tokenRequests < MAX_TOKEN_REQUESTS) {

            final UserInformation userInformation = Application.getUserController().getUserInformation();
            getConnectivityManager().checkRefreshToken(
                    userInformation.getRefreshToken(),
                    new Response.Listener<RefreshTokenResponse>() {
                        @Override
                        public void onResponse(RefreshTokenResponse refreshTokenResponse) {
                            if (!TextUtils.isEmpty(refreshTokenResponse.authorization)) {
                                SharedPreferences.Editor editor = Application.getSharedPreferences().edit();
                                // The editor is passed in so the new authorization is written to
                                // shared preferences together with the user information.
                                userInformation.setAuthorization(refreshTokenResponse.authorization, editor);
                                gotoHome();
                            } else {
                                tokenRequests ++;
                                checkUser();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Errors with no HTTP response, such as a timeout, or with any status
                            // other than 401, go home with the existing token and are not counted
                            // as attempts.
                            if (volleyError != null && volleyError.networkResponse != null
                                    && volleyError.networkResponse.statusCode == 401) {
                                tokenRequests ++;
                                checkUser();
                            } else {
                                gotoHome();
                            }
                        }
                    }
            );
        } else {
            tokenRequests = 0;
            Application.getUserController().logout();
            gotoHome();
        }
    }

    /**
     * TV opens its home with no link. A phone first fetches the configuration so DeeplinkHelper
     * can turn the launching intent into a link for the home screen, which is started with
     * clear-top before the splash finishes.
     */
    private void gotoHome() {

        if (Application.isTv()) {
            startActivity(HomeActivityForTv.createIntent(null));
            finish();
        } else {
            getConnectivityManager().getConfiguration(new ListenerAdapter<Configuration>(this.getClass()) {
                @Override
                public void onResponse(Configuration config) {
                    startActivity(OnlineHomeActivity.createIntentClearTop(DeeplinkHelper.toLink(config, getIntent())));
                    finish();
                }
            });
        }
    }

    /**
     * The switch looks only at the result code, not the request code. Any result other than the
     * two policy codes, including a plain cancel, matches neither case and starts nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case PRIVACY_POLICY_OK:
                checkUser();
                break;
            case PRIVACY_POLICY_KO:
                finish();
                break;
        }
    }

    /**
     * Called by the geo info popup when confirmed; it resumes the chain at the privacy policy
     * step.
     */
    @Override
    public void okPopupInfoClickListener() {
        checkPrivacyPolicy();
    }

    /**
     * Update prompt. Its message, store URL, package name and close flag travel in the arguments
     * bundle, so they survive fragment recreation. shouldClose is set from those arguments in
     * onViewCreated and read by the second button and by onDismiss.
     */
    public static class MyAlertDialogFragment extends DialogFragment {

        private boolean shouldClose;

        public static MyAlertDialogFragment newInstance(CheckUpdate checkUpdate, String packageName, boolean close) {
            MyAlertDialogFragment f = new MyAlertDialogFragment();

            Bundle args = new Bundle();
            args.putString("message", checkUpdate.getMessage());
            args.putString("url", checkUpdate.getStoreUrl());
            args.putString("packageName", packageName);
            args.putBoolean("close", close);
            f.setArguments(args);

            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_fragment_check_version, container);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            String text = getArguments().getString("message");
            final String url = getArguments().getString("url");
            shouldClose = getArguments().getBoolean("close");
            ((TextView) view.findViewById(android.R.id.text1)).setText(text);
            // The first button opens the store URL and leaves the dialog open. If no app can
            // handle the URL, the error is only logged.
            InstrumentationCallbacks.setOnClickListenerCalled(view.findViewById(android.R.id.button1), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException anfe) {
                        Logger.error(anfe);
                    }
                }
            });

            // When close is false, dismiss leads to onDismiss, which continues the startup chain.
            // When it is true, the activity is finished.
            InstrumentationCallbacks.setOnClickListenerCalled(view.findViewById(android.R.id.button2), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shouldClose)
                        getActivity().finish();
                    else
                        dismiss();
                }
            });
            // The dialog window exists by the time the view is created, so its background can be
            // replaced here.
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_check_version);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            // Window features must be requested before content is added, so the title is removed
            // while the dialog is built.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            return dialog;
        }

        @Override
        public void onResume() {
            super.onResume();
            // The width comes from resources and is applied on every resume, once the dialog
            // window is showing. The height wraps the content.
            int width = getResources().getDimensionPixelSize(R.dimen.fragment_dialog_check_version_width);
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Runs however the dialog closes. A forced update finishes the activity; an optional one
         * resumes at the location check. Errors, such as a null or non-splash activity, are caught
         * and logged.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {

            super.onDismiss(dialog);
            try {
                if (shouldClose)
                    getActivity().finish();
                else
                    ((SplashActivity) (getActivity())).checkGeoService();
            } catch (Exception ex) {
                Logger.error(ex);
            }
        }
    }

    /**
     * Dialog shown when Play services are missing. forget starts from the stored preference; the
     * checkbox changes it, and both buttons persist it.
     */
    public static class PlayServiceDialogFragment extends DialogFragment {

        /**
         * Read when the fragment object is constructed, so it reflects the preference at that
         * moment.
         */
        private boolean forget = Application.getSharedPreferences().getBoolean("PLAY_SERVICE_FORGET", false);
        private final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                forget = isChecked;

            }
        };

        public static PlayServiceDialogFragment newInstance(boolean close) {
            PlayServiceDialogFragment f = new PlayServiceDialogFragment();

            Bundle args = new Bundle();
            args.putBoolean("close", close);
            f.setArguments(args);

            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_fragment_play_service, container);
        }

        /**
         * Back or an outside touch cancels the dialog and continues the chain at checkVersion.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            ((SplashActivity) (getActivity())).checkVersion();
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            TextView passa_a_tv = (TextView) view.findViewById(R.id.text1);
            passa_a_tv.setText(R.string.playservice_msg);
            InstrumentationCallbacks.setOnClickListenerCalled(view.findViewById(R.id.button_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms&hl=it"));
                    startActivity(intent);
                    // The OK button opens the store and saves the choice but does not continue the
                    // flow. Only the abort button and a cancel call checkVersion.
                    Application.getSharedPreferences().edit().putBoolean("PLAY_SERVICE_FORGET", forget).commit();
                }
            });

            InstrumentationCallbacks.setOnClickListenerCalled(view.findViewById(R.id.button_abort), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is saved before continuing, so a later launch with the box ticked
                    // skips this dialog in checkPlayServices.
                    Application.getSharedPreferences().edit().putBoolean("PLAY_SERVICE_FORGET", forget).commit();

                    ((SplashActivity) (getActivity())).checkVersion();
                    // Closed, so that a later cancel does not run checkVersion again.
                    dismiss();
                }
            });
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            CheckBox do_not_show = (CheckBox) view.findViewById(R.id.do_not_show_checkbox);
            do_not_show.setOnCheckedChangeListener(checkedListener);
            // The checkbox is hidden when the preference is already true, since there is nothing
            // left to opt out of.
            if (forget)
                do_not_show.setVisibility(View.INVISIBLE);

        }

    }
}
