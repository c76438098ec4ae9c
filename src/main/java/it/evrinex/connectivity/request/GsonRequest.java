/*
 * Decodes the response body with the charset from its Content-Type header, falling back to UTF-8.
 * It parses the text into the requested class through the application-wide GsonHelper, passing
 * optional arguments on to the deserializers. The value is delivered with cache metadata taken
 * from the response headers, so Volley may cache it. Any failure during decoding or parsing
 * becomes a ParseError for the error listener.
 */
package it.evrinex.connectivity.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import it.evrinex.BaseApplication;

import java.nio.charset.Charset;
import java.util.Map;

/** A request whose JSON response is parsed into T by the application's GsonHelper. */
public class GsonRequest<T> extends BaseRequest<T> {

    private final Class<T> clazz;
    /**
     * Null until set; null selects the fromJson overload that takes no arguments.
     */
    private Object[] jSonArguments;

    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, clazz, headers, listener, errorListener);
    }

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, headers, listener, errorListener);
        this.clazz = clazz;
    }

    /** The arguments handed to the deserializers; returns this for chaining. */
    public GsonRequest<T> setJSonArguments(Object... jSonArguments) {
        this.jSonArguments = jSonArguments;
        return this;
    }

    /**
     * Narrows the return type so a chain keeps GsonRequest, e.g. new
     * GsonRequest(...).setUserAgent(ua).setJSonArguments(x).
     */
    @Override
    public GsonRequest<T> setUserAgent(String userAgent) {
        super.setUserAgent(userAgent);
        return this;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            // setJSonArguments() with no values stores an empty array, not null, so it still takes
            // the argument-passing overload.
            T result = jSonArguments == null
                    ? BaseApplication.getGsonHelper().fromJson(json, clazz)
                    : BaseApplication.getGsonHelper().fromJson(json, clazz, jSonArguments);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
