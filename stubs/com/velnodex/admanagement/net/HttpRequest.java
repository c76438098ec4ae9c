// Stand-in for the ad-insertion SDK's HttpRequest (the SDK is not served): a GET to make (URL,
// headers, user agent, timeout in ms), and the connection and abort state of it in flight.
// create() reads the request a player sends to the local ProxyServer.
package com.velnodex.admanagement.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public class HttpRequest {
    private String mUrl;
    private final Map<String, String> mHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final int mRequestTimeout;
    private volatile HttpConnection mConnection;
    private volatile boolean mAborted;

    public HttpRequest(String url, Map<String, String> headers, String userAgent, int timeout) {
        mUrl = url;
        mHeaders.putAll(headers);
        if (userAgent != null && !userAgent.isEmpty()) {
            mHeaders.put("User-Agent", userAgent);
        }
        mRequestTimeout = timeout;
    }

    public HttpRequest(String url, String userAgent, int timeout) {
        this(url, new TreeMap<>(), userAgent, timeout);
    }

    public HttpRequest(String url, int timeout) {
        this(url, null, timeout);
    }

    /**
     * Reads a player's request ("GET /path HTTP/1.1" and its headers) into a request for
     * http://Host/path, carrying the player's headers, then the custom ones. Null if it is not a
     * GET with a Host.
     */
    public static HttpRequest create(BufferedReader input, Map<String, String> customHeaders, String userAgent,
            int timeout) throws IOException {
        String[] requestLine = String.valueOf(input.readLine()).split(" ");
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String line = input.readLine(); line != null && !line.isEmpty(); line = input.readLine()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        String host = headers.remove("Host");
        headers.remove("Connection");
        if (requestLine.length != 3 || !"GET".equals(requestLine[0]) || host == null) {
            return null;
        }
        headers.putAll(customHeaders);
        return new HttpRequest("http://" + host + requestLine[1], headers, userAgent, timeout);
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public Map<String, String> getHeaderMap() {
        return mHeaders;
    }

    public int getRequestTimeout() {
        return mRequestTimeout;
    }

    public HttpConnection getConnection() {
        return mConnection;
    }

    public void setConnection(HttpConnection connection) {
        mConnection = connection;
    }

    public boolean isAborted() {
        return mAborted;
    }

    public void setAborted(boolean aborted) {
        mAborted = aborted;
    }
}
