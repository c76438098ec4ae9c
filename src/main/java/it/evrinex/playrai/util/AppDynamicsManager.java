/*
 * Reports the signed-in user's SSO id to AppDynamics as the "User ID" user data, and logs which
 * caller asked for it.
 */
package it.evrinex.playrai.util;

import android.text.TextUtils;
import android.util.Log;

import com.appdynamics.eumagent.runtime.Instrumentation;

import it.evrinex.playrai.Application;

public class AppDynamicsManager {

    private static final String TAG = "DRADELIX_APPDYNAMICS";

    public static void sendUserIdData(String calledOn) {
        // Falls back to "NOT LOGGED" when there is no user controller, no login, no user
        // information or an empty SSO id, and each check guards the getter after it.
        String idSso = (Application.getUserController() != null
                && Application.getUserController().isLoggedIn()
                && Application.getUserController().getUserInformation() != null
                && !TextUtils.isEmpty(Application.getUserController().getUserInformation().getIdSso()))
                ? Application.getUserController().getUserInformation().getIdSso()
                : "NOT LOGGED";
        Log.i(TAG, "send: Instrumentation.setUserData(User ID, " + idSso + ") FOR: " + calledOn);
        Instrumentation.setUserData("User ID", idSso);
    }

}
