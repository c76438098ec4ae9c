package com.velnodex.admanagement.net;

import android.util.Log;

import com.velnodex.admanagement.Constant;
import com.velnodex.admanagement.Event;
import com.velnodex.admanagement.EventSource;
import com.velnodex.admanagement.Session;
import com.velnodex.admanagement.util.YoLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ProxyServer listens on a port for Http requests from the player, makes the Http request to the CDN, receives a response and writes the response
 * to the player.
 */
public final class ProxyServer extends EventSource<Integer>
        implements Runnable {
    /**
     * Bound to the loopback address with a port the OS picked; closing it is what unblocks
     * accept() in run().
     */
    private final ServerSocket mServerSocket;
    private final int mRequestTimeout;
    private final RequestHandler mRequestHandler;
    private final ResponseHandler mResponseHandler;
    private final int mPort;

    private final ExecutorService mExecutor;
    private boolean mRunning;

    /**
     * Header names that differ only in case share one entry, and a later put replaces an earlier
     * one.
     */
    private final Map<String, String> mCustomHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final String mUserAgent;

    /**
     * Holds only the most recently accepted connection, so getRequest() and getConnection()
     * reflect the latest player request.
     */
    private Task mTask;
    private volatile boolean mHasAborted;
    private volatile boolean mClientInitiatedShutdown;

    /**
     * Timestamps are System.currentTimeMillis() values and stay 0 until the first request.
     */
    private long mPlayerRequestReceivedTime = 0;
    private long mInitialHttpRequestStartTime = 0;
    private long mInitialHttpRequestEndTime = 0;
    private final Object mTimeLock = new Object();

    ProxyServer(final ServerSocket serverSocket, final RequestHandler requestHandler,
            final ResponseHandler responseHandler,
            final Map<String, String> customHeaders, final String userAgent,
            final int timeout) {
        mServerSocket = serverSocket;
        mRequestTimeout = timeout;
        // A null map throws here; create() catches it, closes the socket and returns null.
        mCustomHeaders.putAll(customHeaders);
        mUserAgent = userAgent;
        // Read after binding, so a requested port of 0 yields the real port granted by the OS.
        mPort = mServerSocket.getLocalPort();
        mRequestHandler = requestHandler;
        mResponseHandler = responseHandler;
        // Each accepted connection runs on its own pooled thread, so a slow CDN fetch does not
        // hold up the next accept().
        mExecutor = Executors.newCachedThreadPool();
        Log.d(Constant.getLogTag(), "Velnodex SDK Proxy listening on port: " + mPort);
    }

    /***
     * Create and return the proxy server
     * 
     * @param requestHandler
     *            HTTP request handler to allow customisation of proxy request headers: may be NULL
     * @param responseHandler
     *            HTTP response handler to allow customisation of proxy response headers: must be non-NULL
     * @param properties
     *            proxy configuration parameters
     * @return ProxyServer proxy on success, else NULL
     */
    public static ProxyServer create(final RequestHandler requestHandler, final ResponseHandler responseHandler,
            final Session.SessionProperties properties) {
        ServerSocket serverSocket = null;
        ProxyServer proxy = null;

        // Checked before any socket is opened because handleProxyHttpRequest calls the response
        // handler without a null check.
        if (responseHandler == null) {
            YoLog.e(Constant.getLogTag(), "responseHandler cannot be NULL");
            return null;
        }

        try {
            // Pass in '0' as the port number to allow the operating system to grant a free port dynamically
            // The player runs on the same device, so the socket is bound to the loopback interface
            serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            serverSocket.setReuseAddress(true);

            proxy = new ProxyServer(serverSocket, requestHandler, responseHandler,
                    properties.getCustomHttpHeaders(),
                    properties.getProxyUserAgent(),
                    properties.getRequestTimeout());

        } catch (Exception e) {
            YoLog.e(Constant.getLogTag(), "Failed to open ServerSocket");
            // Closes the socket so the bound port is released when construction fails.
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                } catch (IOException ex) {
                }
            }
        }

        if (proxy != null) {
            // The accept loop runs on its own thread so create() returns at once, and it starts
            // only if construction succeeded.
            new Thread(proxy).start();
        }

        return proxy;
    }

    public int getPort() {
        return mPort;
    }

    /**
     * Returns the time at which the last request from the player was received
     */
    public long getPlayerRequestReceivedTime() {
        return mPlayerRequestReceivedTime;
    }

    /**
     * Returns the time taken to receive a response from CDN
     */
    public long getInitialHttpRequestTime() {
        // Example: start 1000 and end 1250 give 250 ms; 0 before any request.
        synchronized (mTimeLock) {
            return (mInitialHttpRequestEndTime - mInitialHttpRequestStartTime);
        }
    }

    public long getInitialHttpRequestEndTime() {
        return mInitialHttpRequestEndTime;
    }

    public int getRequestTimeout() {
        return mRequestTimeout;
    }

    public HttpRequest getRequest() {
        if (null != mTask) {
            return mTask.getRequest();
        }

        return null;
    }

    public HttpConnection getConnection() {
        if (mTask != null && mTask.getRequest() != null) {
            return mTask.getRequest().getConnection();
        }

        return null;
    }

    public boolean hasAborted() {
        return mHasAborted;
    }

    public void setHasAborted(boolean aborted) {
        mHasAborted = aborted;
    }

    @Override
    public void run() {
        try {
            mRunning = true;
            while (isRunning()) {
                // Blocks until a player connects; after shutdown() closes the socket this throws
                // and the loop ends through the catch.
                Socket socket = mServerSocket.accept();
                mTask = new Task(socket);
                YoLog.d(2, Constant.getLogTag(), "accept connection on socket");
                mExecutor.execute(mTask);
            }

            mExecutor.shutdown();
        } catch (Exception ex) {
            // An exception after shutdown() is the expected result of closing the socket, so it is
            // not logged.
            if (!mClientInitiatedShutdown) {
                String error = ex.getMessage();
                if (error == null) {
                    error = "[no message]";
                }
                Log.w(Constant.getLogTag(), error);
                for (StackTraceElement elem : ex.getStackTrace()) {
                    Log.w(Constant.getLogTag(), elem.toString());
                }
            }
        } finally {
            mExecutor.shutdown();
        }
    }

    private boolean isRunning() {
        return mRunning;
    }

    public void shutdown() {
        // Flags are set before closing the socket so the exception raised in accept() is seen as a
        // requested shutdown.
        mRunning = false;
        mClientInitiatedShutdown = true;
        try {
            mServerSocket.close();
        } catch (IOException e) {
        }

        YoLog.d(2, Constant.getLogTag(), "proxy socket closed");
    }

    /**
     * One task per accepted player connection, run on the executor.
     */
    private class Task implements Runnable {
        private final Socket mSocket;
        private HttpRequest mRequest;
        private long mStartTime;

        Task(final Socket socket) {
            mSocket = socket;
        }

        @Override
        public void run() {
            try {
                // Shared field, so each new connection overwrites the time of the previous one.
                mPlayerRequestReceivedTime = System.currentTimeMillis();

                // Closing either socket stream also closes the socket.
                try (DataOutputStream output = new DataOutputStream(mSocket.getOutputStream());
                        BufferedReader input = new BufferedReader(new InputStreamReader(mSocket.getInputStream()))) {
                    mRequest = HttpRequest.create(input, mCustomHeaders, mUserAgent, mRequestTimeout);

                    // Handle the request before checking the mRequest object is valid
                    // The request handler may want to return a predefined response in the case of
                    // invalid or malformed HTTP requests. These errors are picked up during the parsing of
                    // the request to the HttpRequest object so the object itself may be null.
                    if (null != mRequestHandler) {
                        YoLog.d(2, Constant.getLogTag(), "request handler is servicing HTTP request");
                        mRequestHandler.handleRequest(mRequest);
                    }

                    if (null != mRequest) {
                        // No exceptions for mRequest - can continue
                        YoLog.d(2, Constant.getLogTag(), "proxy is servicing HTTP request");
                        mStartTime = System.currentTimeMillis();

                        // When aborted no CDN request is made, nothing is written to the player
                        // and listeners get -4.
                        if (mHasAborted) {
                            ProxyServer.this.notify(-4);
                        } else {
                            /*
                             * The response that is returned here from the CDN will be either 'Success' or 'Failure'
                             * along with its corresponding code
                             */
                            HttpConnection.get(mRequest, event -> handleProxyHttpRequest(event, mRequest, output));
                        }
                    } else {
                        // Passed in URL was malformed or empty, e.g. it ended with a doubled slash
                        YoLog.e(Constant.getLogTag(),
                                "proxy did not make HTTP request : " + Constant.ResponseErrorCode.ERR_MALFORMED_URL);
                        ProxyServer.this.notify(Constant.ResponseErrorCode.ERR_MALFORMED_URL.getValue());
                    }
                }
            } catch (IOException ex) {
                String error = (null != ex.getMessage()) ? ex.getMessage() : ex.toString();
                YoLog.e(Constant.getLogTag(), error);

                for (StackTraceElement elem : ex.getStackTrace()) {
                    YoLog.e(Constant.getLogTag(), elem.toString());
                }

                // The connection to the player failed or was closed, so notify a connection failure
                ProxyServer.this.notify(Constant.ResponseErrorCode.ERR_CONNECTION_FAILED.getValue());
            }
        }

        private void handleProxyHttpRequest(Event<HttpResponse> event, HttpRequest request, DataOutputStream output) {
            // Recorded even when the payload is null, so the elapsed time covers failed fetches
            // too.
            long endTime = System.currentTimeMillis();
            synchronized (mTimeLock) {
                mInitialHttpRequestStartTime = mStartTime;
                mInitialHttpRequestEndTime = endTime;
            }

            HttpResponse response = event.getPayload();

            // With no response nothing is written to the player; listeners get -1.
            if (null == response) {
                ProxyServer.this.notify(-1);
                return;
            }

            if (response.isSuccess()) {
                // Response was successful - notify handler to perform required modifications
                // and write to player
                YoLog.d(2, Constant.getLogTag(), "proxy received successful response");
                // Only successful responses reach the response handler; failures skip it.
                HttpResponse processedResponse = mResponseHandler.handleResponse(request, response);

                if (null == processedResponse) {
                    YoLog.e(Constant.getLogTag(), "Unable to process proxy response");
                }
            } else {
                // An error has occurred
                YoLog.e(Constant.getLogTag(),
                        "proxy HTTP response was NOT successful, status: " + response.getStatus()
                                + ", error code: " + response.getErrorCode());
            }

            // Written to the player for both successful and failed responses.
            response.writeTo(output);

            // Listeners get the HTTP status when there is no error code, otherwise the error code
            // value, on the same Integer channel.
            if (response.getErrorCode() == Constant.ResponseErrorCode.NONE) {
                ProxyServer.this.notify(response.getStatus());
            } else {
                ProxyServer.this.notify(response.getErrorCode().getValue());
            }
        }

        HttpRequest getRequest() {
            return mRequest;
        }
    }
}
