/*
 * Sends a CWise tracking event through the app's connectivity manager. It does so only when the
 * device is online, CWise is switched on in the user-services configuration, and the user's
 * information shows personalisation accepted. The request is fire-and-forget: both Volley
 * callbacks only log the verb and type, plus the outcome on success.
 */
package it.evrinex.playrai.util;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.TrackCWiseResponse;
import it.evrinex.util.AndroidUtils;

public class CWiseManager {

    public static void callPostTrack(String id, final Constant.CWISE_VERB verb, final Constant.CWISE_TYPE type, String container, String parent, Double weight) {
        // A NullPointerException from the configuration or controller getter chains is swallowed,
        // so missing data skips tracking instead of crashing the caller.
        try {
            if (AndroidUtils.hasInternetConnection()) {
                if (Application.getInstance().getConfiguration().getUserServices().getRaiSsoCwiseActive()) {
                    if (Application.getUserController() != null && Application.getUserController().getUserInformation() != null &&
                            Application.getUserController().getUserInformation().isPersonalizzazioneAccepted()) {
                        // A null or empty id is sent as null, so the tracking call never receives
                        // an empty string.
                        String cWiseId = null;
                        if (!TextUtils.isEmpty(id)) {
                            cWiseId = id;
                        }
                        Application.getConnectivityManager().postCWiseTrack(cWiseId, verb, type, container, parent, weight, new Response.Listener<TrackCWiseResponse>() {
                            @Override
                            public void onResponse(TrackCWiseResponse response) {
                                Log.d("CWISE", "onResponse " + verb.toString() + " " + type.toString() + ": " + response.getEsito());
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("CWISE", "onErrorResponse " + verb.toString() + " " + type.toString());
                            }
                        });
                    }
                }
            }
        } catch (NullPointerException npe) {
            //silent
        }
    }

}
