/*
 * Defines a Gson-parsing request whose two constructors hand the URL to
 * AppDynamicsManager.sendUserIdData right after the superclass constructor runs, so every subclass
 * instance makes that call once when it is built.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.Response;

import it.evrinex.connectivity.request.GsonRequest;
import it.evrinex.playrai.util.AppDynamicsManager;

import java.util.Map;

public class AppDynamicsGsonRequest<T> extends GsonRequest<T> {
    public AppDynamicsGsonRequest(String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, clazz, headers, listener, errorListener);
        // This runs on each construction, so a retry rebuilt after a token refresh makes the call
        // again for the same URL.
        AppDynamicsManager.sendUserIdData(url);
    }

    public AppDynamicsGsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, clazz, headers, listener, errorListener);
        AppDynamicsManager.sendUserIdData(url);
    }
}
