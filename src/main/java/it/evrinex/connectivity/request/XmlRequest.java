/*
 * Decodes the body with the charset from the response headers, or UTF-8 if none is given. It hands
 * the text, the target class and any arguments to the application's SaxHelper, which picks the
 * builder registered for that class. The result carries the response's cache headers. Any
 * exception, including a class with no registered builder, becomes a ParseError.
 */
package it.evrinex.connectivity.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import it.evrinex.BaseApplication;

import java.nio.charset.Charset;
import java.util.Map;

/** A request whose XML response is built into T by the application's SaxHelper. */
public class XmlRequest<T> extends BaseRequest<T> {

    private final Class<T> clazz;
    /**
     * An empty array by default, so the builder gets a non-null array unless null is passed
     * explicitly; GsonRequest instead defaults to null.
     */
    private Object[] xmlArguments = new Object[0];

    public XmlRequest(String url, Class<T> clazz, Map<String, String> headers,
                      Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, headers, listener, errorListener);
        this.clazz = clazz;
    }

    /** The arguments handed to the XML builder; returns this for chaining. */
    public XmlRequest<T> setXmlArguments(Object... xmlArguments) {
        this.xmlArguments = xmlArguments;
        return this;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String xml = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            // SaxHelper throws IllegalArgumentException when clazz has no builder; the catch below
            // turns it into a ParseError.
            T result = BaseApplication.getSaxHelper().fromXml(xml, clazz, xmlArguments);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
