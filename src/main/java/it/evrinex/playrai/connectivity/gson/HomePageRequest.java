package it.evrinex.playrai.connectivity.gson;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import it.evrinex.BaseApplication;
import it.evrinex.connectivity.request.BaseRequest;
import it.evrinex.playrai.Application;
import it.evrinex.util.Logger;

import java.util.Map;

/**
 * A canned request for retrieving the homepage.
 * It uses an extra {@link Class} parameter to avoid the need of a type token.
 */
public class HomePageRequest<T> extends BaseRequest<T> {

    /**
     * Preferences key under which the last raw home-page body received is saved.
     */
    public static final String SP_KEY_SAVED_HOMEPAGE = "saved_homepage";
    private final Class<T> clazz;
    private Object[] jSonArguments = null;

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param method        HTTP method of the request
     * @param url           URL of the request to make
     * @param clazz         Relevant class object, for Gson's reflection
     * @param headers       Map of request headers
     * @param listener      listener to be called when the request ends successfully
     * @param errorListener listener to be called when an error occurs
     */
    public HomePageRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                           Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, headers, listener, errorListener);
        this.clazz = clazz;
    }

    /**
     * Make a GET request and return a parsed object from JSON.
     *
     * @param url           URL of the request to make
     * @param clazz         Relevant class object, for Gson's reflection
     * @param headers       Map of request headers
     * @param listener      listener to be called when the request ends successfully
     * @param errorListener listener to be called when an error occurs
     */
    public HomePageRequest(String url, Class<T> clazz, Map<String, String> headers,
                           Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, headers, listener, errorListener);
        this.clazz = clazz;
    }

    /**
     * Cancels itself once the listener has run. Any later delivery Volley makes for the same
     * request, such as a refresh after a cached answer, is then dropped.
     */
    @Override
    protected void deliverResponse(T response) {
        super.deliverResponse(response);
        cancel();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Declared outside the try so the error log can print it. It is still null if decoding
        // failed.
        String json = null;
        try {
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (Exception e) {
            Logger.error("Error parsing: [" + json + "]", e);
            // If the body cannot be decoded, the stored home page is parsed instead and reported
            // as a success, so listeners get no error for this case.
            return Response.success(BaseApplication.getGsonHelper().fromJson(BaseApplication.getHomeMenuStorer().retrieveHomePageString(), clazz, jSonArguments),
                    HttpHeaderParser.parseCacheHeaders(response));
        }
        try {
            // The raw body is saved before it is parsed, so a body that then fails to parse is
            // still written. A failed save is only printed and does not stop parsing.
            Application.getSharedPreferences().edit().putString(SP_KEY_SAVED_HOMEPAGE, json).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return Response.success(
                    BaseApplication.getGsonHelper().fromJson(json, clazz, jSonArguments),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            Logger.error("Error parsing: [" + json + "]", e);
            // This falls back to the home-menu storer's copy, not the preference written above.
            // That copy is replaced only when HomePageDeserializer finishes parsing.
            return Response.success(BaseApplication.getGsonHelper().fromJson(BaseApplication.getHomeMenuStorer().retrieveHomePageString(), clazz, jSonArguments),
                    HttpHeaderParser.parseCacheHeaders(response));
        }
    }

    /**
     * These arguments go to the Gson helper on every parse, including both fallbacks, and stay
     * null until set. Returns this for chaining.
     */
    public HomePageRequest<T> setJSonArguments(final Object... jSonArguments) {
        this.jSonArguments = jSonArguments;
        return this;
    }

}
