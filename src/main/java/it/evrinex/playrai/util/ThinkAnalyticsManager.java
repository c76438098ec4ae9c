/*
 * Sends one tracking event to ThinkAnalytics through the connectivity manager. It does so only
 * when the device is online, ThinkAnalytics is switched on in the user-services configuration, and
 * the logged-in user has accepted personalization. The outcome is only logged, the esito on
 * success and the verb and type on failure; nothing is handed back to the caller.
 */
package it.evrinex.playrai.util;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.thinkanalytics.TrackTAResponse;
import it.evrinex.util.AndroidUtils;

public class ThinkAnalyticsManager {

	public static void callPostTrack(final String verb, final Constant.CWISE_TYPE type, final String itemId,
            final String sessionId, final String idMember, final Double value) {
        // A NullPointerException anywhere in the guard or the request, such as an unset
        // configuration, turns the call into a silent no-op.
        try {
            if ( AndroidUtils.hasInternetConnection() && Application.getInstance().getConfiguration().getUserServices().getThinkAnalyticsActive()
                   && Application.getUserController()!=null && Application.getUserController().getUserInformation()!=null && Application.getUserController().getUserInformation().isPersonalizzazioneAccepted() )
            {
                Application.getConnectivityManager().postTATrack(
                                verb,
                                type,
                                itemId,
                                sessionId,
                                idMember,
                                value,
                new Response.Listener<TrackTAResponse>() {
										@Override
                                        public void onResponse(TrackTAResponse response) {
                                            Log.d( "ThinkAnalytics", "onResponse "+verb.toString()+" "+type.toString()+": " + response.getEsito() );
                                        }
                                    },
                                    new Response.ErrorListener() {
										@Override
                                        public void onErrorResponse(VolleyError error) {
											Log.d("ThinkAnalytics", "onErrorResponse "+verb.toString()+" "+type.toString());
                                        }
                                    }
                        );
            };
        } catch (NullPointerException e) {
            // DO NOTHING
        }
	}
	
}
