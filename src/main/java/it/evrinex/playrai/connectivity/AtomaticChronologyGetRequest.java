/*
 * Sends an uncached, authenticated GET whose JSON reply is parsed into LastSearched.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.Response;

import it.evrinex.playrai.connectivity.gson.LastSearched;

public class AtomaticChronologyGetRequest extends AuthGsonRequest<LastSearched> {

    public AtomaticChronologyGetRequest(String url, Response.Listener<LastSearched> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, LastSearched.class, listener, errorListener);
        // The rebuilt retry goes through this constructor too, so it also skips the cache.
        setShouldCache(false);
    }

    @Override
    protected AuthGsonRequest<LastSearched> recreateRequestAfterTokenRefreshed() {
        return new AtomaticChronologyGetRequest(getUrl(), getListener(), getErrorListener());
    }
}
