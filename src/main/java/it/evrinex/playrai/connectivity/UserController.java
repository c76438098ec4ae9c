/*
 * Holds the app's signed-in user and drives login, registration and logout. The user is loaded
 * from SharedPreferences when the controller is built, and is saved or removed there when it
 * changes. Every login path first gets configuration through getConfiguration, which caches a
 * reduced Configuration and initializes the Gigya SDK while building it. Email login then calls
 * the backend login; social logins go through GSAPI and GigyaLoginListener, which checks the user
 * with the backend. A successful check ends in init, which exchanges the login response for
 * UserInformation, stores it and notifies the caller.
 */
package it.evrinex.playrai.connectivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gigya.socialize.GSKeyNotFoundException;
import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;
import com.gigya.socialize.android.GSAPI;

import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.RegistrationActivity;
import it.evrinex.playrai.model.social.GigyaLoginResponse;
import it.evrinex.playrai.model.social.LoginResponse;
import it.evrinex.playrai.model.social.RegistrationData;
import it.evrinex.playrai.model.user.UserInformation;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.Logger;

public class UserController {
    /**
     * May hold data for an incomplete login. isLoggedIn and getUserInformation apply the
     * completeness check; getRawUserInformation does not.
     */
    private UserInformation userInformation;
    
    /**
     * This is the nested Configuration below, not the model class. It is null until the first
     * successful fetch and then kept for the controller's lifetime.
     */
    private Configuration configuration;

    /**
     * Get userInformation even if user has not authorized 
     * (can return UserInformation object with empty authorization)
     */
    public UserInformation getRawUserInformation() {
        return userInformation;
    }
    
    {
        // The instance initializer runs on each construction, so a new controller starts from what
        // was last committed to SharedPreferences.
        userInformation = UserInformation.load(Application.getSharedPreferences());
    }


    /**
     * Access configuration anytime an easy way
     */
    public <T extends Response.Listener<Configuration> & Response.ErrorListener>void getConfiguration(T listener) {
        // A cached value answers synchronously, inside this call; otherwise the listener is called
        // when the network reply arrives. A fetch error goes straight to the caller's listener and
        // leaves the cache empty.
        if (configuration != null) {
            listener.onResponse(configuration);
        } else {
            Application.getConnectivityManager().getConfiguration(new Response.Listener<it.evrinex.playrai.model.Configuration>() {
                @Override
                public void onResponse(it.evrinex.playrai.model.Configuration configuration) {
                    // Building the wrapper initializes GSAPI. Calls made before the first reply
                    // each start their own fetch, and each fetch repeats this step.
                    UserController.this.configuration = new Configuration(configuration);
                    listener.onResponse(UserController.this.configuration);
                }
            }, listener);
        }
    }

    public boolean isLoggedIn() {
        return userInformation != null && userInformation.isComplete();
    }

    /**
     * True for any stored user, complete or not.
     */
    public boolean isOptionalLoggedIn() {
        return userInformation != null;
    }

    @Nullable
    public UserInformation getUserInformation() {
        return isLoggedIn() ? userInformation : null;
    }

    /**
     * The commit is synchronous, so the stored state is written before the media session store is
     * updated and run.
     */
    private void setUserInformation(UserInformation userInformation) {
        this.userInformation = userInformation;
        SharedPreferences.Editor editor = Application.getSharedPreferences().edit();

        if (userInformation != null) {
            userInformation.save(editor);
        } else {
            UserInformation.remove(editor);
        }

        editor.commit();

        Application.getMediaSessionStore().setLastUpdateResult(true);
        Application.getMediaSessionStore().run();
    }

    /**
     * Unlike setUserInformation, this does not run the media session store. It also ends any Gigya
     * session and removes the stored profile photo path.
     */
    public void logout() {
        userInformation = null;
        if (GSAPI.getInstance().getSession() != null) {
            GSAPI.getInstance().logout();
        }
        Application.getMediaSessionStore().getSessions().clear();

        SharedPreferences.Editor editor = Application.getSharedPreferences().edit();
        UserInformation.remove(editor);
        editor.remove("PROFILE_PHOTO_PATH");
        editor.commit();
    }

    public void register(final Context context) {
        getConfiguration(new ListenerAdapter<Configuration>(getClass()) {
            @Override
            public void onResponse(Configuration configuration) {
                // The activity starts only once configuration is available, cached or freshly
                // fetched.
                RegistrationData registrationData = new RegistrationData(configuration.domainApiKey, false);
                context.startActivity(RegistrationActivity.createIntent(context, registrationData));
            }
        });
    }

    /**
     * The provider string is passed to Gigya as given; all three social logins use reauth false.
     */
    public void loginWithFacebook(Activity activity, UserControllerListener listener) {
        gygiaLogin(activity, "facebook", listener, false);
    }

    public void loginWithTwitter(Activity activity, UserControllerListener listener ) {
        gygiaLogin(activity, "twitter", listener, false);
    }

    public void loginWithGoogle(Activity activity, UserControllerListener listener) {
        gygiaLogin(activity, "google", listener, false);
    }

    public void login(final String email, final String password, final UserControllerListener userControllerListener) {
        getConfiguration(new ListenerAdapter<Configuration>(getClass()) {
            @Override
            public void onResponse(Configuration configuration) {
                String apiKey = configuration.domainApiKey;

                // Email login needs the domain API key from configuration, so the two network
                // steps run one after the other.
                RegistrationData registrationData = new RegistrationData(apiKey, false)
                        .setEmail(email)
                        .setPassword(password);

                Application.getConnectivityManager().login(registrationData, new ListenerAdapter<LoginResponse>(getClass()) {
                    @Override
                    public void onResponse(LoginResponse loginResponse) {

                        if (loginResponse.isSuccess()) {
                            init(loginResponse, userControllerListener);
                        } else {
                            // A reply that arrives but reports failure becomes a VolleyError
                            // carrying the server's detail text.
                            userControllerListener.onErrorResponse(new VolleyError(loginResponse.getDetail()));
                        }
                    }

                    public void onErrorResponse(VolleyError error) {
                        // The adapter's own error handling runs first, then the caller's listener.
                        super.onErrorResponse(error);
                        userControllerListener.onErrorResponse(error);
                    }
                });
            }

            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                userControllerListener.onErrorResponse(error);
            }
        });
    }


    private void gygiaLogin(final Activity activity, final String provider, final UserControllerListener listener, final boolean reauth) {
        getConfiguration(new ListenerAdapter<Configuration>(getClass()) {
            @Override
            public void onResponse(Configuration configuration) {
                try {
                    GSObject loginObj = new GSObject();
                    loginObj.put("provider", provider);
                    // Gigya answers through GigyaLoginListener.onGSResponse. An exception thrown
                    // while starting the login is caught and sent to the listener instead.
                    GSAPI.getInstance().login(activity, loginObj, new GigyaLoginListener(activity, configuration, listener), reauth, null);
                } catch (Exception e) {
                    listener.onErrorResponse(new VolleyError(e));
                }
            }

            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                listener.onErrorResponse(error);
            }
        });
    }

    /**
     * The user is stored through setUserInformation before onSuccess, so getRawUserInformation
     * already returns it when the caller is notified.
     */
    public void init(LoginResponse loginResponse, final UserControllerListener userControllerListener) {
        Application.getConnectivityManager().dradeLixInit(loginResponse, new ListenerAdapter<UserInformation>(getClass()) {
            @Override
            public void onResponse(UserInformation userInformation) {
                setUserInformation(userInformation);
                userControllerListener.onSuccess();
                Application.getMediaSessionStore().getSeek();
            }

            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                userControllerListener.onErrorResponse(error);
            }
        });
    }

    /**
     * One instance serves one social login. It first receives the Gigya result, then acts as the
     * Volley listener for the backend user check, and keeps the Gigya UID in between for a
     * possible registration.
     */
    public class GigyaLoginListener implements GSResponseListener, Response.Listener<LoginResponse>, Response.ErrorListener {
        private final Context context;
        private final Configuration configuration;
        private final UserControllerListener listener;
        private String socialUid;

        public GigyaLoginListener(Context context, Configuration configuration, UserControllerListener listener) {
            this.context = context;
            this.configuration = configuration;
            this.listener = listener;
        }

        @Override
        public void onGSResponse(String method, GSResponse response, Object userData) {
            int errorCode = response.getErrorCode();
            if (errorCode != 0) {
                // Any non-zero Gigya code stops the flow. Code 200001 is reported as "Operation
                // canceled"; other codes use Gigya's own message.
                listener.onErrorResponse(new VolleyError(errorCode == 200001 ? "Operation canceled" : response.getErrorMessage()));
                return;
            }
            GigyaLoginResponse loginResponse = Application.getGsonHelper().fromJson(response.getResponseText(),
                    GigyaLoginResponse.class, configuration.domainApiKey);
            try {
                // If the UID is missing, the exception is only printed, socialUid stays null, and
                // the backend check still runs.
                socialUid = response.getData().getString("UID");
            } catch (GSKeyNotFoundException e) {
                e.printStackTrace();
            }
            // Passing this routes the backend reply to onResponse or onErrorResponse below.
            Application.getConnectivityManager().loginCheckUser(loginResponse, this);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Logger.error(error);
            listener.onErrorResponse(error);
        }

        @Override
        public void onResponse(final LoginResponse response) {
            if (response.isSuccess()) {
                init(response, listener);
            } else {
                if ("NOUSER".equals(response.getDetail())) {
                    // onSuccess is called although the user is not signed in yet. The flow
                    // continues in the registration activity, which receives the social UID and
                    // the Gigya API key.
                    listener.onSuccess();
                    RegistrationData registrationData = response.getRegistrationData();
                    registrationData.setSocialId(socialUid);
                    registrationData.setGigyaApiKey(configuration.gigyaApiKey);
                    context.startActivity(RegistrationActivity.createIntentNoUser(context, registrationData));
                } else if ("NOUSERDOMAIN".equals(response.getDetail())) {
                    listener.onSuccess();
                    // onSuccess fires before the dialog appears. Registration opens only after OK
                    // is tapped, with the data flagged as coming from another domain.
                    new AlertDialog.Builder(context).setTitle("ERRORE")
                            .setMessage("Utente esiste su RaiSSO ma non esiste su dominio playRai")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    response.getRegistrationData().setFromOtherDomain(true);
                                    context.startActivity(RegistrationActivity.createIntent(context, response.getRegistrationData()));
                                }
                            }).show();
                } else if ("ACTIVATIONREQUIRED".equals(response.getDetail())) {
                    // An activation-required detail and any other detail both end as errors
                    // carrying the detail text.
                    listener.onErrorResponse(new VolleyError(response.getDetail()));
                } else {
                    listener.onErrorResponse(new VolleyError(response.getDetail()));
                }
            }
        }
    }

    public interface UserControllerListener {
        void onSuccess();
        void onErrorResponse(VolleyError error);
    }

    /**
     * Keeps only the two API keys the controller uses. Building it initializes the Gigya SDK: with
     * the backend's data center when that value is non-empty, and with the default one otherwise.
     */
    private static final class Configuration {
        private final String gigyaApiKey;
        private final String domainApiKey;


        public Configuration(it.evrinex.playrai.model.Configuration backendConfiguration) {
            gigyaApiKey = backendConfiguration.getUserServices().getGigyaApiKey();
            domainApiKey = backendConfiguration.getUserServices().getDradeLixDomainApiKey();
            final String gigyaDatacenter = backendConfiguration.getUserServices().getGigyaDataServer();

            if (!TextUtils.isEmpty(gigyaDatacenter))
                GSAPI.getInstance().initialize(Application.getInstance(), gigyaApiKey, gigyaDatacenter);
            else
                GSAPI.getInstance().initialize(Application.getInstance(), gigyaApiKey);
        }
    }
}
