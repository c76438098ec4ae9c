package com.velnodex.admanagement.net;

import com.velnodex.admanagement.Constant;
import com.velnodex.admanagement.EventListener;
import com.velnodex.admanagement.EventSource;
import com.velnodex.admanagement.util.YoLog;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This class is an abstraction to a HTTP/S connection to a host.
 * An instance of this class will correspond to 1 HTTP/S request.
 */
public class HttpConnection {
    /**
     * Flag value once the response code and stream have been obtained.
     */
    private static final int DISCONNECT_STATUS = 2;
    /**
     * Flag value before the connection has been made.
     */
    private static final int CONNECT_STATUS = 0;
    /**
     * Flag value once the connection has been made.
     */
    private static final int INITIALISATION_STATUS = 1;
    private static final int OK_STATUS = 3;
    /**
     * Source for HTTP results - dispatches to registered listeners once fetch is completed.
     */
    protected final EventSource<HttpResponse> mHttpResultSource = new EventSource<>();
    /**
     * The http request this connection is handling.
     */
    protected final HttpRequest mRequest;
    /**
     * Factory used to create connections.
     */
    private static HttpConnectionFactory httpConnectionFactory = new HttpConnectionFactoryImpl();
    private HttpURLConnection mHttpURLConnection;

    /**
     * Construct an instance, linking to the request and base result event listener.
     *
     * @param httpRequest      HttpRequest instance we're handling.
     * @param resRequestEvents Listener for the fetch result events.
     */
    HttpConnection(final HttpRequest httpRequest, final EventListener<HttpResponse> resRequestEvents) {
        super();

        this.mRequest = httpRequest;
        if (resRequestEvents != null) {
            this.mHttpResultSource.addListener(resRequestEvents);
        }
    }

    /**
     * Static, so the factory applies to every later get() call on every thread.
     */
    public static void setHttpConnectionFactory(final HttpConnectionFactory httpConnectionFactory) {
        HttpConnection.httpConnectionFactory = httpConnectionFactory;
    }

    /**
     * Perform the GET request.
     *
     * @param request        HTTP request to fetch
     * @param requestHandler Handler for HTTP response events.
     */
    public static void get(
            final HttpRequest request,
            final EventListener<HttpResponse> requestHandler) {
        if (request == null) {
            YoLog.e(Constant.getLogTag(), "HTTP Request is null");
            return;
        }
        // The connection is linked to the request before the GET starts. executeGet blocks on this
        // thread and notifies listeners before it returns.
        final HttpConnection httpConnection = httpConnectionFactory.getHttpConnection(request, requestHandler);
        request.setConnection(httpConnection);
        httpConnection.executeGet();
    }

    /**
     * Helper method to execute a HTTP GET request, ignoring any result or failures.
     *
     * @param request HTTP request to perform
     */
    public static void getForget(final HttpRequest request) {
        // With a null handler no listener is registered, so the result is dropped.
        HttpConnection.get(request, null);
    }

    /**
     * Execute the HTTP get request and signal the response event if a result is detected or established.
     */
    protected void executeGet() {
        HttpURLConnection connection = null;
        HttpResponse response = null;
        InputStream is;
        // Records how far the request got. Only CONNECT_STATUS is told apart from the others: a
        // failure before connect() returns maps to ERR_CONNECTION_FAILED, and any later failure
        // maps to ERR_READ_TIMEOUT.
        int flag = CONNECT_STATUS;

        final ExecutorService executor = Executors.newSingleThreadExecutor();

        int responseCode = 0;
        String responseMessage = "";
        try {
            final URL url = new URL(mRequest.getUrl());

            connection = (HttpURLConnection) url.openConnection();
            // Kept so getHttpURLConnection can expose the in-flight connection.
            mHttpURLConnection = connection;

            // Create HTTP connection interrupt thread and configure request properties.
            final InterruptThread interrupter = new InterruptThread(connection, mRequest.getRequestTimeout());

            connection.setRequestMethod("GET"); //Set request type to get
            connection.setDoInput(true); //Enable in stream for response
            connection.setInstanceFollowRedirects(true); //Follow redirection if set
            connection.setAllowUserInteraction(true);
            for (Map.Entry<String, String> entry : mRequest.getHeaderMap().entrySet()) { //Add headers into request
                //Cookie header will override those set up in the cookie manager. Ignore Cookie header
                if (!entry.getKey().equalsIgnoreCase("Cookie")) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Rejects strings that java.net.URL accepts but that are not valid URIs. It runs
            // before the timer starts, so such a request fails as ERR_MALFORMED_URL without a
            // network call.
            url.toURI();

            // From here the timer is running. If the request outlasts the timeout, the timer calls
            // disconnect() from its own thread, so the connect() or read below fails with a
            // SocketException, or another exception, and goes to the catch blocks.
            executor.execute(interrupter); //Set up HTTP connection interruption and kickoff request

            YoLog.d(32, Constant.getLogTag(), "Executing HTTP request:" + mRequest.getUrl());
            YoLog.d(32, Constant.getLogTag(), "HTTP Request headers: " + mRequest.getHeaderMap());

            connection.connect();
            flag = INITIALISATION_STATUS;
            responseCode = connection.getResponseCode();
            // getInputStream throws for codes 400 and above, so the error stream is used to keep
            // the server's error body.
            if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                // connection success but has an error eg 404
                is = connection.getErrorStream();
            } else {
                is = connection.getInputStream();
            }
            flag = DISCONNECT_STATUS;
            responseMessage = connection.getResponseMessage();

            final Map<String, List<String>> headers = connection.getHeaderFields();
            flag = OK_STATUS;
            final String responseUrl = connection.getURL().toString();
            response = new HttpResponse(headers, is, responseCode, responseMessage, responseUrl);
            flag = OK_STATUS;

            logResponseCodeAndUrl(responseCode, url.toString());
        } catch (final SocketTimeoutException timeoutex) {
            YoLog.e(Constant.getLogTag(),
                    "******* Socket Timeout exception:" + timeoutex.getMessage() + ", FLAG:" + flag);
            response = new HttpResponse(getResponseErrorCodeForConnection(flag), responseCode, responseMessage);
        } catch (final ConnectException connex) {
            YoLog.e(Constant.getLogTag(),
                    "******* Connect exception:" + connex.getMessage() + ", FLAG:" + flag);
            response = new HttpResponse(Constant.ResponseErrorCode.ERR_CONNECTION_FAILED, responseCode, responseMessage);
        } catch (final UnknownHostException unhex) {
            YoLog.e(Constant.getLogTag(),
                    "******* Unknown host exception:" + unhex.getMessage() + ", FLAG:" + flag);
            response = new HttpResponse(Constant.ResponseErrorCode.ERR_UNRESOLVABLE_HOST, responseCode, responseMessage);
        } catch (final SocketException soex) {
            // The same exception type comes from an abort and from a failure. The request's
            // aborted state decides which error code is reported.
            if (!mRequest.isAborted()) {
                YoLog.e(Constant.getLogTag(),
                        "******* Socket exception:" + soex.getMessage() + ", FLAG:" + flag);
                response = new HttpResponse(getResponseErrorCodeForConnection(flag), responseCode, responseMessage);
            } else {
                YoLog.d(2, Constant.getLogTag(), "Connection disconnected by abort initialisation");
                response = new HttpResponse(Constant.ResponseErrorCode.ERR_CONNECTION_ABORTED, responseCode, responseMessage);
            }
        } catch (final URISyntaxException malformedurlex) {
            YoLog.e(Constant.getLogTag(), "******* Malformed URL exception:" + malformedurlex.getMessage());
            response = new HttpResponse(Constant.ResponseErrorCode.ERR_MALFORMED_URL, responseCode, responseMessage);
        } catch (final MalformedURLException malformedurlex) {
            YoLog.e(Constant.getLogTag(), "******* Malformed URL exception:" + malformedurlex.getMessage());
            response = new HttpResponse(Constant.ResponseErrorCode.ERR_MALFORMED_URL, responseCode, responseMessage);
        } catch (final Exception e) {
            YoLog.e(Constant.getLogTag(), "******* Server connection exception:" + e.getMessage() + ", FLAG:" + flag);
            response = new HttpResponse(getResponseErrorCodeForConnection(flag), responseCode, responseMessage);
        } finally {

            // Interrupts the timer's sleep so it returns without disconnecting. A request that
            // finished in time is therefore not cut off later by a leftover timer.
            executor.shutdownNow();

            // Runs on every path, so listeners are notified once per executeGet. The response is
            // still null only if a Throwable that is not an Exception escaped.
            finishGet(connection, response);
        }
    }

    private static Constant.ResponseErrorCode getResponseErrorCodeForConnection(final int flag) {
        if (flag == CONNECT_STATUS) {
            return Constant.ResponseErrorCode.ERR_CONNECTION_FAILED;
        } else {
            return Constant.ResponseErrorCode.ERR_READ_TIMEOUT;
        }
    }

    private static void logResponseCodeAndUrl(final int responseCode, final String url) {
        YoLog.d(32, Constant.getLogTag(2), String.format("HTTP response: %d (%s)", responseCode, url));
    }

    private void finishGet(final HttpURLConnection connection, final HttpResponse response) {
        if (connection != null) {
            connection.disconnect();
        }
        mHttpResultSource.notify(response);
    }

    /**
     * Attempts to get a URL object from a given string.
     *
     * @param urlString URL string to translate
     * @return URL object (or null if a malformed URL string)
     */
    public static URL getUrl(final String urlString) {
        try {
            return new URL(urlString);
        } catch (final Exception urlEx) {
            // Any failure gives null, including a null or malformed string.
            return null;
        }
    }

    public HttpURLConnection getHttpURLConnection() {
        return mHttpURLConnection;
    }

    /**
     * Class to perform a timer on a HTTP connection.
     * After the timer times out, irrespective of whether the connection is still in progress,
     * a disconnection is automatically called.
     */
    public static class InterruptThread implements Runnable {
        final HttpURLConnection mConnection;
        private final Integer mTimeout;

        public InterruptThread(final HttpURLConnection connection, final Integer timeout) {
            super();

            this.mConnection = connection;
            this.mTimeout = timeout;
        }

        @Override
        public void run() {
            try {
                // The timeout is in milliseconds. A null timeout fails on unboxing here, and 0
                // returns at once, so the connection is closed immediately.
                Thread.sleep(mTimeout);
            } catch (final InterruptedException e) {
                // Restores the interrupt flag. Returning here skips disconnect(), which is how
                // shutdownNow cancels the timer.
                Thread.currentThread().interrupt();

                return;
            }
            // A zero timeout is treated as a deliberate abort rather than an expired timer.
            if (mTimeout == 0) {
                YoLog.d(2, Constant.getLogTag(), "Aborting request: " + mConnection.getURL());
            } else {
                YoLog.e(Constant.getLogTag(), "Timer thread closed HTTP connection, exiting");
            }
            mConnection.disconnect();
        }
    }
}
